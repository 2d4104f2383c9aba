package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * There is no root element. A Discount only appears inside the Discounts lists of Data and
 * CloseTabResponse.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Discount")
public class Discount {

    /**
     * A free string: no enumeration restricts the discount types accepted.
     */
    @XmlAttribute(name = "DiscountType")
    protected String discountType;
    @XmlAttribute(name = "Reference")
    protected String reference;
    @XmlAttribute(name = "Description")
    protected String description;
    /**
     * Optional, so null means absent. No sign or range is checked here. Whether a discount is
     * positive or negative depends on the producer.
     */
    @XmlAttribute(name = "Amount")
    protected Double amount;

    /**
     * Gets the value of the discountType property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDiscountType() {
        return discountType;
    }

    /**
     * Sets the value of the discountType property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDiscountType(String value) {
        this.discountType = value;
    }

    /**
     * Gets the value of the reference property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets the value of the reference property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setReference(String value) {
        this.reference = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the amount property.
     *
     * @return possible object is
     * {@link Double }
     *
     */
    public Double getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     *
     * @param value allowed object is
     * {@link Double }
     *
     */
    public void setAmount(Double value) {
        this.amount = value;
    }

}
