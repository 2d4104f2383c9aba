package melvefen.integration.jaxb.webservice.accounting;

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
 * Represents an order in Accounting system.
 * 
 * 
 * <p>Java class for StockOrder complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StockOrder">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="stockOrderItems" type="StockOrderItem" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="omId" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="orderNumber" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="orderType" use="required" type="StockOrderType" />
 *       &lt;attribute name="supplierId" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="supplierName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="invoiceNumber" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="invoiceDate" use="required" type="{http://www.w3.org/2001/XMLSchema}date" />
 *       &lt;attribute name="freightCost" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="adminCost" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="discount" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="stockArea" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockOrder", propOrder = {
    "stockOrderItems"
})
public class StockOrder {

    // No name is given, so the element is called after the field, stockOrderItems; renaming the
    // field renames the XML element. It is the only child element, which is why propOrder lists
    // nothing else.
    @XmlElement(required = true)
    protected List<StockOrderItem> stockOrderItems;
    // A primitive long cannot be null, so a missing omId attribute reads as 0, the same as an
    // explicit 0. On marshal it is always written.
    @XmlAttribute(name = "omId", required = true)
    protected long omId;
    @XmlAttribute(name = "orderNumber", required = true)
    protected String orderNumber;
    // The attribute text must match one of the StockOrderType spellings exactly, case included,
    // for example "Purchase".
    @XmlAttribute(name = "orderType", required = true)
    protected StockOrderType orderType;
    @XmlAttribute(name = "supplierId", required = true)
    protected long supplierId;
    @XmlAttribute(name = "supplierName", required = true)
    protected String supplierName;
    @XmlAttribute(name = "invoiceNumber", required = true)
    protected String invoiceNumber;
    // Bound as xs:date, so only the year, month, day and any timezone are written. A time of day
    // set on the calendar does not reach the XML.
    @XmlAttribute(name = "invoiceDate", required = true)
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar invoiceDate;
    // freightCost, adminCost and discount are optional. A null value is left out of the XML, so
    // code that totals them has to handle null apart from zero.
    @XmlAttribute(name = "freightCost")
    protected BigDecimal freightCost;
    @XmlAttribute(name = "adminCost")
    protected BigDecimal adminCost;
    @XmlAttribute(name = "discount")
    protected BigDecimal discount;
    // The attribute is required, but a null here is still simply omitted when marshalled. The
    // resulting XML then breaks the schema, and that is caught only if a Schema is set on the
    // marshaller.
    @XmlAttribute(name = "stockArea", required = true)
    protected String stockArea;

    /**
     * Gets the value of the stockOrderItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stockOrderItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStockOrderItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StockOrderItem }
     * 
     * 
     */
    public List<StockOrderItem> getStockOrderItems() {
        // The list is created on first access, so an order with no items, built in code or
        // unmarshalled, gives an empty list rather than null.
        if (stockOrderItems == null) {
            stockOrderItems = new ArrayList<StockOrderItem>();
        }
        // This is the field itself, not a copy, so adding to or clearing the returned list changes
        // what is marshalled.
        return this.stockOrderItems;
    }

    /**
     * Gets the value of the omId property.
     * 
     */
    public long getOmId() {
        return omId;
    }

    /**
     * Sets the value of the omId property.
     * 
     */
    public void setOmId(long value) {
        this.omId = value;
    }

    /**
     * Gets the value of the orderNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * Sets the value of the orderNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrderNumber(String value) {
        this.orderNumber = value;
    }

    /**
     * Gets the value of the orderType property.
     * 
     * @return
     *     possible object is
     *     {@link StockOrderType }
     *     
     */
    public StockOrderType getOrderType() {
        return orderType;
    }

    /**
     * Sets the value of the orderType property.
     * 
     * @param value
     *     allowed object is
     *     {@link StockOrderType }
     *     
     */
    public void setOrderType(StockOrderType value) {
        this.orderType = value;
    }

    /**
     * Gets the value of the supplierId property.
     * 
     */
    public long getSupplierId() {
        return supplierId;
    }

    /**
     * Sets the value of the supplierId property.
     * 
     */
    public void setSupplierId(long value) {
        this.supplierId = value;
    }

    /**
     * Gets the value of the supplierName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSupplierName() {
        return supplierName;
    }

    /**
     * Sets the value of the supplierName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSupplierName(String value) {
        this.supplierName = value;
    }

    /**
     * Gets the value of the invoiceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Sets the value of the invoiceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInvoiceNumber(String value) {
        this.invoiceNumber = value;
    }

    /**
     * Gets the value of the invoiceDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * Sets the value of the invoiceDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setInvoiceDate(XMLGregorianCalendar value) {
        this.invoiceDate = value;
    }

    /**
     * Gets the value of the freightCost property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getFreightCost() {
        return freightCost;
    }

    /**
     * Sets the value of the freightCost property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setFreightCost(BigDecimal value) {
        this.freightCost = value;
    }

    /**
     * Gets the value of the adminCost property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getAdminCost() {
        return adminCost;
    }

    /**
     * Sets the value of the adminCost property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setAdminCost(BigDecimal value) {
        this.adminCost = value;
    }

    /**
     * Gets the value of the discount property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getDiscount() {
        return discount;
    }

    /**
     * Sets the value of the discount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setDiscount(BigDecimal value) {
        this.discount = value;
    }

    /**
     * Gets the value of the stockArea property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStockArea() {
        return stockArea;
    }

    /**
     * Sets the value of the stockArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStockArea(String value) {
        this.stockArea = value;
    }

}
