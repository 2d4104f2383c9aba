package melvefen.integration.jaxb.astonclubbartab;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element for a bar tab message. With no name given, JAXB derives the element name from the
 * class, giving barTabInfo. propOrder lists Java field names, not XML names, and fixes the output
 * order of the Items, SundryItems and Payments elements.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabInfo", propOrder = { "items", "sundryItems", "payments" })
public class BarTabInfo {

    // required only marks the attribute in a generated schema. Plain unmarshalling without a
    // schema leaves a missing TabId as null rather than failing.
    @XmlAttribute(name = "TabId", required = true)
    protected String tabId;
    @XmlAttribute(name = "MessageId", required = true)
    protected String messageId;
    // Primitive long, so a missing PosTabId reads as 0 and can't be told apart from a real 0.
    @XmlAttribute(name = "PosTabId", required = true)
    protected long posTabId;
    @XmlAttribute(name = "PosTabNumber", required = true)
    protected String posTabNumber;
    @XmlAttribute(name = "StationId", required = true)
    protected String stationId;
    // A java.util.Date is written as an xs:dateTime value. An absent CheckDate stays null.
    @XmlAttribute(name = "CheckDate")
    protected Date checkDate;
    @XmlAttribute(name = "CheckNumber", required = true)
    protected String checkNumber;
    // The three totals are primitive doubles, so an absent attribute reads as 0.0. Amounts are
    // held in binary floating point, not as exact decimals.
    @XmlAttribute(name = "TotalAmount")
    protected double totalAmount;
    @XmlAttribute(name = "TotalTax")
    protected double totalTax;
    @XmlAttribute(name = "OutstandingAmount")
    protected double outstandingAmount;
    // Each list is filled from repeated Items, SundryItems or Payments elements, with no wrapper
    // element around them.
    @XmlElement(name = "Items", required = true)
    protected List<BarTabItem> items;
    @XmlElement(name = "SundryItems", required = true)
    protected List<BarTabSundryItem> sundryItems;
    @XmlElement(name = "Payments", required = true)
    protected List<BarTabPayment> payments;

    /**
     * Gets the value of the tabId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTabId() {
        return tabId;
    }

    /**
     * Sets the value of the tabId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTabId(String value) {
        this.tabId = value;
    }

    /**
     * Gets the value of the messageId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Sets the value of the messageId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMessageId(String value) {
        this.messageId = value;
    }

    /**
     * Gets the value of the posTabId property.
     *
     * @return
     *     possible object is
     *     {@link long }
     *
     */
    public long getPosTabId() {
        return posTabId;
    }

    /**
     * Sets the value of the posTabId property.
     *
     * @param value
     *     allowed object is
     *     {@link long }
     *
     */
    public void setPosTabId(long value) {
        this.posTabId = value;
    }

    /**
     * Gets the value of the posTabNumber property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPosTabNumber() {
        return posTabNumber;
    }

    /**
     * Sets the value of the posTabNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPosTabNumber(String value) {
        this.posTabNumber = value;
    }

    /**
     * Gets the value of the stationId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStationId() {
        return stationId;
    }

    /**
     * Sets the value of the stationId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStationId(String value) {
        this.stationId = value;
    }

    /**
     * Gets the value of the checkDate property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     *
     */
    public Date getCheckDate() {
        return checkDate;
    }

    /**
     * Sets the value of the checkDate property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     *
     */
    public void setCheckDate(Date value) {
        this.checkDate = value;
    }

    /**
     * Gets the value of the checkNumber property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCheckNumber() {
        return checkNumber;
    }

    /**
     * Sets the value of the checkNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCheckNumber(String value) {
        this.checkNumber = value;
    }

    /**
     * Gets the value of the totalAmount property.
     *
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    /**
     * Sets the value of the totalAmount property.
     *
     */
    public void setTotalAmount(double value) {
        this.totalAmount = value;
    }

    /**
     * Gets the value of the totalTax property.
     *
     */
    public double getTotalTax() {
        return totalTax;
    }

    /**
     * Sets the value of the totalTax property.
     *
     */
    public void setTotalTax(double value) {
        this.totalTax = value;
    }

    /**
     * Gets the value of the outstandingAmount property.
     *
     */
    public double getOutstandingAmount() {
        return outstandingAmount;
    }

    /**
     * Sets the value of the outstandingAmount property.
     *
     */
    public void setOutstandingAmount(double value) {
        this.outstandingAmount = value;
    }

    /**
     * Gets the value of the items property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the items property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItems().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BarTabItem }
     *
     *
     */
    public List<BarTabItem> getItems() {
        // The list is created on first access because the field stays null when no Items elements
        // were read. Callers always get a list they can add to.
        if (items == null) {
            items = new ArrayList<BarTabItem>();
        }
        return this.items;
    }

    /**
     * Gets the value of the sundryItems property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sundryItems property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSundryItems().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BarTabSundryItem }
     *
     *
     */
    public List<BarTabSundryItem> getSundryItems() {
        // Same lazy creation as getItems. An empty list produces no SundryItems elements on
        // output.
        if (sundryItems == null) {
            sundryItems = new ArrayList<BarTabSundryItem>();
        }
        return this.sundryItems;
    }

    /**
     * Gets the value of the payments property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the payments property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPayments().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BarTabPayment }
     *
     *
     */
    public List<BarTabPayment> getPayments() {
        // Same lazy creation as above. Payments added to the returned list are the ones
        // marshalled.
        if (payments == null) {
            payments = new ArrayList<BarTabPayment>();
        }
        return this.payments;
    }

}
