/*
 * Envelope with one slot for a SaleToPOIRequest and one for a SaleToPOIResponse element, written
 * in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The two fields are independent; each null one is left out when marshalling, so a message built
 * with just a request writes only the SaleToPOIRequest element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenMessage", propOrder = {
    "saleToPOIRequest",
    "saleToPOIResponse"
})
public class AdyenMessage {
    @XmlElement(name = "SaleToPOIRequest")
    protected AdyenSaleToPOIRequest saleToPOIRequest;
    @XmlElement(name = "SaleToPOIResponse")
    protected AdyenSaleToPOIResponse saleToPOIResponse;

    public AdyenSaleToPOIRequest getSaleToPOIRequest() {
        return saleToPOIRequest;
    }

    public void setSaleToPOIRequest(AdyenSaleToPOIRequest value) {
        this.saleToPOIRequest = value;
    }

    public AdyenSaleToPOIResponse getSaleToPOIResponse() {
        return saleToPOIResponse;
    }

    public void setSaleToPOIResponse(AdyenSaleToPOIResponse value) {
        this.saleToPOIResponse = value;
    }

}
