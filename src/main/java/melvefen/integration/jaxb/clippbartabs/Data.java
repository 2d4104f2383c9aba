package melvefen.integration.jaxb.clippbartabs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Data", propOrder = {
    "discounts"
})
public class Data {

    // Each Discount is a separate Discounts element in the package namespace, with no wrapper.
    // propOrder lists only this field because the rest are attributes, which have no order.
    @XmlElement(name = "Discounts")
    protected List<Discount> discounts;
    // Attribute names here are capitalised, unlike the lower-case names in Item, Payment, Sundry
    // and ReceiptData. They must match the wire spelling exactly.
    @XmlAttribute(name = "ClippUserRef")
    protected String clippUserRef;
    @XmlAttribute(name = "FirstName")
    protected String firstName;
    @XmlAttribute(name = "LastName")
    protected String lastName;
    // Kept as a plain String. No URL parsing or checking happens on read or write.
    @XmlAttribute(name = "PhotoUrl")
    protected String photoUrl;
    @XmlAttribute(name = "ClippTabRef")
    protected String clippTabRef;
    // Optional here, so null means absent. ReceiptData carries tabLimit as a required primitive
    // double instead.
    @XmlAttribute(name = "TabLimit")
    protected Double tabLimit;
    @XmlAttribute(name = "PosTabRef")
    protected String posTabRef;
    // Each amount is stored as received and not derived from the others. For example, a TipAmount
    // of 3.00 and a ProcessingFeeAmount of 0.50 leave TotalPaymentAmount at whatever value was
    // set.
    @XmlAttribute(name = "TotalPaymentAmount")
    protected Double totalPaymentAmount;
    @XmlAttribute(name = "TipAmount")
    protected Double tipAmount;
    @XmlAttribute(name = "ProcessingFeeAmount")
    protected Double processingFeeAmount;
    // This total is kept apart from the Discounts list. Nothing here keeps the two in step.
    @XmlAttribute(name = "DiscountAmount")
    protected Double discountAmount;

    /**
     * Gets the value of the discounts property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the discounts property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDiscounts().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Discount }
     *
     *
     */
    public List<Discount> getDiscounts() {
        // The list is created on first access, so a Data without Discounts elements still returns
        // an empty list. Additions made through the returned list are marshalled.
        if (discounts == null) {
            discounts = new ArrayList<Discount>();
        }
        return this.discounts;
    }

    /**
     * Gets the value of the clippUserRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getClippUserRef() {
        return clippUserRef;
    }

    /**
     * Sets the value of the clippUserRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setClippUserRef(String value) {
        this.clippUserRef = value;
    }

    /**
     * Gets the value of the firstName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the lastName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the photoUrl property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Sets the value of the photoUrl property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setPhotoUrl(String value) {
        this.photoUrl = value;
    }

    /**
     * Gets the value of the clippTabRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getClippTabRef() {
        return clippTabRef;
    }

    /**
     * Sets the value of the clippTabRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setClippTabRef(String value) {
        this.clippTabRef = value;
    }

    /**
     * Gets the value of the tabLimit property.
     *
     * @return possible object is
     * {@link Double }
     *
     */
    public Double getTabLimit() {
        return tabLimit;
    }

    /**
     * Sets the value of the tabLimit property.
     *
     * @param value allowed object is
     * {@link Double }
     *
     */
    public void setTabLimit(Double value) {
        this.tabLimit = value;
    }

    /**
     * Gets the value of the posTabRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getPosTabRef() {
        return posTabRef;
    }

    /**
     * Sets the value of the posTabRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setPosTabRef(String value) {
        this.posTabRef = value;
    }

    /**
     * Gets the value of the totalPaymentAmount property.
     *
     * @return possible object is
     * {@link Double }
     *
     */
    public Double getTotalPaymentAmount() {
        return totalPaymentAmount;
    }

    /**
     * Sets the value of the totalPaymentAmount property.
     *
     * @param value allowed object is
     * {@link Double }
     *
     */
    public void setTotalPaymentAmount(Double value) {
        this.totalPaymentAmount = value;
    }

    /**
     * Gets the value of the tipAmount property.
     *
     * @return possible object is
     * {@link Double }
     *
     */
    public Double getTipAmount() {
        return tipAmount;
    }

    /**
     * Sets the value of the tipAmount property.
     *
     * @param value allowed object is
     * {@link Double }
     *
     */
    public void setTipAmount(Double value) {
        this.tipAmount = value;
    }

    /**
     * Gets the value of the processingFeeAmount property.
     *
     * @return possible object is
     * {@link Double }
     *
     */
    public Double getProcessingFeeAmount() {
        return processingFeeAmount;
    }

    /**
     * Sets the value of the processingFeeAmount property.
     *
     * @param value allowed object is
     * {@link Double }
     *
     */
    public void setProcessingFeeAmount(Double value) {
        this.processingFeeAmount = value;
    }

    /**
     * Gets the value of the discountAmount property.
     *
     * @return possible object is
     * {@link Double }
     *
     */
    public Double getDiscountAmount() {
        return discountAmount;
    }

    /**
     * Sets the value of the discountAmount property.
     *
     * @param value allowed object is
     * {@link Double }
     *
     */
    public void setDiscountAmount(Double value) {
        this.discountAmount = value;
    }

}
