/*
 * JAXB-bound status reply holding one RepeatedMessageResponse element, which in turn wraps a full
 * AdyenSaleToPOIResponse.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenTransactionStatusResponse", propOrder = {
    "repeatedMessageResponse"
})
public class AdyenTransactionStatusResponse {
    @XmlElement(name = "RepeatedMessageResponse")
    protected AdyenRepeatedMessageResponse repeatedMessageResponse;

    public AdyenRepeatedMessageResponse getRepeatedMessageResponse() {
        return repeatedMessageResponse;
    }

    public void setRepeatedMessageResponse(AdyenRepeatedMessageResponse value) {
        this.repeatedMessageResponse = value;
    }

}
