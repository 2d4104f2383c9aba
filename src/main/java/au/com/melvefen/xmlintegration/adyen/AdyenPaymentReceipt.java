/*
 * One receipt of a payment response, which holds these as an array, one per PaymentReceipt
 * element.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPaymentReceipt", propOrder = {
    "outputContent"
})
public class AdyenPaymentReceipt {
    // Bound to an AdyenReceipt; null when the OutputContent element is missing from that receipt.
    @XmlElement(name = "OutputContent")
    protected AdyenReceipt outputContent;

    public AdyenReceipt getOutputContent() {
        return outputContent;
    }

    public void setOutputContent(AdyenReceipt value) {
        this.outputContent = value;
    }

}
