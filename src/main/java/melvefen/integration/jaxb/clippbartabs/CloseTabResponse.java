package melvefen.integration.jaxb.clippbartabs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is sent as a response to close tab request
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CloseTabResponse", propOrder = {
    "discounts"
})
public class CloseTabResponse extends ErrorResponse {

    // This is a repeated element with no wrapper: each Discount is written as its own Discounts
    // element. propOrder names only this field because attributes have no order.
    @XmlElement(name = "Discounts")
    protected List<Discount> discounts;
    // Attributes are unqualified even though package-info qualifies elements.
    @XmlAttribute(name = "ClippTabRef")
    protected String clippTabRef;
    @XmlAttribute(name = "PosTabRef")
    protected String posTabRef;
    @XmlAttribute(name = "ClippPaymentRef")
    protected String clippPaymentRef;
    // All amounts are optional wrappers: null means absent. Nothing here ties TotalPaymentAmount
    // to the tip, fee or discount values. For example, a TipAmount of 2.00 does not change a
    // TotalPaymentAmount of 20.00.
    @XmlAttribute(name = "TotalPaymentAmount")
    protected Double totalPaymentAmount;
    @XmlAttribute(name = "TipAmount")
    protected Double tipAmount;
    @XmlAttribute(name = "ProcessingFeeAmount")
    protected Double processingFeeAmount;
    // DiscountAmount is set independently of the Discounts list. Nothing here checks that it
    // equals the sum of Discount amounts.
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
     * Objects of the following type(s) are allowed in the list {@link Discount }
     *
     *
     */
    public List<Discount> getDiscounts() {
        // The list is created on first access, so callers never see null. An empty list writes no
        // Discounts elements. Unmarshalling fills this same field.
        if (discounts == null) {
            discounts = new ArrayList<>(); 
        }
        return this.discounts;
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
     * Gets the value of the clippPaymentRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getClippPaymentRef() {
        return clippPaymentRef;
    }

    /**
     * Sets the value of the clippPaymentRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setClippPaymentRef(String value) {
        this.clippPaymentRef = value;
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
