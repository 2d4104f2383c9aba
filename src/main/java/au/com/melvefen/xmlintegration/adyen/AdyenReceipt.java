/*
 * JAXB-bound receipt made of a sequence of OutputText elements, one per array item, in array
 * order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenReceipt", propOrder = {
    "outputText"
})
public class AdyenReceipt {
    @XmlElement(name = "OutputText")
    protected AdyenReceiptData[] outputText;

    public AdyenReceiptData[] getOutputText() {
        return outputText;
    }

    public void setOutputText(AdyenReceiptData[] value) {
        this.outputText = value;
    }

}
