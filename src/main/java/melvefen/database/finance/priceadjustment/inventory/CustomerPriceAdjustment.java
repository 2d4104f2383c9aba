/*
 * Triggered price adjustment linked to a set of customers, created as manual rather than automatic
 * and shown on display. The customers are kept in a persistent list on the CUSTOMERS property and
 * mapped from the customer side.
 */
package melvefen.database.finance.priceadjustment.inventory;

import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.sales.Customer;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("CUSTOMER")
@AccessType("property")
public class CustomerPriceAdjustment extends TriggeredPriceAdjustment {

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.CUSTOMER;
	}

	public static class Props extends TriggeredPriceAdjustment.Props {
		public PropertiedObject.Property<Customer> CUSTOMERS;
	}
	
	public static final Props Properties = new Props();
	
	public CustomerPriceAdjustment() {
		
	}
	
	public CustomerPriceAdjustment(double amount, PriceAdjustmentUnit unit, PriceAdjustmentDirection direction) {
		super(amount, unit, direction);
		// Runs after the superclass constructor, so these two values override anything it set.
		this.setAutomatic(false);
		this.setDisplayable(true);
	}
	
	/**
	 * Created through createList so changes go through the persistence layer's tracking of the
	 * CUSTOMERS property.
	 */
	private PersistentList<Customer> customers = createList(Properties.CUSTOMERS);

	/**
	 * Owned by the priceAdjustment field on Customer, so the customer rows carry the link.
	 */
	@OneToMany(mappedBy = "priceAdjustment", targetEntity = Customer.class)
	public List<Customer> getCustomers() {
		// Callers get a read-only list; replacing the customers goes through setCustomers.
		return customers.getUnmodifiable();
	}

	protected void setCustomers(List<Customer> newCustomers) {
		// The new contents are set on a clone, leaving the earlier list object unchanged.
		customers = customers.clone();
		customers.set(newCustomers);
	}
}
