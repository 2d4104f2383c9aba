package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PayPalPayment complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="PayPalPayment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="paymentType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tabId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="invoiceId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * <p/>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalPayment")
public class PayPalPayment {

    @XmlAttribute
    protected String paymentType;
    @XmlAttribute
    protected String tabId;
    /**
     * The attribute is named invoiceId, which differs in case from invoiceID on PayPalInvoice.
     */
    @XmlAttribute
    protected String invoiceId;

    /**
     * Gets the value of the paymentType property, "tab" when none is set.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPaymentType() {
        // The default applies only on read. With field access the marshaller reads the field, so a
        // null paymentType leaves the attribute out even though this getter reports "tab". Set it
        // explicitly to have it written.
        if (paymentType == null) {
            return "tab";
        } else {
            return paymentType;
        }
    }

    /**
     * Sets the value of the paymentType property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPaymentType(String value) {
        this.paymentType = value;
    }

    /**
     * Gets the value of the tabId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTabId() {
        return tabId;
    }

    /**
     * Sets the value of the tabId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTabId(String value) {
        this.tabId = value;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String value) {
        this.invoiceId = value;
    }
}
