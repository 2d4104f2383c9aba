package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response to a bar tab payment request
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabPaymentResponse")
public class BarTabPaymentResponse extends ErrorResponse {

    /**
     * The wire name is ClipptabRef, while CloseTabResponse and Data use ClippTabRef. XML names are
     * case-sensitive, so each spelling must stay exactly as written.
     */
    @XmlAttribute(name = "ClipptabRef")
    protected String clipptabRef;
    /**
     * These attributes sit on the same element as the inherited ErrorCode and ErrorDescription
     * attributes.
     */
    @XmlAttribute(name = "PosTabRef")
    protected String posTabRef;
    @XmlAttribute(name = "ClippPaymentRef")
    protected String clippPaymentRef;
    /**
     * Double wrappers let an absent attribute stay null rather than 0.0. A null amount is left out
     * when marshalling.
     */
    @XmlAttribute(name = "TotalPaymentAmount")
    protected Double totalPaymentAmount;
    @XmlAttribute(name = "ProcessingFeeAmount")
    protected Double processingFeeAmount;

    /**
     * Gets the value of the clipptabRef property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getClipptabRef() {
        return clipptabRef;
    }

    /**
     * Sets the value of the clipptabRef property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setClipptabRef(String value) {
        this.clipptabRef = value;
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

}
