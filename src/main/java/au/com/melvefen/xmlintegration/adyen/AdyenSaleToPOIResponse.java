/*
 * JAXB-bound response envelope with one slot for each kind of response body: payment, reversal,
 * card acquisition, diagnosis and transaction status. Each slot is null unless it is set or
 * present in the input, and a null slot writes no element. Unlike the request envelope, it has no
 * message header field.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenSaleToPOIResponse", propOrder = {
    "paymentResponse",
    "reversalResponse",
    "cardAcquisitionResponse",
    "diagnosisResponse",
    "transactionStatusResponse"
})
public class AdyenSaleToPOIResponse {
    // First in propOrder, so it is written before any other body.
    @XmlElement(name = "PaymentResponse")
    protected AdyenPaymentResponse paymentResponse;
    // Typed as AdyenPaymentResponse, the same class as paymentResponse, so a reversal response is
    // read and written with the payment response's structure.
    @XmlElement(name = "ReversalResponse")
    protected AdyenPaymentResponse reversalResponse;
    @XmlElement(name = "CardAcquisitionResponse")
    protected AdyenCardAcquisitionResponse cardAcquisitionResponse;
    @XmlElement(name = "DiagnosisResponse")
    protected AdyenDiagnosisResponse diagnosisResponse;
    @XmlElement(name = "TransactionStatusResponse")
    protected AdyenTransactionStatusResponse transactionStatusResponse;

    public AdyenPaymentResponse getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(AdyenPaymentResponse value) {
        this.paymentResponse = value;
    }

    public AdyenPaymentResponse getReversalResponse() {
        return reversalResponse;
    }

    public void setReversalResponse(AdyenPaymentResponse value) {
        this.reversalResponse = value;
    }

    public AdyenCardAcquisitionResponse getCardAcquisitionResponse() {
        return cardAcquisitionResponse;
    }

    public void setCardAcquisitionResponse(AdyenCardAcquisitionResponse value) {
        this.cardAcquisitionResponse = value;
    }

    public AdyenDiagnosisResponse getDiagnosisResponse() {
        return diagnosisResponse;
    }

    public void setDiagnosisResponse(AdyenDiagnosisResponse value) {
        this.diagnosisResponse = value;
    }

    public AdyenTransactionStatusResponse getTransactionStatusResponse() {
        return transactionStatusResponse;
    }

    public void setTransactionStatusResponse(AdyenTransactionStatusResponse value) {
        this.transactionStatusResponse = value;
    }

}
