package melvefen.integration.jaxb.bartabs;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element for a bar tab request. With no name given, JAXB derives the element name from the
 * class as barTabRequest. customer is the only child element; every other field is an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabRequest", propOrder = {
        "customer"
})
@XmlRootElement
public class BarTabRequest {

    // Marked required but it is a reference, so it is null until set. Marshalling a request
    // without one writes no customer element.
    @XmlElement(required = true)
    protected BarTabCustomer customer;
    @XmlAttribute
    protected String externalId;
    // limit is an optional BigDecimal. Null means the attribute was not sent, which is distinct
    // from a limit of 0.
    @XmlAttribute
    protected BigDecimal limit;
    @XmlAttribute
    protected String name;
    // vendorId and name are free text, written as attributes of the same names.
    @XmlAttribute
    protected String vendorId;

    /**
     * Gets the value of the customer property.
     *
     * @return
     *     possible object is
     *     {@link BarTabCustomer }
     *
     */
    public BarTabCustomer getCustomer() {
        return customer;
    }

    /**
     * Sets the value of the customer property.
     *
     * @param value
     *     allowed object is
     *     {@link BarTabCustomer }
     *
     */
    public void setCustomer(BarTabCustomer value) {
        this.customer = value;
    }

    /**
     * Gets the value of the externalId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * Sets the value of the externalId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setExternalId(String value) {
        this.externalId = value;
    }

    /**
     * Gets the value of the limit property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getLimit() {
        return limit;
    }

    /**
     * Sets the value of the limit property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setLimit(BigDecimal value) {
        this.limit = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the vendorId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getVendorId() {
        return vendorId;
    }

    /**
     * Sets the value of the vendorId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setVendorId(String value) {
        this.vendorId = value;
    }

}
