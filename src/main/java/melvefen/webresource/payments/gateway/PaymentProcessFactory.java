/*
 * Holds one static factory, installed by subclasses through setInstance, that
 * PaymentRequestProcessor asks for a PaymentProcess per request.
 */
package melvefen.webresource.payments.gateway;

public abstract class PaymentProcessFactory {
    private static PaymentProcessFactory instance;

    public static PaymentProcessFactory getInstance() {
        return instance;
    }

    protected static void setInstance(PaymentProcessFactory me) {
        instance = me;
    }

    public abstract PaymentProcess makePaymentProcess(PaymentRequest request);

}
