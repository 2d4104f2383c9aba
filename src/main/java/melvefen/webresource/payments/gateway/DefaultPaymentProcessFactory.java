/*
 * Makes a new HeadlessEftposPaymentProcess for each request and returns it only if it accepts the
 * request, else null; init installs this as the shared factory.
 */
package melvefen.webresource.payments.gateway;

import melvefen.webresource.payments.gateway.eftpos.HeadlessEftposPaymentProcess;

public class DefaultPaymentProcessFactory extends PaymentProcessFactory {

    @Override
    public PaymentProcess makePaymentProcess(PaymentRequest request) {
        PaymentProcess process = new HeadlessEftposPaymentProcess();
        if (process.canHandlePaymentRequest(request)) {
            return process;
        }
        return null;
    }

    public static void init() {
        setInstance(new DefaultPaymentProcessFactory());
    }
}
