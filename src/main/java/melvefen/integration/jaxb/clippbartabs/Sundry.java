package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Describes sundry item linked to receipt.
 *
 *
 * <p>
 * Java class for Sundry complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * <complexType name="Sundry">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="amount" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="venueSundryRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sundry")
public class Sundry {

    /**
     * There is no root element. A Sundry is only written as a repeated sundries child of
     * ReceiptData, with lower-case attribute names like Item and Payment.
     */
    @XmlAttribute(name = "description")
    protected String description;
    /**
     * This is a Double wrapper, so null means the attribute was absent, and a null amount is left
     * out when marshalling. No sign or range is checked, and the amount is not added into
     * ReceiptData's totalAmount here.
     */
    @XmlAttribute(name = "amount")
    protected Double amount;
    /**
     * A free string, stored as received, with no check that it is unique across a receipt's
     * sundries.
     */
    @XmlAttribute(name = "venueSundryRef")
    protected String venueSundryRef;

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
     * Gets the value of the venueSundryRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getVenueSundryRef() {
        return venueSundryRef;
    }

    /**
     * Sets the value of the venueSundryRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setVenueSundryRef(String value) {
        this.venueSundryRef = value;
    }

}
