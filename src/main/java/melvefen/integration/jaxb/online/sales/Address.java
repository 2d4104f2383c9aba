package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB binds the fields directly and ignores the getters and setters. Each
 * attribute name is the field name as spelled, so renaming a field renames the XML attribute.
 * Every part is an attribute, so an Address marshals as one element with no child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Address")
public class Address {

    /**
     * Optional. A null value leaves the attribute out of the output rather than writing it empty.
     */
    @XmlAttribute
    protected String aptNumber;
    /**
     * required = true only marks the attribute as required in a generated schema. JAXB still
     * marshals a null here by leaving the attribute out. The same holds for streetName and suburb.
     */
    @XmlAttribute(required = true)
    protected String houseNumber;
    @XmlAttribute(required = true)
    protected String streetName;
    @XmlAttribute
    protected String streetType;
    @XmlAttribute(required = true)
    protected String suburb;
    @XmlAttribute
    protected String state;
    /**
     * A String keeps a code such as "0800" exactly as given, where a numeric type would drop the
     * leading zero.
     */
    @XmlAttribute
    protected String postCode;

    /**
     * Gets the value of the aptnumber property.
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
     * Sets the value of the aptnumber property.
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
     * Gets the value of the postCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * Sets the value of the postCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPostCode(String value) {
        this.postCode = value;
    }

}
