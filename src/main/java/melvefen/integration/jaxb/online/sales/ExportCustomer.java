package melvefen.integration.jaxb.online.sales;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The empty propOrder maps these elements to an unordered group (xs:all). On input they may appear
 * in any order, but each may appear at most once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportCustomer", propOrder = {

})
public class ExportCustomer {

    @XmlElement(required = true)
    protected PersonName name;
    // There is no @XmlElement, so the element name is the field name, "address". The same applies
    // to secondaryPhone and comments. A null value is omitted.
    protected Address address;
    // email and primaryPhone are required only in the generated schema. A null is not rejected
    // when marshalling; the element is just left out.
    @XmlElement(required = true)
    protected String email;
    @XmlElement(required = true)
    protected String primaryPhone;
    protected String secondaryPhone;
    protected String comments;
    // This numeric ID attribute is separate from xmlRefID below. Only xmlRefID is used to link an
    // ExportCustomerRef to this customer.
    @XmlAttribute(name = "ID")
    protected Long id;
    // BigInteger has no upper bound, so any points value in the XML text is read without overflow.
    @XmlElement(name = "currentPoints")
    protected BigInteger currentPoints;
    @XmlElement(name = "customerCard")
    protected String customerCard;
    // This is the identifier that ExportCustomerRef points at. It must be unique across the whole
    // document and must be a valid XML name, so "c1" is valid but "1" is not. The adapter
    // collapses whitespace, so " c1 " is read as "c1".
    @XmlAttribute(name = "XMLRefID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String xmlRefID;

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link PersonName }
     *
     */
    public PersonName getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link PersonName }
     *
     */
    public void setName(PersonName value) {
        this.name = value;
    }

    /**
     * Gets the value of the address property.
     *
     * @return
     *     possible object is
     *     {@link Address}
     *
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address value) {
        this.address = value;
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
     * Gets the value of the primaryphone property.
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
     * Sets the value of the primaryphone property.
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
     * Gets the value of the comments property.
     *
     * @return
     *     possible object is
     *     {@link String}
     *
     */
    public String getComments() {
        return comments;
    }

    /**
     * Sets the value of the comments property.
     *
     * @param value
     *     allowed object is
     *     {@link String}
     *
     */
    public void setComments(String value) {
        this.comments = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link Long }
     *
     */
    public Long getID() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link Long }
     *
     */
    public void setID(Long value) {
        this.id = value;
    }

    public BigInteger getCurrentPoints() {
        return currentPoints;
    }

    public void setCurrentPoints(BigInteger currentPoints) {
        this.currentPoints = currentPoints;
    }

    public String getCustomerCard() {
        return customerCard;
    }

    public void setCustomerCard(String customerCard) {
        this.customerCard = customerCard;
    }

    /**
     * Gets the value of the xmlRefID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getXMLRefID() {
        return xmlRefID;
    }

    /**
     * Sets the value of the xmlRefID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setXMLRefID(String value) {
        this.xmlRefID = value;
    }

}
