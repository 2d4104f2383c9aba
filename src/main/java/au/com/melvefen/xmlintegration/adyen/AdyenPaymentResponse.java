/*
 * Payment response read from XML: the general response part, POI data, the payment result and any
 * receipts.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPaymentResponse", propOrder = {
    "response",
    "POIData",
    "paymentResult",
    "paymentReceipt"
})
public class AdyenPaymentResponse {
    @XmlElement(name = "Response")
    protected AdyenResponse response;
    // The field name POIData must match the "POIData" entry in propOrder; its getter is
    // getPOIData, not getPoiData as in AdyenCardAcquisitionResponse.
    @XmlElement(name = "POIData")
    protected AdyenPOIData POIData;
    @XmlElement(name = "PaymentResult")
    protected AdyenPaymentResult paymentResult;
    // Each PaymentReceipt element becomes one entry, in document order; the getter hands back the
    // array itself, so changes to its entries change this response.
    @XmlElement(name = "PaymentReceipt")
    protected AdyenPaymentReceipt[] paymentReceipt;

    public AdyenResponse getResponse() {
        return response;
    }

    public void setResponse(AdyenResponse value) {
        this.response = value;
    }

    public AdyenPOIData getPOIData() {
        return POIData;
    }

    public void setPOIData(AdyenPOIData value) {
        this.POIData = value;
    }

    public AdyenPaymentResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(AdyenPaymentResult value) {
        this.paymentResult = value;
    }

    public AdyenPaymentReceipt[] getPaymentReceipt() {
        return paymentReceipt;
    }

    public void setPaymentReceipt(AdyenPaymentReceipt[] value) {
        this.paymentReceipt = value;
    }

}
