/*
 * Binds a booking's customer to XML: the interests list is the only child content, written as one
 * Interests element per Long value, and every other detail, including contact fields, flags and
 * identifiers, is an attribute. Fields use wrapper types and strings, so any attribute missing
 * from the input reads back as null and a null field is left out on output. The class is
 * Serializable and is reached from RDBooking's customer field, so it travels with a serialized
 * booking.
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
 * propOrder lists only interests because it is the only element field; a new element field must be
 * added here or context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDCustomer", propOrder = { "interests" })
public class RDCustomer implements Serializable {

	@XmlElement(name="Interests", type = Long.class)
	protected List<Long> interests;
	@XmlAttribute(name = "AccessCode")
	protected String accessCode;
	// The flags are Boolean wrappers; unboxing isIsRoyaltyCardHolder() or isIsVip() throws
	// NullPointerException when the attribute was absent.
	@XmlAttribute(name = "IsRoyaltyCardHolder")
	protected Boolean isRoyaltyCardHolder;
	@XmlAttribute(name = "IsVip")
	protected Boolean isVip;
	@XmlAttribute(name = "CustomerTypeId")
	protected Long customerTypeId;
	@XmlAttribute(name = "CustomerId")
	protected Long customerId;
	@XmlAttribute(name = "Comments")
	protected String comments;
	@XmlAttribute(name = "Company")
	protected String company;
	// Birthday and Anniversary are plain strings; nothing here parses them as dates or checks
	// their format.
	@XmlAttribute(name = "Birthday")
	protected String birthday;
	@XmlAttribute(name = "Anniversary")
	protected String anniversary;
	// Email and phone numbers are stored as given, without any validation.
	@XmlAttribute(name = "Email")
	protected String email;
	@XmlAttribute(name = "Title")
	protected String title;
	@XmlAttribute(name = "FirstName")
	protected String firstName;
	@XmlAttribute(name = "Surname")
	protected String surname;
	@XmlAttribute(name = "PhoneNumber")
	protected String phoneNumber;
	@XmlAttribute(name = "MobileNumber")
	protected String mobileNumber;
	
	// Creates the list on first call and returns it live; add interest values to it directly, as
	// there is no setter.
	public List<Long> getInterests() {
		if (interests == null) {
			interests = new ArrayList<Long>();
		}
		return this.interests;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String value) {
		this.accessCode = value;
	}

	public Boolean isIsRoyaltyCardHolder() {
		return isRoyaltyCardHolder;
	}

	public void setIsRoyaltyCardHolder(Boolean value) {
		this.isRoyaltyCardHolder = value;
	}

	public Boolean isIsVip() {
		return isVip;
	}

	public void setIsVip(Boolean value) {
		this.isVip = value;
	}

	public Long getCustomerTypeId() {
		return customerTypeId;
	}

	public void setCustomerTypeId(Long value) {
		this.customerTypeId = value;
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long value) {
		this.customerId = value;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String value) {
		this.comments = value;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String value) {
		this.company = value;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String value) {
		this.birthday = value;
	}

	public String getAnniversary() {
		return anniversary;
	}

	public void setAnniversary(String value) {
		this.anniversary = value;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String value) {
		this.firstName = value;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String value) {
		this.surname = value;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String value) {
		this.phoneNumber = value;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String value) {
		this.mobileNumber = value;
	}
}
