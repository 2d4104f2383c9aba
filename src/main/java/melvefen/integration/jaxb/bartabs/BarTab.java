package melvefen.integration.jaxb.bartabs;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One tab inside BarTabList. It has no root element annotation, so it is only marshalled nested
 * inside another element. propOrder names Java fields, so customer is written before
 * BarTabItemList.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTab", propOrder = {
        "customer",
        "barTabItemList"
})
public class BarTab {

    // No name is given, so the element takes the field name customer. BarTabItemList, by contrast,
    // gets its capitalised name from its annotation.
    @XmlElement(required = true)
    protected BarTabCustomer customer;
    // Optional and not lazily created, so callers must check for null before reading the items.
    @XmlElement(name = "BarTabItemList")
    protected BarTabItemList barTabItemList;
    // Unnamed attributes take the field name, so balance, creationDate and the rest appear in
    // lower camel case in the XML. Money values are BigDecimal, so they keep the exact decimal
    // text and are null when absent.
    @XmlAttribute
    protected BigDecimal balance;
    // XMLGregorianCalendar keeps any time zone offset exactly as it was written.
    @XmlAttribute
    protected XMLGregorianCalendar creationDate;
    @XmlAttribute
    protected BigDecimal discount;
    @XmlAttribute
    protected String externalId;
    // Only id is both required and primitive. An absent id reads as 0 rather than null.
    @XmlAttribute(required = true)
    protected long id;
    // limit, payment, surcharge, discount, tax and tip are all optional. Code combining them must
    // handle null before doing arithmetic.
    @XmlAttribute
    protected BigDecimal limit;
    @XmlAttribute
    protected BigDecimal payment;
    // state holds a BarTabState value. BarTabCustomer.state, by contrast, is a plain String.
    @XmlAttribute
    protected BarTabState state;
    @XmlAttribute
    protected BigDecimal surcharge;
    @XmlAttribute
    protected String tableId;
    @XmlAttribute
    protected BigDecimal total;
    @XmlAttribute
    protected BigDecimal tax;
    @XmlAttribute
    protected BigDecimal tip;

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
     * Gets the value of the barTabItemList property.
     *
     * @return
     *     possible object is
     *     {@link BarTabItemList }
     *
     */
    public BarTabItemList getBarTabItemList() {
        return barTabItemList;
    }

    /**
     * Sets the value of the barTabItemList property.
     *
     * @param value
     *     allowed object is
     *     {@link BarTabItemList }
     *
     */
    public void setBarTabItemList(BarTabItemList value) {
        this.barTabItemList = value;
    }

    /**
     * Gets the value of the balance property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getBalance() {
        return balance;
    }

    /**
     * Sets the value of the balance property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setBalance(BigDecimal value) {
        this.balance = value;
    }

    /**
     * Gets the value of the creationDate property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setCreationDate(XMLGregorianCalendar value) {
        this.creationDate = value;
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
     * Gets the value of the id property.
     *
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     */
    public void setId(long value) {
        this.id = value;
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
     * Gets the value of the payment property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getPayment() {
        return payment;
    }

    /**
     * Sets the value of the payment property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setPayment(BigDecimal value) {
        this.payment = value;
    }

    /**
     * Gets the value of the state property.
     *
     * @return
     *     possible object is
     *     {@link BarTabState }
     *
     */
    public BarTabState getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     *
     * @param value
     *     allowed object is
     *     {@link BarTabState }
     *
     */
    public void setState(BarTabState value) {
        this.state = value;
    }

    /**
     * Gets the value of the surcharge property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getSurcharge() {
        return surcharge;
    }

    /**
     * Sets the value of the surcharge property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setSurcharge(BigDecimal value) {
        this.surcharge = value;
    }

    /**
     * Gets the value of the tableId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTableId() {
        return tableId;
    }

    /**
     * Sets the value of the tableId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTableId(String value) {
        this.tableId = value;
    }

    /**
     * Gets the value of the total property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setTotal(BigDecimal value) {
        this.total = value;
    }

    /**
     * Gets the value of the tax property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getTax() {
        return tax;
    }

    /**
     * Sets the value of the tax property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setTax(BigDecimal value) {
        this.tax = value;
    }

    /**
     * Gets the value of the tip property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *
     */
    public BigDecimal getTip() {
        return tip;
    }

    /**
     * Sets the value of the tip property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *
     */
    public void setTip(BigDecimal value) {
        this.tip = value;
    }

}
