package melvefen.integration.jaxb.customerportal;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for CustomerExt complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerExt">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="LoyaltyTransactionList" type="LoyaltyTransactionExtList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="aptNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cardNo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="categoryId" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="dateOfBirth" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="email" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="firstname" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="gender" type="CustomerGenderType" />
 *       &lt;attribute name="groupId" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="houseNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="lastLogon" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="lastModTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="lastname" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="password" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="points" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="postcode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="primaryPhone" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="secondaryPhone" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="state" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="storeId" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="streetName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="streetType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="suburb" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="systemState" type="SystemStateType" />
 *       &lt;attribute name="title" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerExt", propOrder = {
    "loyaltyTransactionList"
})
public class CustomerExt {

    // This is the only child element. Every other property is an XML attribute, which is why
    // propOrder names just this one. When this is null the element is left out of the output.
    @XmlElement(name = "LoyaltyTransactionList")
    protected LoyaltyTransactionExtList loyaltyTransactionList;
    // Attribute names default to the field names, so renaming any of these fields also renames the
    // XML attribute read and written.
    @XmlAttribute
    protected String aptNumber;
    @XmlAttribute
    protected String cardNo;
    // This is kept as a plain string, not a date type, so binding checks no date format. Whatever
    // text arrives is passed through unchanged.
    @XmlAttribute
    protected String dateOfBirth;
    @XmlAttribute
    protected String email;
    @XmlAttribute
    protected String firstname;
    // This is null when the attribute is absent. When set, the XML text comes from the enum's
    // mapping, not from free text.
    @XmlAttribute
    protected CustomerGenderType gender;
    // A wrapper type is used so that an absent optional attribute reads as null rather than 0. The
    // same holds for storeId and categoryId below.
    @XmlAttribute
    protected Long groupId;
    @XmlAttribute
    protected String houseNumber;
    // The required id is a primitive, so it is always written on output. Input that lacks it is
    // read as 0 rather than rejected during binding, so 0 cannot be told apart from a missing id.
    @XmlAttribute(required = true)
    protected long id;
    // This and lastModTime are dateTime values. A timezone is present only if the incoming text
    // carried one, so comparisons between values with and without a zone need care.
    @XmlAttribute
    protected XMLGregorianCalendar lastLogon;
    @XmlAttribute
    protected XMLGregorianCalendar lastModTime;
    @XmlAttribute
    protected String lastname;
    // This is bound as a plain attribute string, exactly as received or set. No transformation is
    // applied in this class.
    @XmlAttribute
    protected String password;
    // xs:integer has no bound, hence BigInteger rather than long. No sign or range limit is
    // applied here, so any integer value binds as given.
    @XmlAttribute
    protected BigInteger points;
    @XmlAttribute
    protected String postcode;
    @XmlAttribute
    protected String primaryPhone;
    @XmlAttribute
    protected String secondaryPhone;
    @XmlAttribute
    protected String state;
    @XmlAttribute
    protected Long storeId;
    @XmlAttribute
    protected String streetName;
    @XmlAttribute
    protected String streetType;
    @XmlAttribute
    protected String suburb;
    // This maps to the constant names ACTIVE, ALL or DELETED and is null when absent.
    @XmlAttribute
    protected SystemStateType systemState;
    @XmlAttribute
    protected String title;
    // categoryId is declared last, but attribute order has no meaning in XML, so its position does
    // not affect compatibility with readers.
    @XmlAttribute
    protected Long categoryId;

    /**
     * Gets the value of the loyaltyTransactionList property.
     * 
     * @return
     *     possible object is
     *     {@link LoyaltyTransactionExtList }
     *     
     */
    public LoyaltyTransactionExtList getLoyaltyTransactionList() {
        // This can be null when the element was absent. Unlike the list wrappers, nothing is
        // created lazily here, so callers must check before use.
        return loyaltyTransactionList;
    }

    /**
     * Sets the value of the loyaltyTransactionList property.
     * 
     * @param value
     *     allowed object is
     *     {@link LoyaltyTransactionExtList }
     *     
     */
    public void setLoyaltyTransactionList(LoyaltyTransactionExtList value) {
        // Passing null drops the LoyaltyTransactionList element from the output. A non-null list
        // that holds no transactions still writes an empty wrapper, which the schema's minimum of
        // one does not allow.
        this.loyaltyTransactionList = value;
    }

