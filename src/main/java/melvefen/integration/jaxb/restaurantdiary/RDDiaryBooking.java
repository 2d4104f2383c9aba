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
 * <p>Java class for RDDiaryBooking complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDDiaryBooking", propOrder = {
  "tables",
  "specialRequests"
})
public class RDDiaryBooking implements Serializable {

  // Binding is by field, so XML names come only from these annotations and the getters and setters
  // play no part in it. Each list item is written as its own repeated Tables element with no
  // wrapper, e.g. tables 3 and 7 give two sibling Tables elements.
  @XmlElement(name = "Tables", type = Long.class)
  protected List<Long> tables;
  // propOrder names these Java fields, not the XML names, and writes Tables before
  // SpecialRequests. Renaming a field without updating propOrder breaks the JAXB context.
  @XmlElement(name = "SpecialRequests", type = Long.class)
  protected List<Long> specialRequests;
  // Every scalar below is an attribute held in a wrapper type, so null means the attribute is
  // absent. A null value is left out when marshalling.
  @XmlAttribute(name = "BookingId")
  protected Long bookingId;
  @XmlAttribute(name = "BookingReference")
  protected String bookingReference;
  // Kept as the raw attribute text; nothing in this class parses or checks the date or time.
  @XmlAttribute(name = "VisitDateTime")
  protected String visitDateTime;
  @XmlAttribute(name = "Duration")
  protected Integer duration;
  @XmlAttribute(name = "TurnTime")
  protected Long turnTime;
  @XmlAttribute(name = "Covers")
  protected Integer covers;
  @XmlAttribute(name = "CustomerId")
  protected Long customerId;
  @XmlAttribute(name = "CustomerFullName")
  protected String customerFullName;
  // The Boolean getters below may return null. Unboxing that into a boolean throws
  // NullPointerException, so callers test for null first.
  @XmlAttribute(name = "CustomerIsVip")
  protected Boolean customerIsVip;
  @XmlAttribute(name = "IsTableLocked")
  protected Boolean isTableLocked;
  @XmlAttribute(name = "HasPromotions")
  protected Boolean hasPromotions;
  @XmlAttribute(name = "HasPayments")
  protected Boolean hasPayments;
  @XmlAttribute(name = "IsLeaveTimeConfirmed")
  protected Boolean isLeaveTimeConfirmed;
  @XmlAttribute(name = "IsWalkin")
  protected Boolean isWalkin;
  @XmlAttribute(name = "NumberOfBookings")
  protected Integer numberOfBookings;
  @XmlAttribute(name = "AreaId")
  protected Long areaId;
  @XmlAttribute(name = "ServiceId")
  protected Long serviceId;
  @XmlAttribute(name = "Comments")
  protected String comments;
  // ArrivalStatus and MealStatus are plain integers; this class defines no set of allowed values
  // and checks none.
  @XmlAttribute(name = "ArrivalStatus")
  protected Integer arrivalStatus;
  @XmlAttribute(name = "MealStatus")
  protected Integer mealStatus;

  /**
   * Gets the value of the tables property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the tables property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getTables().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link Long }
   * 
   * 
   */
  public List<Long> getTables() {
    // The list is created on first access, so a booking that never touched it holds null here.
    // Null and an empty list both produce no Tables elements.
    if (tables == null) {
      tables = new ArrayList<Long>();
    }
    // Returns the live list, so whatever is added through it is what gets marshalled.
    return this.tables;
  }

  /**
   * Gets the value of the specialRequests property.
   * 
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the specialRequests property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * <pre>
   *    getSpecialRequests().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link Long }
   * 
   * 
   */
  public List<Long> getSpecialRequests() {
    // Same lazy creation as getTables; callers add to the returned list because there is no
    // setter.
    if (specialRequests == null) {
      specialRequests = new ArrayList<Long>();
    }
    return this.specialRequests;
  }

  /**
   * Gets the value of the bookingId property.
   * 
   * {@link Long }
   *     
   */
  public Long getBookingId() {
    return bookingId;
  }

  /**
   * Sets the value of the bookingId property.
   * 
   * {@link Long }
   *     
   */
  public void setBookingId(Long value) {
    // Passing null removes the BookingId attribute from the output.
    this.bookingId = value;
  }

  /**
   * Gets the value of the bookingReference property.
   * 
   * {@link String }
   *     
   */
  public String getBookingReference() {
    return bookingReference;
  }

  /**
   * Sets the value of the bookingReference property.
   * 
   * {@link String }
   *     
   */
  public void setBookingReference(String value) {
    this.bookingReference = value;
  }

  /**
   * Gets the value of the visitDateTime property.
   * 
   * {@link String }
   *     
   */
  public String getVisitDateTime() {
    return visitDateTime;
  }

  /**
   * Sets the value of the visitDateTime property.
   * 
   * {@link String }
   *     
   */
  public void setVisitDateTime(String value) {
    this.visitDateTime = value;
  }

  /**
   * Gets the value of the duration property.
   * 
   * {@link Integer }
   *     
   */
  public Integer getDuration() {
    return duration;
  }

  /**
   * Sets the value of the duration property.
   * 
   * {@link Integer }
   *     
   */
  public void setDuration(Integer value) {
    this.duration = value;
  }

  /**
   * Gets the value of the turnTime property.
   * 
   * {@link Long }
   *     
   */
  public Long getTurnTime() {
    return turnTime;
  }

