/*
 * Binds one restaurant booking to XML. A required Customer child and five repeated child lists
 * (promotions, payments, table and special request values, extras) are written as elements in a
 * fixed order, while every scalar detail, from identifiers and status codes to times, covers and
 * spend, is an attribute. Scalars use wrapper types, so an absent attribute reads back as null and
 * a null field is left out on output. The list getters create their lists on demand instead of
 * offering setters. Serializing a booking also serializes its customer and list contents, which
 * fails for any element class that is not Serializable.
 */
package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Every element-mapped field must appear in propOrder; a new child element field not listed here
 * makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDBooking", propOrder = { "customer", "promotions",
		"payments", "tables", "specialRequests", "extras" })
public class RDBooking implements Serializable {

	// required=true maps to a minOccurs of one in a generated schema.
	@XmlElement(name = "Customer", required = true)
	protected RDCustomer customer;
	// Each promotion is written as its own Promotions element; the plural name is used for every
	// item, with no wrapper element.
	@XmlElement(name = "Promotions")
	protected List<RDPromotion> promotions;
	@XmlElement(name = "Payments")
	protected List<RDPayment> payments;
	// type = Long.class binds the items as long values: tables 3 and 7 become two Tables elements
	// holding 3 and 7.
	@XmlElement(name = "Tables", type = Long.class)
	protected List<Long> tables;
	// Same repeated layout as Tables, with one SpecialRequests element per Long.
	@XmlElement(name = "SpecialRequests", type = Long.class)
	protected List<Long> specialRequests;
	@XmlElement(name = "Extras")
	protected List<RDBookingExtra> extras;
	// Unboxing any of these wrapper getters into a primitive throws NullPointerException when the
	// attribute was absent.
	@XmlAttribute(name = "BookingId")
	protected Long bookingId;
	@XmlAttribute(name = "BookingReference")
	protected String bookingReference;
	// Status, ArrivalStatus, MealStatus and Type are raw integers here; this class makes no
	// mapping to named values.
	@XmlAttribute(name = "Status")
	protected Integer status;
	// Both date-times are plain strings, copied as they are; nothing here parses or checks their
	// format.
	@XmlAttribute(name = "VisitDateTime")
	protected String visitDateTime;
	@XmlAttribute(name = "BookingDateTime")
	protected String bookingDateTime;
	@XmlAttribute(name = "Covers")
	protected Integer covers;
	@XmlAttribute(name = "AreaId")
	protected Long areaId;
	@XmlAttribute(name = "ServiceId")
	protected Long serviceId;
	@XmlAttribute(name = "ArrivalStatus")
	protected Integer arrivalStatus;
	@XmlAttribute(name = "MealStatus")
	protected Integer mealStatus;
	@XmlAttribute(name = "ChannelName")
	protected String channelName;
	@XmlAttribute(name = "FirstName")
	protected String firstName;
	@XmlAttribute(name = "Comments")
	protected String comments;
	@XmlAttribute(name = "MenuName")
	protected String menuName;
	@XmlAttribute(name = "MenuId")
	protected Long menuId;
	@XmlAttribute(name = "Type")
	protected Integer type;
	@XmlAttribute(name = "ChannelId")
	protected Long channelId;
	@XmlAttribute(name = "Duration")
	protected Integer duration;
	@XmlAttribute(name = "TurnTime")
	protected Long turnTime;
	@XmlAttribute(name = "RestaurantId")
	protected Long restaurantId;
	@XmlAttribute(name = "ConfirmedByPhone")
	protected Boolean confirmedByPhone;
	@XmlAttribute(name = "IsLeaveTimeConfirmed")
	protected Boolean isLeaveTimeConfirmed;
	// Receipt XML is held as one attribute string; the marshaller escapes its markup characters,
	// such as < to &lt;, and unmarshalling restores them.
	@XmlAttribute(name = "ReceiptXml")
	protected String receiptXml;
	// Binary floating point: amounts such as 0.1 are not held exactly.
	@XmlAttribute(name = "CustomerSpend")
	protected Double customerSpend;

	public RDCustomer getCustomer() {
		return customer;
	}

	// Stores the given customer object itself, so later changes to that object show up in this
	// booking.
	public void setCustomer(RDCustomer value) {
		this.customer = value;
	}

	// Returns the live list, so adding to it changes what is marshalled; repeated calls return the
	// same list.
	public List<RDPromotion> getPromotions() {
		if (promotions == null) {
			promotions = new ArrayList<RDPromotion>();
		}
		return this.promotions;
	}

	public List<RDPayment> getPayments() {
		if (payments == null) {
			payments = new ArrayList<RDPayment>();
		}
		return this.payments;
	}

	public List<Long> getTables() {
		if (tables == null) {
			tables = new ArrayList<Long>();
		}
		return this.tables;
	}

	public List<Long> getSpecialRequests() {
		if (specialRequests == null) {
			specialRequests = new ArrayList<Long>();
		}
		return this.specialRequests;
	}

	public List<RDBookingExtra> getExtras() {
		if (extras == null) {
			extras = new ArrayList<RDBookingExtra>();
		}
		return this.extras;
	}

	public Long getBookingId() {
		return bookingId;
	}

	public void setBookingId(Long value) {
		this.bookingId = value;
	}

	public String getBookingReference() {
		return bookingReference;
	}

	public void setBookingReference(String value) {
		this.bookingReference = value;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer value) {
		this.status = value;
	}

	public String getVisitDateTime() {
		return visitDateTime;
	}

	public void setVisitDateTime(String value) {
		this.visitDateTime = value;
	}

	public String getBookingDateTime() {
		return bookingDateTime;
	}

	public void setBookingDateTime(String value) {
		this.bookingDateTime = value;
	}

	public Integer getCovers() {
		return covers;
	}

	public void setCovers(Integer value) {
		this.covers = value;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long value) {
		this.areaId = value;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceId(Long value) {
		this.serviceId = value;
	}

	public Integer getArrivalStatus() {
		return arrivalStatus;
	}

	public void setArrivalStatus(Integer value) {
		this.arrivalStatus = value;
	}

	public Integer getMealStatus() {
		return mealStatus;
	}

	public void setMealStatus(Integer value) {
		this.mealStatus = value;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String value) {
		this.channelName = value;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String value) {
		this.firstName = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String value) {
		this.comments = value;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String value) {
		this.menuName = value;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long value) {
		this.menuId = value;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer value) {
		this.type = value;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long value) {
		this.channelId = value;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer value) {
		this.duration = value;
	}

	public Long getTurnTime() {
		return turnTime;
	}

	public void setTurnTime(Long value) {
		this.turnTime = value;
	}

	public Long getRestaurantId() {
		return restaurantId;
	}

	public void setRestaurantId(Long value) {
		this.restaurantId = value;
	}

	// Returns a Boolean wrapper: null when the attribute was absent, which is not the same as
	// false.
	public Boolean isConfirmedByPhone() {
		return confirmedByPhone;
	}

	public void setConfirmedByPhone(Boolean value) {
		this.confirmedByPhone = value;
	}

	public Boolean isIsLeaveTimeConfirmed() {
		return isLeaveTimeConfirmed;
	}

	public void setIsLeaveTimeConfirmed(Boolean value) {
		this.isLeaveTimeConfirmed = value;
	}

	public String getReceiptXml() {
		return receiptXml;
	}

	public void setReceiptXml(String value) {
		this.receiptXml = value;
	}

	public Double getCustomerSpend() {
		return customerSpend;
	}

	public void setCustomerSpend(Double value) {
		this.customerSpend = value;
	}
}
