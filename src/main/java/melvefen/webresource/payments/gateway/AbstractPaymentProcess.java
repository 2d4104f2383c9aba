/*
 * Runs one PaymentRequest end to end as a template. It locks the payable when it is Lockable and
 * then asks the subclass to pay through doForwardPayment. If the request is APPROVED and the
 * EFTPOS transaction is PROCESSED, it applies any surcharge, attaches the transaction to the
 * payable and saves it. After a lock failure, a caught exception or normal completion, it emits
 * the done signal with itself, and PaymentRequestProcessor uses that signal to drop the process.
 */
package melvefen.webresource.payments.gateway;

import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Lockable;
import melvefen.database.Payable;
import melvefen.database.finance.FinanceSurchargeCalculator;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.signals.Signal;
import melvefen.signals.ThreadLocalSignal;

public abstract class AbstractPaymentProcess implements PaymentProcess {
    /**
     * Emits this process as its argument; listeners connect through getPaymentProcessedSignal.
     */
    private final ThreadLocalSignal doneSignal;
    /**
     * Set when doPayment starts and never cleared, so it still returns the last request after
     * completion.
     */
    private PaymentRequest request;

    public AbstractPaymentProcess() {
        doneSignal = new ThreadLocalSignal(new Class[]{PaymentProcess.class});
    }

    @Override
    public void doPayment(PaymentRequest myRequest) {
        request = myRequest;
        boolean lockable = request.getPayable() instanceof Lockable;
        boolean iLockedIt = true;
        try {
            //lock payable first.
            if (lockable) {
                Lockable locky = (Lockable) request.getPayable();
                // A lock is taken only when the user does not already hold it. If locking fails,
                // the request becomes ERROR and the done signal fires before the early return, and
                // the finally block still runs.
                if (!locky.isLocked(request.getUser())) {
                    iLockedIt = false;
                    if (!locky.lock(request.getUser())) {
                        request.requestProcessed(EftposStatus.ERROR, "Account cannot be locked.");
                        fireDone();
                        return;
                    }
                }
            }
            // The request status is read after this call to decide whether the returned
            // transaction is applied.
            FinanceTransaction txn = doForwardPayment(request);
            //if transaction is valid, then apply it to payable.
            if (txn != null && EftposStatus.APPROVED.equals(request.getStatus())) {
                // Only a transaction whose own status is PROCESSED changes the payable.
                if ((((EftposTransaction) txn).getTransactionStatus()).equals(EftposTransaction.TransactionStatus
                        .PROCESSED)) {
                    final Payable payable = request.getPayable();
                    EventContext context = new EventContext(myRequest.getTerminal(), myRequest.getUser());
                    if (payable != null) {
                        if (payable instanceof PriceAdjustable) {
                            Price surchargeAmt = txn.getSurcharge();
                            // With a pre-applied surcharge, the surcharge stored on the request
                            // replaces the one on the transaction.
                            if (FinanceSurchargeCalculator.shouldApplyPreSurcharge(txn)) {
                                //we are pre-applying the surcharge
                                surchargeAmt = myRequest.getSurcharge();
                            }
                            FinanceSurchargeCalculator.applySurcharge(payable, txn.getSubType(), surchargeAmt, context);
                        }
                        // Avoids attaching the same transaction twice.
                        if (!payable.getFinanceTransactions().contains(txn)) {
                            payable.addFinanceTransaction(txn);
                        }
                        payable.save();
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception during locking, payment or applying is reported on the request as
            // ERROR.
            request.requestProcessed(EftposStatus.ERROR, "Payment cannot be handled");
            MelveFen.LOG.error("Cannot handle payment:", ex);
        } finally {
            // Runs on every exit path, including the early return after a failed lock.
            if (lockable) {
                ((Lockable) myRequest.getPayable()).unlock();
            }
        }
        fireDone();
    }

    /**
     * Do the forward payment if applicable and return a resulting finance transaction
     * @param request the request to do the payment with
     * @return a FinanceTransaction result
     */
    protected abstract FinanceTransaction doForwardPayment(final PaymentRequest request);

    @Override
    public Signal<PaymentProcess, ?, ?, ?, ?> getPaymentProcessedSignal() {
        return doneSignal;
    }

    private void fireDone() {
        doneSignal.emit(this);
    }


    @Override
    public PaymentRequest getProcessingRequest() {
        return request;
    }
}
