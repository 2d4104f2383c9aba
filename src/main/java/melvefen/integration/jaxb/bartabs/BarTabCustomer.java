package melvefen.integration.jaxb.bartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Customer details nested in BarTab and BarTabRequest. Every attribute takes its field name as the
 * XML name, so renaming a field changes the document format.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabCustomer")
public class BarTabCustomer {

    /**
     * The address parts are separate optional strings. None is parsed or checked here, and an
     * absent attribute is null.
     */
    @XmlAttribute
    protected String aptNumber;
    /**
     * cardNo is kept as a string, so leading zeros and any spacing survive as given.
     */
    @XmlAttribute
    protected String cardNo;
    /**
     * dateOfBirth is raw text. Its format is whatever the sender wrote, and no date parsing
     * happens on unmarshal.
     */
    @XmlAttribute
    protected String dateOfBirth;
    @XmlAttribute
    protected String email;
    /**
     * firstname and lastname appear with a lower-case n in the XML, following the field names.
     */
    @XmlAttribute
    protected String firstname;
    /**
     * gender holds a BarTabCustomerGenderType value rather than free text.
     */
    @XmlAttribute
    protected BarTabCustomerGenderType gender;
    /**
     * groupId and storeId are boxed Long, so an absent attribute stays null. id, unlike them, is
     * primitive and reads as 0.
     */
    @XmlAttribute
    protected Long groupId;
    @XmlAttribute
    protected String houseNumber;
    /**
     * The only required attribute. required marks it in a generated schema but does not by itself
     * make unmarshalling fail when it is missing.
     */
    @XmlAttribute(required = true)
    protected long id;
    @XmlAttribute
    protected String lastname;
    @XmlAttribute
    protected String postcode;
    /**
     * primaryPhone is plain text with no format rule applied here.
     */
    @XmlAttribute
    protected String primaryPhone;
    /**
     * state here is a String, while BarTab.state is the BarTabState enum. The two are not related
     * by type.
     */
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
    @XmlAttribute
    protected String title;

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
     *     {@link BarTabCustomerGenderType }
     *
     */
    public BarTabCustomerGenderType getGender() {
        return gender;
    }

    /**
     * Sets the value of the gender property.
     *
     * @param value
     *     allowed object is
     *     {@link BarTabCustomerGenderType }
     *
     */
    public void setGender(BarTabCustomerGenderType value) {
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
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     */
    public void setId(long value) {
        this.id = value;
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

}
