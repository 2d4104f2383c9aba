package melvefen.integration.jaxb.webservice.customer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Represents a customer in accounting application.
 * 
 * <p>
 * Java class for CustomerEntry complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerEntry">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sales_component" type="CustomerSalesComponentEntry" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="customer_id" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="card_id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="title" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="first_name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="last_name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="email" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="active" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="date_of_birth" type="{http://www.w3.org/2001/XMLSchema}date" />
 *       &lt;attribute name="primary_phone" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="secondary_phone" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="house_number" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="street_name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="street_type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="suburb" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="postcode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="state" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="street_dir_ref" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="loyalty_points" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="receive_marketing" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="category" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="creation_date" type="{http://www.w3.org/2001/XMLSchema}date" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerEntry", propOrder = { "salesComponent" })
public class CustomerEntry {

	// This is the only child element. minOccurs is 0, so a customer with no sales is valid XML,
	// and the getter still never returns null.
	@XmlElement(name = "sales_component")
	protected List<CustomerSalesComponentEntry> salesComponent;
	// Every attribute on a customer is optional, so each field uses a wrapper or object type and
	// null marks an absent attribute.
	@XmlAttribute(name = "customer_id")
	protected Long customerId;
	@XmlAttribute(name = "card_id")
	protected String cardId;
	@XmlAttribute(name = "title")
	protected String title;
	@XmlAttribute(name = "first_name")
	protected String firstName;
	@XmlAttribute(name = "last_name")
	protected String lastName;
	@XmlAttribute(name = "email")
	protected String email;
	// A Boolean that may be null. isActive() returns it unchanged, so unboxing it without a check
	// can throw.
	@XmlAttribute(name = "active")
	protected Boolean active;
	// Bound as xs:date: only the date part and any timezone are written, and any time of day is
	// dropped.
	@XmlAttribute(name = "date_of_birth")
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar dateOfBirth;
	@XmlAttribute(name = "primary_phone")
	protected String primaryPhone;
	@XmlAttribute(name = "secondary_phone")
	protected String secondaryPhone;
	@XmlAttribute(name = "house_number")
	protected String houseNumber;
	@XmlAttribute(name = "street_name")
	protected String streetName;
	@XmlAttribute(name = "street_type")
	protected String streetType;
	@XmlAttribute(name = "suburb")
	protected String suburb;
	// postcode is held as text, so leading zeros survive. "0800" stays "0800", where a numeric
	// type would give 800.
	@XmlAttribute(name = "postcode")
	protected String postcode;
	@XmlAttribute(name = "state")
	protected String state;
	@XmlAttribute(name = "street_dir_ref")
	protected String streetDirRef;
	// xs:integer has no upper bound, hence BigInteger. To narrow it, use longValueExact or
	// intValueExact, which throw on overflow instead of wrapping silently.
	@XmlAttribute(name = "loyalty_points")
	protected BigInteger loyaltyPoints;
	@XmlAttribute(name = "receive_marketing")
	protected Boolean receiveMarketing;
	// This is a bare id. Nothing in this class ties it to a CustomerCategoryEntry, so matching it
	// to a category is left to the code that reads it.
	@XmlAttribute(name = "category")
	protected Long category;
	// Bound as xs:date like dateOfBirth, so no time of day is kept.
	@XmlAttribute(name = "creation_date")
	@XmlSchemaType(name = "date")
	protected XMLGregorianCalendar creationDate;

	/**
	 * Gets the value of the salesComponent property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the salesComponent property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSalesComponent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CustomerSalesComponentEntry }
	 * 
	 * 
	 */
	public List<CustomerSalesComponentEntry> getSalesComponent() {
		// The list is created lazily, so a customer unmarshalled with no sales_component elements
		// gives an empty list.
		if (salesComponent == null) {
			salesComponent = new ArrayList<CustomerSalesComponentEntry>();
		}
		// The live field is returned. Changes to it are what gets marshalled.
		return this.salesComponent;
	}

	/**
	 * Gets the value of the customerId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getCustomerId() {
		return customerId;
	}

	/**
	 * Sets the value of the customerId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setCustomerId(Long value) {
		this.customerId = value;
	}

	/**
	 * Gets the value of the cardId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCardId() {
		return cardId;
	}

	/**
	 * Sets the value of the cardId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCardId(String value) {
		this.cardId = value;
	}

	/**
	 * Gets the value of the title property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the value of the title property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * Gets the value of the firstName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Sets the value of the firstName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFirstName(String value) {
		this.firstName = value;
	}

	/**
	 * Gets the value of the lastName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the value of the lastName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastName(String value) {
		this.lastName = value;
	}

	/**
	 * Gets the value of the email property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Sets the value of the email property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEmail(String value) {
		this.email = value;
	}

	/**
	 * Gets the value of the active property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isActive() {
		// This may return null when the attribute was absent. Unboxing it directly in a condition
		// throws NullPointerException.
		return active;
	}

	/**
	 * Sets the value of the active property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setActive(Boolean value) {
		this.active = value;
	}

	/**
	 * Gets the value of the dateOfBirth property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDateOfBirth() {
		return dateOfBirth;
	}

	/**
	 * Sets the value of the dateOfBirth property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDateOfBirth(XMLGregorianCalendar value) {
		this.dateOfBirth = value;
	}

	/**
	 * Gets the value of the primaryPhone property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPrimaryPhone() {
		return primaryPhone;
	}

	/**
	 * Sets the value of the primaryPhone property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPrimaryPhone(String value) {
		this.primaryPhone = value;
	}

	/**
	 * Gets the value of the secondaryPhone property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSecondaryPhone() {
		return secondaryPhone;
	}

	/**
	 * Sets the value of the secondaryPhone property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSecondaryPhone(String value) {
		this.secondaryPhone = value;
	}

	/**
	 * Gets the value of the houseNumber property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHouseNumber() {
		return houseNumber;
	}

	/**
	 * Sets the value of the houseNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHouseNumber(String value) {
		this.houseNumber = value;
	}

	/**
	 * Gets the value of the streetName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStreetName() {
		return streetName;
	}

	/**
	 * Sets the value of the streetName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStreetName(String value) {
		this.streetName = value;
	}

	/**
	 * Gets the value of the streetType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStreetType() {
		return streetType;
	}

	/**
	 * Sets the value of the streetType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStreetType(String value) {
		this.streetType = value;
	}

	/**
	 * Gets the value of the suburb property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSuburb() {
		return suburb;
	}

	/**
	 * Sets the value of the suburb property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSuburb(String value) {
		this.suburb = value;
	}

	/**
	 * Gets the value of the postcode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPostcode() {
		return postcode;
	}

	/**
	 * Sets the value of the postcode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPostcode(String value) {
		this.postcode = value;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setState(String value) {
		this.state = value;
	}

	/**
	 * Gets the value of the streetDirRef property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStreetDirRef() {
		return streetDirRef;
	}

	/**
	 * Sets the value of the streetDirRef property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStreetDirRef(String value) {
		this.streetDirRef = value;
	}

	/**
	 * Gets the value of the loyaltyPoints property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getLoyaltyPoints() {
		return loyaltyPoints;
	}

	/**
	 * Sets the value of the loyaltyPoints property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setLoyaltyPoints(BigInteger value) {
		this.loyaltyPoints = value;
	}

	/**
	 * Gets the value of the receiveMarketing property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isReceiveMarketing() {
		// This may be null when the attribute was absent, which means "not sent" rather than
		// false. Check it before unboxing.
		return receiveMarketing;
	}

	/**
	 * Sets the value of the receiveMarketing property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setReceiveMarketing(Boolean value) {
		this.receiveMarketing = value;
	}

	/**
	 * Gets the value of the category property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getCategory() {
		return category;
	}

	/**
	 * Sets the value of the category property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setCategory(Long value) {
		this.category = value;
	}

	/**
	 * Gets the value of the creationDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getCreationDate() {
		return creationDate;
	}

	/**
	 * Sets the value of the creationDate property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setCreationDate(XMLGregorianCalendar value) {
		this.creationDate = value;
	}

}
