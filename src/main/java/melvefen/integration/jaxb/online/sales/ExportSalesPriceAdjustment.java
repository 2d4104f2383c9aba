package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The class has no elements; all three values are attributes, so order does not matter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSalesPriceAdjustment")
public class ExportSalesPriceAdjustment {

    /**
     * price and label are required only in the generated schema. The sign of price is written
     * exactly as given, so -2.00 appears as "-2.00".
     */
    @XmlAttribute(name = "price", required = true)
    protected BigDecimal price;
    @XmlAttribute(name = "label", required = true)
    protected String label;
    /**
     * posId is optional, and a null value leaves the attribute out.
     */
    @XmlAttribute(name = "posId")
    protected String posId;

    /**
     * Gets the value of the price property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Sets the value of the price property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    /**
     * Gets the value of the label property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the posId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPosId() {
        return posId;
    }

    /**
     * Sets the value of the posId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPosId(String value) {
        this.posId = value;
    }

}
