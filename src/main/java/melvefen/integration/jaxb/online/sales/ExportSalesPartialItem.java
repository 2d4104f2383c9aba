package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets firstHalf and secondHalf appear in either order, each at most once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSalesPartialItem", propOrder = {

})
public class ExportSalesPartialItem {

    // Each half is a full ExportMenuUnitDesc with its own unitSalePrice. Nothing in this class
    // derives totalUnitPrice from the two halves; the caller must set it.
    @XmlElement(required = true)
    protected ExportMenuUnitDesc firstHalf;
    @XmlElement(required = true)
    protected ExportMenuUnitDesc secondHalf;
    // This is required only in the generated schema; a null value is omitted on output rather than
    // rejected.
    @XmlAttribute(required = true)
    protected BigDecimal totalUnitPrice;

    /**
     * Gets the value of the firstHalf property.
     *
     * @return
     *     possible object is
     *     {@link ExportMenuUnitDesc }
     *
     */
    public ExportMenuUnitDesc getFirstHalf() {
        return firstHalf;
    }

    /**
     * Sets the value of the firstHalf property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportMenuUnitDesc }
     *
     */
    public void setFirstHalf(ExportMenuUnitDesc value) {
        this.firstHalf = value;
    }

    /**
     * Gets the value of the secondHalf property.
     *
     * @return
     *     possible object is
     *     {@link ExportMenuUnitDesc }
     *
     */
    public ExportMenuUnitDesc getSecondHalf() {
        return secondHalf;
    }

    /**
     * Sets the value of the secondHalf property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportMenuUnitDesc }
     *
     */
    public void setSecondHalf(ExportMenuUnitDesc value) {
        this.secondHalf = value;
    }

    /**
     * Gets the value of the totalUnitPrice property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getTotalUnitPrice() {
        return totalUnitPrice;
    }

    /**
     * Sets the value of the totalUnitPrice property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setTotalUnitPrice(BigDecimal value) {
        this.totalUnitPrice = value;
    }

}