    /**
     * Gets the value of the aptNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAptNumber() {
        return aptNumber;
    }

    /**
     * Sets the value of the aptNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAptNumber(String value) {
        this.aptNumber = value;
    }

    /**
     * Gets the value of the cardNo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * Sets the value of the cardNo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCardNo(String value) {
        this.cardNo = value;
    }

    /**
     * Gets the value of the dateOfBirth property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Sets the value of the dateOfBirth property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDateOfBirth(String value) {
        this.dateOfBirth = value;
    }

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the firstname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Sets the value of the firstname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstname(String value) {
        this.firstname = value;
    }

    /**
     * Gets the value of the gender property.
     * 
     * @return
     *     possible object is
     *     {@link CustomerGenderType }
     *     
     */
    public CustomerGenderType getGender() {
        return gender;
    }

    /**
     * Sets the value of the gender property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomerGenderType }
     *     
     */
    public void setGender(CustomerGenderType value) {
        this.gender = value;
    }

    /**
     * Gets the value of the groupId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getGroupId() {
        return groupId;
    }

    /**
     * Sets the value of the groupId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setGroupId(Long value) {
        // Passing null removes the attribute from the output. The same applies to every
        // wrapper-typed or object-typed setter in this class.
        this.groupId = value;
    }

    /**
     * Gets the value of the houseNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHouseNumber() {
        return houseNumber;
    }

    /**
     * Sets the value of the houseNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHouseNumber(String value) {
        this.houseNumber = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        // Returns 0 both when the id really is 0 and when the attribute was missing on input.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        // Because the type is primitive, the id cannot be cleared; it is always written.
        this.id = value;
    }

    /**
     * Gets the value of the lastLogon property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastLogon() {
        return lastLogon;
    }

    /**
     * Sets the value of the lastLogon property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastLogon(XMLGregorianCalendar value) {
        this.lastLogon = value;
    }

    /**
     * Gets the value of the lastModTime property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModTime() {
        return lastModTime;
    }

    /**
     * Sets the value of the lastModTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModTime(XMLGregorianCalendar value) {
        this.lastModTime = value;
    }

    /**
     * Gets the value of the lastname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastname() {
        return lastname;
    }

    /**
     * Sets the value of the lastname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastname(String value) {
        this.lastname = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the points property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPoints() {
        // This can be null when the attribute was absent. Check before arithmetic or compareTo.
        return points;
    }

    /**
     * Sets the value of the points property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPoints(BigInteger value) {
        this.points = value;
    }

    /**
     * Gets the value of the postcode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostcode() {
        return postcode;
    }

    /**
     * Sets the value of the postcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostcode(String value) {
        this.postcode = value;
    }

    /**
     * Gets the value of the primaryPhone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrimaryPhone() {
        return primaryPhone;
    }

    /**
     * Sets the value of the primaryPhone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrimaryPhone(String value) {
        this.primaryPhone = value;
    }

    /**
     * Gets the value of the secondaryPhone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    /**
     * Sets the value of the secondaryPhone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecondaryPhone(String value) {
        this.secondaryPhone = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the storeId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getStoreId() {
        return storeId;
    }

    /**
     * Sets the value of the storeId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setStoreId(Long value) {
        this.storeId = value;
    }

    /**
     * Gets the value of the streetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreetName() {
        return streetName;
    }

    /**
     * Sets the value of the streetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStreetName(String value) {
        this.streetName = value;
    }

    /**
     * Gets the value of the streetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStreetType() {
        return streetType;
    }

    /**
     * Sets the value of the streetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStreetType(String value) {
        this.streetType = value;
    }

    /**
     * Gets the value of the suburb property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuburb() {
        return suburb;
    }

    /**
     * Sets the value of the suburb property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuburb(String value) {
        this.suburb = value;
    }

    /**
     * Gets the value of the systemState property.
     * 
     * @return
     *     possible object is
     *     {@link SystemStateType }
     *     
     */
    public SystemStateType getSystemState() {
        return systemState;
    }

    /**
     * Sets the value of the systemState property.
     * 
     * @param value
     *     allowed object is
     *     {@link SystemStateType }
     *     
     */
    public void setSystemState(SystemStateType value) {
        this.systemState = value;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the categoryId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getCategoryId() {
        return categoryId;
    }

    /**
     * Sets the value of the categoryId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setCategoryId(Long value) {
        this.categoryId = value;
    }

}
