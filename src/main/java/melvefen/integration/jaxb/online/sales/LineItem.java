package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * When both are set, SalesItem is written before SalesCombo, and input must follow the same order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineItem", propOrder = {
    "salesItem",
    "salesCombo"
})
public class LineItem {

    // Both elements are optional, and nothing here requires exactly one. A LineItem with neither
    // set marshals as an empty element.
    @XmlElement(name = "SalesItem")
    protected ExportSalesItem salesItem;
    @XmlElement(name = "SalesCombo")
    protected ExportSalesCombo salesCombo;

    /**
     * Gets the value of the salesItem property.
     *
     * @return
     *     possible object is
     *     {@link ExportSalesItem }
     *
     */
    public ExportSalesItem getSalesItem() {
        return salesItem;
    }

    /**
     * Sets the value of the salesItem property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportSalesItem }
     *
     */
    public void setSalesItem(ExportSalesItem value) {
        this.salesItem = value;
    }

    /**
     * Gets the value of the salesCombo property.
     *
     * @return
     *     possible object is
     *     {@link ExportSalesCombo }
     *
     */
    public ExportSalesCombo getSalesCombo() {
        return salesCombo;
    }

    /**
     * Sets the value of the salesCombo property.
     *
     * @param value
     *     allowed object is
     *     {@link ExportSalesCombo }
     *
     */
    public void setSalesCombo(ExportSalesCombo value) {
        this.salesCombo = value;
    }

}
