/*
 * Binds an XML type with two string attributes and no child elements; a missing attribute leaves
 * its field null, and a null field is left out when written.
 */
package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalPaymentResponse")
public class PayPalPaymentResponse {

    /**
     * The attribute names default to the field names, transactionNumber and invoiceId.
     */
    @XmlAttribute
    protected String transactionNumber;
    @XmlAttribute
    protected String invoiceId;

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String value) {
        this.transactionNumber = value;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String value) {
        this.invoiceId = value;
    }
    
}
