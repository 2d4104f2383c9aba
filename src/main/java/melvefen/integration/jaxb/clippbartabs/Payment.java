package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * There is no root element. A Payment is written as a repeated payments child of ReceiptData.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Payment")
public class Payment {

    @XmlAttribute(name = "description")
    protected String description;
    /**
     * Optional, so null means absent. No sign or range is checked here.
     */
    @XmlAttribute(name = "amount")
    protected Double amount;
    /**
     * Attribute names are lower case here, matching Item and Sundry rather than Data.
     */
    @XmlAttribute(name = "venuePaymentRef")
    protected String venuePaymentRef;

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

    /**
     * Gets the value of the venuePaymentRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getVenuePaymentRef() {
        return venuePaymentRef;
    }

    /**
     * Sets the value of the venuePaymentRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setVenuePaymentRef(String value) {
        this.venuePaymentRef = value;
    }

}
