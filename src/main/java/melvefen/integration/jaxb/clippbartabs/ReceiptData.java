package melvefen.integration.jaxb.clippbartabs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With no explicit name, the root element defaults to receiptData in the package namespace.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReceiptData", propOrder = {
    "items",
    "sundries",
    "payments"
})
public class ReceiptData {

    // These have no @XmlElement, so the elements are named items, sundries and payments, one per
    // entry, with no wrapper. propOrder writes all items first, then all sundries, then all
    // payments.
    protected List<Item> items;
    protected List<Sundry> sundries;
    protected List<Payment> payments;
    @XmlAttribute(name = "venueReceiptId", required = true)
    protected String venueReceiptId;
    @XmlAttribute(name = "venueTabRef", required = true)
    protected String venueTabRef;
    // Kept as the raw attribute text. No date parsing or format check happens here.
    @XmlAttribute(name = "receiptDate", required = true)
    protected String receiptDate;
    // These are primitive doubles, so they are always written. A missing attribute reads as 0.0.
    // totalAmount is not summed from the lists. Items of 9.00 and 3.50 plus a 1.00 sundry leave
    // totalAmount as whatever was set.
    @XmlAttribute(name = "totalAmount", required = true)
    protected double totalAmount;
    // Set independently. Nothing here keeps outstandingAmount at or below totalAmount, or ties it
    // to the payments.
    @XmlAttribute(name = "outstandingAmount", required = true)
    protected double outstandingAmount;
    @XmlAttribute(name = "includedTaxAmount", required = true)
    protected double includedTaxAmount;
    // Required and primitive here, so an absent limit reads as 0.0. Data holds the same value as
    // an optional Double.
    @XmlAttribute(name = "tabLimit", required = true)
    protected double tabLimit;

    /**
     * Gets the value of the items property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the items property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItems().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Item }
     *
     *
     */
    public List<Item> getItems() {
        // The list is created on first access, so an empty receipt returns an empty list rather
        // than null. Each list is the live field that gets marshalled.
        if (items == null) {
            items = new ArrayList<>();  
        }
        return this.items;
    }

    /**
     * Gets the value of the sundries property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the sundries property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSundries().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Sundry }
     *
     *
     */
    public List<Sundry> getSundries() {
        if (sundries == null) {
            sundries = new ArrayList<>();
        }
        return this.sundries;
    }

    /**
     * Gets the value of the payments property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the payments property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPayments().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Payment }
     *
     *
     */
    public List<Payment> getPayments() {
        if (payments == null) {
            payments = new ArrayList<Payment>();
        }
        return this.payments;
    }

    /**
     * Gets the value of the venueReceiptId property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getVenueReceiptId() {
        return venueReceiptId;
    }

    /**
     * Sets the value of the venueReceiptId property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setVenueReceiptId(String value) {
        this.venueReceiptId = value;
    }

    /**
     * Gets the value of the venueTabRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getVenueTabRef() {
        return venueTabRef;
    }

    /**
     * Sets the value of the venueTabRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setVenueTabRef(String value) {
        this.venueTabRef = value;
    }

    /**
     * Gets the value of the receiptDate property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getReceiptDate() {
        return receiptDate;
    }

    /**
     * Sets the value of the receiptDate property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setReceiptDate(String value) {
        this.receiptDate = value;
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
     * Gets the value of the includedTaxAmount property.
     *
     */
    public double getIncludedTaxAmount() {
        return includedTaxAmount;
    }

    /**
     * Sets the value of the includedTaxAmount property.
     *
     */
    public void setIncludedTaxAmount(double value) {
        this.includedTaxAmount = value;
    }

    /**
     * Gets the value of the tabLimit property.
     *
     */
    public double getTabLimit() {
        return tabLimit;
    }

    /**
     * Sets the value of the tabLimit property.
     *
     */
    public void setTabLimit(double value) {
        this.tabLimit = value;
    }

}
