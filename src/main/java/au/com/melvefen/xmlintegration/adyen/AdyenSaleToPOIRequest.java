/*
 * JAXB-bound request envelope with a MessageHeader and one slot for each kind of request body:
 * payment, card acquisition, reversal, diagnosis, abort, transaction status and event
 * notification. Every slot is independent and null by default, and a null slot writes no element,
 * so only the slots the caller sets appear. Nothing here limits how many bodies are set at once.
 * propOrder fixes the output order, with the header first.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenSaleToPOIRequest", propOrder = {
    "messageHeader",
    "paymentRequest",
    "cardAcquisitionRequest",
    "reversalRequest",
    "diagnosisRequest",
    "abortRequest",
    "transactionStatusRequest",
    "eventNotification"
})
public class AdyenSaleToPOIRequest {
    @XmlElement(name = "MessageHeader")
    protected AdyenMessageHeader messageHeader;
    @XmlElement(name = "PaymentRequest")
    protected AdyenPaymentRequest paymentRequest;
    @XmlElement(name = "CardAcquisitionRequest")
    protected AdyenCardAcquisitionRequest cardAcquisitionRequest;
    @XmlElement(name = "ReversalRequest")
    protected AdyenReversalRequest reversalRequest;
    @XmlElement(name = "DiagnosisRequest")
    protected AdyenDiagnosisRequest diagnosisRequest;
    @XmlElement(name = "AbortRequest")
    protected AdyenAbortRequest abortRequest;
    @XmlElement(name = "TransactionStatusRequest")
    protected AdyenTransactionStatusRequest transactionStatusRequest;
    @XmlElement(name = "EventNotification")
    protected AdyenEventNotification eventNotification;

    public AdyenMessageHeader getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(AdyenMessageHeader value) {
        this.messageHeader = value;
    }

    public AdyenPaymentRequest getPaymentRequest() {
        return paymentRequest;
    }

    public void setPaymentRequest(AdyenPaymentRequest value) {
        this.paymentRequest = value;
    }

    public AdyenCardAcquisitionRequest getCardAcquisitionRequest() {
        return cardAcquisitionRequest;
    }

    public void setCardAcquisitionRequest(AdyenCardAcquisitionRequest value) {
        this.cardAcquisitionRequest = value;
    }

    public AdyenReversalRequest getReversalRequest() {
        return reversalRequest;
    }

    public void setReversalRequest(AdyenReversalRequest value) {
        this.reversalRequest = value;
    }

    public AdyenDiagnosisRequest getDiagnosisRequest() {
        return diagnosisRequest;
    }

    public void setDiagnosisRequest(AdyenDiagnosisRequest value) {
        this.diagnosisRequest = value;
    }

    public AdyenAbortRequest getAbortRequest() {
        return abortRequest;
    }

    public void setAbortRequest(AdyenAbortRequest value) {
        this.abortRequest = value;
    }

    public AdyenTransactionStatusRequest getTransactionStatusRequest() {
        return transactionStatusRequest;
    }

    public void setTransactionStatusRequest(AdyenTransactionStatusRequest value) {
        this.transactionStatusRequest = value;
    }

    public AdyenEventNotification getEventNotification() {
        return eventNotification;
    }

    public void setEventNotification(AdyenEventNotification value) {
        this.eventNotification = value;
    }

}