  /**
   * Sets the value of the turnTime property.
   * 
   * {@link Long }
   *     
   */
  public void setTurnTime(Long value) {
    this.turnTime = value;
  }

  /**
   * Gets the value of the covers property.
   * 
   * {@link Integer }
   *     
   */
  public Integer getCovers() {
    return covers;
  }

  /**
   * Sets the value of the covers property.
   * 
   * {@link Integer }
   *     
   */
  public void setCovers(Integer value) {
    this.covers = value;
  }

  /**
   * Gets the value of the customerId property.
   * 
   * {@link Long }
   *     
   */
  public Long getCustomerId() {
    return customerId;
  }

  /**
   * Sets the value of the customerId property.
   * 
   * {@link Long }
   *     
   */
  public void setCustomerId(Long value) {
    this.customerId = value;
  }

  /**
   * Gets the value of the customerFullName property.
   * 
   * {@link String }
   *     
   */
  public String getCustomerFullName() {
    return customerFullName;
  }

  /**
   * Sets the value of the customerFullName property.
   * 
   * {@link String }
   *     
   */
  public void setCustomerFullName(String value) {
    this.customerFullName = value;
  }

  /**
   * Gets the value of the customerIsVip property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isCustomerIsVip() {
    // Null when CustomerIsVip was absent, which is distinct from false.
    return customerIsVip;
  }

  /**
   * Sets the value of the customerIsVip property.
   * 
   * {@link Boolean }
   *     
   */
  public void setCustomerIsVip(Boolean value) {
    this.customerIsVip = value;
  }

  /**
   * Gets the value of the isTableLocked property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isIsTableLocked() {
    return isTableLocked;
  }

  /**
   * Sets the value of the isTableLocked property.
   * 
   * {@link Boolean }
   *     
   */
  public void setIsTableLocked(Boolean value) {
    this.isTableLocked = value;
  }

  /**
   * Gets the value of the hasPromotions property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isHasPromotions() {
    return hasPromotions;
  }

  /**
   * Sets the value of the hasPromotions property.
   * 
   * {@link Boolean }
   *     
   */
  public void setHasPromotions(Boolean value) {
    this.hasPromotions = value;
  }

  /**
   * Gets the value of the hasPayments property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isHasPayments() {
    return hasPayments;
  }

  /**
   * Sets the value of the hasPayments property.
   * 
   * {@link Boolean }
   *     
   */
  public void setHasPayments(Boolean value) {
    this.hasPayments = value;
  }

  /**
   * Gets the value of the isLeaveTimeConfirmed property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isIsLeaveTimeConfirmed() {
    return isLeaveTimeConfirmed;
  }

  /**
   * Sets the value of the isLeaveTimeConfirmed property.
   * 
   * {@link Boolean }
   *     
   */
  public void setIsLeaveTimeConfirmed(Boolean value) {
    this.isLeaveTimeConfirmed = value;
  }

  /**
   * Gets the value of the isWalkin property.
   * 
   * {@link Boolean }
   *     
   */
  public Boolean isIsWalkin() {
    return isWalkin;
  }

  /**
   * Sets the value of the isWalkin property.
   * 
   * {@link Boolean }
   *     
   */
  public void setIsWalkin(Boolean value) {
    this.isWalkin = value;
  }

  /**
   * Gets the value of the numberOfBookings property.
   * 
   * {@link Integer }
   *     
   */
  public Integer getNumberOfBookings() {
    return numberOfBookings;
  }

  /**
   * Sets the value of the numberOfBookings property.
   * 
   * {@link Integer }
   *     
   */
  public void setNumberOfBookings(Integer value) {
    this.numberOfBookings = value;
  }

  /**
   * Gets the value of the areaId property.
   * 
   * {@link Long }
   *     
   */
  public Long getAreaId() {
    return areaId;
  }

  /**
   * Sets the value of the areaId property.
   * 
   * {@link Long }
   *     
   */
  public void setAreaId(Long value) {
    this.areaId = value;
  }

  /**
   * Gets the value of the serviceId property.
   * 
   * {@link Long }
   *     
   */
  public Long getServiceId() {
    return serviceId;
  }

  /**
   * Sets the value of the serviceId property.
   * 
   * {@link Long }
   *     
   */
  public void setServiceId(Long value) {
    this.serviceId = value;
  }

  /**
   * Gets the value of the comments property.
   * 
   * {@link String }
   *     
   */
  public String getComments() {
    return comments;
  }

  /**
   * Sets the value of the comments property.
   * 
   * {@link String }
   *     
   */
  public void setComments(String value) {
    this.comments = value;
  }

  /**
   * Gets the value of the arrivalStatus property.
   * 
   * {@link Integer }
   *     
   */
  public Integer getArrivalStatus() {
    return arrivalStatus;
  }

  /**
   * Sets the value of the arrivalStatus property.
   * 
   * {@link Integer }
   *     
   */
  public void setArrivalStatus(Integer value) {
    this.arrivalStatus = value;
  }

  /**
   * Gets the value of the mealStatus property.
   * 
   * {@link Integer }
   *     
   */
  public Integer getMealStatus() {
    return mealStatus;
  }

  /**
   * Sets the value of the mealStatus property.
   * 
   * {@link Integer }
   *     
   */
  public void setMealStatus(Integer value) {
    this.mealStatus = value;
  }
}
