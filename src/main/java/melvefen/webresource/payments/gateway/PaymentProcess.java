package melvefen.webresource.payments.gateway;

import melvefen.signals.Signal;

public interface PaymentProcess {

    /**
     * Process a payment.
     * @param paymentRequest the request of the payment.
     */
    void doPayment(PaymentRequest paymentRequest);

    /**
     * get current processing request.
     *
     * @return the processing request. Will return null if none is being processed.
     */
    PaymentRequest getProcessingRequest();

    /**
     * Check the current state of payment process.
     * Depending on implementation, can always handle payment or just one at a time.
     *
     * @param request the request to handle
     * @return true if this payment process can handle another payment request.
     */
    boolean canHandlePaymentRequest(PaymentRequest request);

    /**
     * Fired when the Payment Process has finished doing its thing.
     *
     * @return A payment process finished signal
     */
    Signal<PaymentProcess, ?, ?, ?, ?> getPaymentProcessedSignal();

    /**
     * Cancel the current processing request if possible.
     */
    void cancelPayment();
}
