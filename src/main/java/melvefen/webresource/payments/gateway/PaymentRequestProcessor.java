/*
 * Takes each queued PaymentRequest from the gateway, gets a PaymentProcess for it from the shared
 * factory and runs the payment on its own new thread. Running processes are kept in a map keyed by
 * request so cancelPayment can reach them. gotPaymentProcessed, connected to each process's done
 * signal, removes the entry when the process finishes. If no process is available, processIncoming
 * returns false. If the process declines the request, it is also marked ERROR.
 */
package melvefen.webresource.payments.gateway;

import au.com.melvefen.gateway.GatewayProcessor;

import java.util.HashMap;
import java.util.Map;

import melvefen.database.hardware.eftpos.EftposStatus;

class PaymentRequestProcessor implements GatewayProcessor<PaymentRequest> {

    private Map<PaymentRequest, PaymentProcess> processes = new HashMap<PaymentRequest, PaymentProcess>();

    @Override
    public boolean processIncoming(PaymentRequest request) {
        PaymentProcess process = PaymentProcessFactory.getInstance().makePaymentProcess(request);
        if (process == null) {
            return false;
        }
        if (process.canHandlePaymentRequest(request)) {
            process.getPaymentProcessedSignal().connect(this, "gotPaymentProcessed");
            processRequest(process, request);
        } else {
            //if request cannot be handled at the moment, just spit it back out.
            request.requestProcessed(EftposStatus.ERROR, "Cannot handle payment at this time.");
            return false;
        }


        return true;
    }

    private void processRequest(final PaymentProcess process, final PaymentRequest request) {
        processes.put(request, process);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                process.doPayment(request);
            }
        });
        thread.start();
    }

    void gotPaymentProcessed(PaymentProcess process) {
        synchronized (processes) {
            processes.remove(process.getProcessingRequest());
            process.getPaymentProcessedSignal().disconnect(this);
        }
        process.getProcessingRequest();
    }

    public boolean cancelPayment(PaymentRequest request) {
        PaymentProcess process = processes.get(request);
        if (process != null) {
            process.cancelPayment();
            return true;
        }
        return false;
    }
}
