package melvefen.integration.jaxb.webservice.customer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Represents item details sold to customer in accounting application.
 * 
 * <p>Java class for CustomerSalesComponentEntry complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerSalesComponentEntry">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="price_adjustment" type="PriceAdjustmentEntry" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="account_id" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="account_type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="order_source" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="item_id" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="item_category" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="component_id" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="component_label" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="quantity" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="portion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="when_ordered" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="original_price" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="total_adjustment" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="final_price" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="gross_profit" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="stock_area" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerSalesComponentEntry", propOrder = {
    "priceAdjustment"
})
public class CustomerSalesComponentEntry {

    // This is the only child element, written before any attributes matter, and there may be zero
    // adjustments.
    @XmlElement(name = "price_adjustment")
    protected List<PriceAdjustmentEntry> priceAdjustment;
    // Every attribute is optional, so all numeric fields are wrapper or BigDecimal types and null
    // means the attribute was absent.
    @XmlAttribute(name = "account_id")
    protected Long accountId;
    @XmlAttribute(name = "account_type")
    protected String accountType;
    @XmlAttribute(name = "order_source")
    protected String orderSource;
    @XmlAttribute(name = "item_id")
    protected Long itemId;
    @XmlAttribute(name = "item_category")
    protected String itemCategory;
    @XmlAttribute(name = "component_id")
    protected Long componentId;
    @XmlAttribute(name = "component_label")
    protected String componentLabel;
    // A decimal, so fractional quantities such as 0.5 are accepted. The scale is kept as sent.
    @XmlAttribute(name = "quantity")
    protected BigDecimal quantity;
    @XmlAttribute(name = "portion")
    protected String portion;
    // Bound as xs:dateTime, unlike the date-only fields elsewhere, so the time of day is kept. A
    // calendar with no timezone set is printed without an offset.
    @XmlAttribute(name = "when_ordered")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar whenOrdered;
    // originalPrice, totalAdjustment and finalPrice are each stored as given. This class does not
    // check how they relate to each other or to the price_adjustment entries.
    @XmlAttribute(name = "original_price")
    protected BigDecimal originalPrice;
    @XmlAttribute(name = "total_adjustment")
    protected BigDecimal totalAdjustment;
    @XmlAttribute(name = "final_price")
    protected BigDecimal finalPrice;
    // Stored as sent and not worked out here from the price fields.
    @XmlAttribute(name = "gross_profit")
    protected BigDecimal grossProfit;
    // This is a Long here but a String on StockOrder and StockReport. Copying between them needs
    // an explicit conversion, which can fail on non-numeric text.
    @XmlAttribute(name = "stock_area")
    protected Long stockArea;

    /**
     * Gets the value of the priceAdjustment property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the priceAdjustment property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPriceAdjustment().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PriceAdjustmentEntry }
     * 
     * 
     */
    public List<PriceAdjustmentEntry> getPriceAdjustment() {
        // The list is created on first access, so it is never null for callers, even when no
        // price_adjustment elements were present.
        if (priceAdjustment == null) {
            priceAdjustment = new ArrayList<PriceAdjustmentEntry>();
        }
        // The live field is returned. Adding to it changes the marshalled output.
        return this.priceAdjustment;
    }

    /**
     * Gets the value of the accountId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getAccountId() {
        return accountId;
    }

    /**
     * Sets the value of the accountId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setAccountId(Long value) {
        this.accountId = value;
    }

    /**
     * Gets the value of the accountType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * Sets the value of the accountType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountType(String value) {
        this.accountType = value;
    }

    /**
     * Gets the value of the orderSource property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderSource() {
        return orderSource;
    }

    /**
     * Sets the value of the orderSource property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderSource(String value) {
        this.orderSource = value;
    }

    /**
     * Gets the value of the itemId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getItemId() {
        return itemId;
    }

    /**
     * Sets the value of the itemId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setItemId(Long value) {
        this.itemId = value;
    }

    /**
     * Gets the value of the itemCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getItemCategory() {
        return itemCategory;
    }

    /**
     * Sets the value of the itemCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setItemCategory(String value) {
        this.itemCategory = value;
    }

    /**
     * Gets the value of the componentId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getComponentId() {
        return componentId;
    }

    /**
     * Sets the value of the componentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setComponentId(Long value) {
        this.componentId = value;
    }

    /**
     * Gets the value of the componentLabel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComponentLabel() {
        return componentLabel;
    }

    /**
     * Sets the value of the componentLabel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComponentLabel(String value) {
        this.componentLabel = value;
    }

    /**
     * Gets the value of the quantity property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Sets the value of the quantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    /**
     * Gets the value of the portion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPortion() {
        return portion;
    }

    /**
     * Sets the value of the portion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPortion(String value) {
        this.portion = value;
    }

    /**
     * Gets the value of the whenOrdered property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getWhenOrdered() {
        return whenOrdered;
    }

    /**
     * Sets the value of the whenOrdered property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setWhenOrdered(XMLGregorianCalendar value) {
        this.whenOrdered = value;
    }

    /**
     * Gets the value of the originalPrice property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Sets the value of the originalPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setOriginalPrice(BigDecimal value) {
        this.originalPrice = value;
    }

    /**
     * Gets the value of the totalAdjustment property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalAdjustment() {
        return totalAdjustment;
    }

    /**
     * Sets the value of the totalAdjustment property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalAdjustment(BigDecimal value) {
        this.totalAdjustment = value;
    }

    /**
     * Gets the value of the finalPrice property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getFinalPrice() {
        return finalPrice;
    }

    /**
     * Sets the value of the finalPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setFinalPrice(BigDecimal value) {
        this.finalPrice = value;
    }

    /**
     * Gets the value of the grossProfit property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getGrossProfit() {
        return grossProfit;
    }

    /**
     * Sets the value of the grossProfit property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setGrossProfit(BigDecimal value) {
        this.grossProfit = value;
    }

    /**
     * Gets the value of the stockArea property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getStockArea() {
        return stockArea;
    }

    /**
     * Sets the value of the stockArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setStockArea(Long value) {
        this.stockArea = value;
    }

}
