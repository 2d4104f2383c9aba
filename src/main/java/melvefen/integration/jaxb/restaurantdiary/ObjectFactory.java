/*
 * Registry that JAXB reads when a context is built for the restaurant diary package: each of its
 * seventeen methods returns a new, empty instance of one bound class, and through these methods
 * the context learns which classes to bind. It declares no global elements.
 */
package melvefen.integration.jaxb.restaurantdiary;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Each call builds a fresh object with its no-argument constructor; nothing is cached or
	 * shared.
	 */
	public Receipt createReceipt() {
		return new Receipt();
	}

	public Items createItems() {
		return new Items();
	}

	public RDTable createRDTable() {
		return new RDTable();
	}

	public RDBookingExtra createRDBookingExtra() {
		return new RDBookingExtra();
	}

	public RDCustomer createRDCustomer() {
		return new RDCustomer();
	}

	public RDPromotion createRDPromotion() {
		return new RDPromotion();
	}

	public RDDiaryBooking createRDDiaryBooking() {
		return new RDDiaryBooking();
	}

	public RDInterest createRDInterest() {
		return new RDInterest();
	}

	public RDBooking createRDBooking() {
		return new RDBooking();
	}

	public RDSegment createRDSegment() {
		return new RDSegment();
	}

	public RDPayment createRDPayment() {
		return new RDPayment();
	}
	
	public Item createItem() {
		return new Item();
	}

	public RDArea createRDArea() {
		return new RDArea();
	}

	public RDTimeScope createRDTimeScope() {
		return new RDTimeScope();
	}

	public RDRestaurant createRDRestaurant() {
		return new RDRestaurant();
	}

	public RDSpecialRequest createRDSpecialRequest() {
		return new RDSpecialRequest();
	}
	
	public RDService createRDService() {
		return new RDService();
	}
}
