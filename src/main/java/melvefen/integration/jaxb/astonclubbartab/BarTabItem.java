package melvefen.integration.jaxb.astonclubbartab;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Line item carried in BarTabInfo's Items elements. It has no root element annotation, so it is
 * only read or written as part of a BarTabInfo.
 */
@XmlType(name = "BarTabItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class BarTabItem {
    @XmlAttribute(name = "ItemName", required = true)
    protected String itemName;
    @XmlAttribute(name="ItemId", required = true)
    protected String itemId;
    /**
     * The field and accessors keep the itemn spelling. The XML name ItemNumber is fixed by the
     * annotation, so renaming the field does not change the document.
     */
    @XmlAttribute(name="ItemNumber", required = true)
    protected String itemnNumber;
    /**
     * Quantity and both prices are primitive doubles, so an absent value reads as 0.0.
     */
    @XmlAttribute(name="Quantity", required = true)
    protected double quantity;
    @XmlAttribute(name="UnitPrice", required = true)
    protected double unitPrice;
    @XmlAttribute(name="TotalPriceIncludingDiscount", required = true)
    protected double totalPriceIncludingDiscount;
    /**
     * Not required. An absent PriceIncludesTax reads as false.
     */
    @XmlAttribute(name="PriceIncludesTax")
    protected boolean priceIncludesTax;

    /**
     * Gets the value of the itemName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * Sets the value of the itemName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setItemName(String value) {
        this.itemName = value;
    }

    /**
     * Gets the value of the itemId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * Sets the value of the itemId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setItemId(String value) {
        this.itemId = value;
    }

    /**
     * Gets the value of the itemnNumber property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getItemnNumber() {
        return itemnNumber;
    }

    /**
     * Sets the value of the itemnNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setItemnNumber(String value) {
        this.itemnNumber = value;
    }

    /**
     * Gets the value of the quantity property.
     *
     */
    public double getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     *
     */
    public void setQuantity(double value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the unitPrice property.
     *
     */
    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * Sets the value of the unitPrice property.
     *
     */
    public void setUnitPrice(double value) {
        this.unitPrice = value;
    }

    /**
     * Gets the value of the totalPriceIncludingDiscount property.
     *
     */
    public double getTotalPriceIncludingDiscount() {
        return totalPriceIncludingDiscount;
    }

    /**
     * Sets the value of the totalPriceIncludingDiscount property.
     *
     */
    public void setTotalPriceIncludingDiscount(double value) {
        this.totalPriceIncludingDiscount = value;
    }

    /**
     * Gets the value of the priceIncludesTax property.
     *
     */
    public boolean isPriceIncludesTax() {
        return priceIncludesTax;
    }

    /**
     * Sets the value of the priceIncludesTax property.
     *
     */
    public void setPriceIncludesTax(boolean value) {
        this.priceIncludesTax = value;
    }


}
