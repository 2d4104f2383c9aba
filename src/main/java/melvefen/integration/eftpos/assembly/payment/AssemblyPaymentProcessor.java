/*
 * Runs one card payment or refund on an SPI terminal as a SwingWorker. doInBackground opens the
 * blocking payment UI, registers itself as the SPI event handler, starts a purchase or refund and
 * then waits on a one-count latch. SPI events are queued with publish and handled in process,
 * which hands each transaction state to a new thread; a finished state records the result in
 * status, prints receipts and counts the latch down, letting doInBackground return that status. UI
 * cancel and option signals route to operationCancelled and gotOption, and status and wasCanceled
 * are shared across these threads.
 */
package melvefen.integration.eftpos.assembly.payment;

import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import com.assemblypayments.spi.model.AbstractChargeResponse;
import com.assemblypayments.spi.model.CashoutOnlyResponse;
import com.assemblypayments.spi.model.Message;
import com.assemblypayments.spi.model.PurchaseResponse;
import com.assemblypayments.spi.model.RefundResponse;
import com.assemblypayments.spi.model.SpiStatus;
import com.assemblypayments.spi.model.TransactionFlowState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingWorker;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintProcessor;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.integration.eftpos.assembly.AssemblyEftposContext;
import melvefen.integration.eftpos.assembly.AssemblyEftposSpi;
import melvefen.integration.eftpos.assembly.AssemblyEvent;
import melvefen.integration.eftpos.assembly.AssemblyEventHandler;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.internationalization.Internationalization;
import melvefen.services.hardware.physical.eftpos.EftposPrintProcessorFactory;

public class AssemblyPaymentProcessor extends SwingWorker<AssemblyTransactionStatus, AssemblyEvent> implements AssemblyEventHandler {

    private final AssemblyEftposContext context;
    private final EftposRequest request;
    /**
     * Counted down by setOperationCompletedStatus after the final status is set and receipts
     * printed; doInBackground blocks on it until then.
     */
    private final CountDownLatch waitForResult;
    /**
     * Written by the finishing thread before the latch is released and read by doInBackground
     * afterwards.
     */
    private AssemblyTransactionStatus status;
    private final EftposPrintProcessor printProcessor;
    private final IntegratedPaymentUI gui;
    private final String lineSeparator = System.getProperty("line.separator");
    /**
     * Set by a cancel request or by a host response mentioning cancel; a FAILED result is then
     * reported as cancelled.
     */
    private boolean wasCanceled = false;

    public AssemblyPaymentProcessor(AssemblyEftposContext context, EftposRequest request) {
        this.context = context;
        this.request = request;
        printProcessor = EftposPrintProcessorFactory.createEftposPrintProcessor();
        waitForResult = new CountDownLatch(1);
        gui = context.getToolkit().getUI();
    }

    /**
     * Other code can wait on this latch or count it down; a count-down releases doInBackground
     * with status as it stands.
     */
    public CountDownLatch getCountDownLatch() {
        return waitForResult;
    }

    /**
     * Prefix for refund or purchase, then this terminal's numeric id and the current time in whole
     * seconds; e.g. a refund on terminal 7 gives "REF-7-" followed by the epoch seconds. Each call
     * reads the clock again.
     */
    private String getTransactionReferenceNumber() {
        StringBuilder SB = new StringBuilder();

        if (isRefund()) {
            SB.append("REF-");
        } else {
            SB.append("PUR-");
        }

        SB.append(Terminal.getLocalHost().intID())
          .append("-")
          .append(System.currentTimeMillis() / 1000);

        return SB.toString();
    }

    /**
     * Connected by name to the UI cancel signal in setupGUI, so it must keep this name. Disabling
     * cancel means only one cancel request goes out from here, and wasCanceled makes a later
     * FAILED result count as cancelled.
     */
    void operationCancelled() {
        wasCanceled = true;
        gui.setCancelEnabled(false);
        gui.setHeaderText(getStringFor("TRANSACTION_CANCEL_REQUEST"));
        gui.setMessage(getStringFor("TRANSACTION_CANCEL_ATTEMPT"), IntegratedPaymentUI.FeedbackStatus.PROGRESS);
        context.getAssemblyEftposSpi().cancelTransaction();
        gui.refreshBlockingInterface();
    }

    /**
     * Connected by name to the UI option signal. The answer is compared with the localized YES
     * label offered in handleSignatureRequiredState, so NO or any other non-empty text declines
     * the signature.
     */
    void gotOption(String option) {
        MelveFen.LOG.info("AssemblyPaymentProcessor : gotOption " + option);

        if (option == null || option.length() == 0) {
            return;
        }
        //Approve the signature only when the answer is yes.
        context.getAssemblyEftposSpi().approveSignature(option.equals(getStringFor("YES")));
    }

    private String getStringFor(String key) {
        return Internationalization.getLiteralFor(key);
    }

    /**
     * Clears any earlier question and connects both signals before the blocking UI is shown, so
     * clicks are routed here from the moment it appears.
     */
    private void setupGUI() {
        gui.setQuestion("", new ArrayList<>());
        gui.setCancelEnabled(true);
        gui.setButtonsEnabled(true);
        gui.getCancelSignal().connect(this, "operationCancelled");
        gui.getOptionSignal().connect(this, "gotOption");
        gui.setHeaderText(getStringFor("TRANSACTION_STARTED"));
        gui.setMessage(getStringFor("PRESENT_CARD_MESSAGE"), IntegratedPaymentUI.FeedbackStatus.PROGRESS);
        gui.displayBlockingInterface();
    }

    /**
     * XOR of a negative paid amount and the reversal flag: paid -5.00 alone is a refund, paid
     * -5.00 as a reversal is a purchase, paid 5.00 as a reversal is a refund; zero counts as
     * non-negative.
     */
    private boolean isRefund() {
        return (request.getTransaction().getPaid().lessThan(Price.ZERO_DOLLAR) ^ request.isReversal());
    }

    @Override
    protected AssemblyTransactionStatus doInBackground() throws Exception {
        setupGUI();
        boolean successfullyInitiated;
        AssemblyEftposSpi eftposSpi = context.getAssemblyEftposSpi();
        String posRef = getTransactionReferenceNumber();
        int amount = eftposSpi.getAssemblyEftposSpiHelper().getAmountAsInt(request.getTransaction().getPaid());
        int cashout = eftposSpi.getAssemblyEftposSpiHelper().getAmountAsInt(request.getTransaction().getCashOut());
        int tipAmount = eftposSpi.getAssemblyEftposSpiHelper().getAmountAsInt(request.getTransaction().getTip());
        // Registered before the transaction starts so no event from it is missed.
        eftposSpi.setAssemblyEventHandler(this);
        MelveFen.LOG.info("AssemblyPaymentProcessor  : Amount : " + amount + " tip: " + tipAmount + " cashout: " + cashout + " Reversal? " + request.isReversal());
        MelveFen.LOG.info("The Spi State is " + eftposSpi.getSpiStatus().name());

        if (isRefund()) {
            // A refund of a negative paid amount yields negative cents, so -500 is sent as 500.
            successfullyInitiated = eftposSpi.startRefundTransaction(posRef, Math.abs(amount));
        } else {
            successfullyInitiated = eftposSpi.startPurchaseTransaction(posRef, amount, cashout, tipAmount);
        }
        // If the SPI refuses to start, the latch is not awaited and status returns as it stands,
        // null unless an event has already set it.
        if (successfullyInitiated) {
            status = new AssemblyTransactionStatus(AssemblyTransactionState.INITIATED);
            waitForResult.await();
        }
        return status;
    }

    AssemblyTransactionStatus getStatus() {
        return status;

    }

    @Override
    public void onAssemblyEvent(AssemblyEvent event) {
        // publish hands the event to process, and SwingWorker may batch several events into one
        // call.
        publish(event);
    }

    private void appendString(StringBuilder sb, String str) {
        sb.append(str);
        sb.append(lineSeparator);
    }

    private void logTransaction(TransactionFlowState state) {
        StringBuilder sb = new StringBuilder();
        appendString(sb, "TransactionFlowState DisplayMessage : " + state.getDisplayMessage());
        appendString(sb, "### TX PROCESS UPDATE ###");
        appendString(sb, "# " + state.getDisplayMessage());
        appendString(sb, "# Id: " + state.getPosRefId());
        appendString(sb, "# Type: " + state.getType());
        // Cents to dollars for the log, e.g. 1250 logs as 12.5.
        appendString(sb, "# Amount: " + (state.getAmountCents() / 100.0));
        appendString(sb, "# Waiting for signature: " + state.isAwaitingSignatureCheck());
        appendString(sb, "# Attempting to cancel: " + state.isAttemptingToCancel());
        appendString(sb, "# Finished: " + state.isFinished());
        appendString(sb, "# Success: " + state.getSuccess());
        MelveFen.LOG.info(sb.toString());
    }

    protected void handleTransactionEvent(AssemblyEvent event) {
        // Assumes transaction events carry a TransactionFlowState. Both branches run on a new
        // thread, off the thread that runs process, and separate threads give no ordering between
        // successive states.
        TransactionFlowState state = (TransactionFlowState) event.getEventDetails();
        logTransaction(state);
        if (state.isFinished()) {
            invokeFinishedState(state);
        } else {
            invokeTransactionProgressState(state);
        }
    }

    private void invokeFinishedState(final TransactionFlowState state) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                handleFinishedState(state);
            }
        };

        new Thread(r).start();
    }

    private void invokeTransactionProgressState(final TransactionFlowState state) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                handleTransactionInProgressState(state);
            }
        };
        new Thread(r).start();
    }

    /**
     * These YES and NO labels are the values gotOption compares against. A print failure is only
     * logged; the question is still shown.
     */
    private void handleSignatureRequiredState(TransactionFlowState state) {
        List<String> options = new ArrayList<>();
        options.add(getStringFor("YES"));
        options.add(getStringFor("NO"));

        // Print the merchant receipt so the customer can sign it
        if (!printProcessor.printEftposDocket(state.getSignatureRequiredMessage().getMerchantReceipt(), request, true)) {
            MelveFen.LOG.error("Could not print Eftpos Docket for Signature Required");
        }
        gui.setHeaderText(getStringFor("SIGNATURE_CONFIRMATION"));
        gui.setQuestion(getStringFor("SIGNATURE_CONFIRMATION_QUESTION"), options);
        gui.refreshBlockingInterface();
    }

    private void handleTransactionInProgressState(final TransactionFlowState state) {
        String message = state.getDisplayMessage();
        // Semicolons become HTML line breaks, so "APPROVED;PLEASE WAIT" shows on two lines.
        message = "<html>" + message.replace(";", "<br>") + "</html>";
        gui.setMessage(message, IntegratedPaymentUI.FeedbackStatus.PROGRESS);
        gui.refreshBlockingInterface();
        // A signature check gets its own thread so printing and posting the question do not hold
        // up this progress update.
        if (state.isAwaitingSignatureCheck()) {
            MelveFen.LOG.info("# RECEIPT TO PRINT FOR SIGNATURE");
            MelveFen.LOG.info(state.getSignatureRequiredMessage().getMerchantReceipt().trim());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handleSignatureRequiredState(state);
                }
            };
            new Thread(runnable).start();
        }

    }

    /**
     * Prints only for purchase, refund and cash-out-only responses, and only when the terminal
     * reports it did not print the customer receipt and that receipt is not blank. The merchant
     * copy is the customer receipt with "CUSTOMER COPY" replaced by "MERCHANT COPY"; the customer
     * copy follows only if the device is set to print receipts.
     */
    private void printReceipt(TransactionFlowState state) {
        // Any exception is caught and logged, so the caller still goes on to count the latch down.
        try {
            Object o = null;
            Message responseMessage = state.getResponse();
            if (responseMessage == null) {
                MelveFen.LOG.error("Receipt Response Message From Assembly is Null " + getTransactionReferenceNumber());
                return;
            }
            switch (state.getType()) {
                case PURCHASE:
                    o = new PurchaseResponse(responseMessage);
                    break;
                case REFUND:
                    o = new RefundResponse(responseMessage);
                    break;
                case CASHOUT_ONLY:
                    o = new CashoutOnlyResponse(responseMessage);
                    break;
                default:
                    break;
            }
            if (o != null && !((AbstractChargeResponse) o).wasCustomerReceiptPrinted()) {
                if (((AbstractChargeResponse) o).getCustomerReceipt().trim().length() > 0) {
                    String merchantCopy = ((AbstractChargeResponse) o).getCustomerReceipt().replace("CUSTOMER COPY", "MERCHANT COPY");
                    printProcessor.printEftposDocket(merchantCopy, request, true);
                    if (context.getEftpos().isPrintReceipts()) {
                        printProcessor.printEftposDocket(((AbstractChargeResponse) o).getCustomerReceipt(), request, true);
                    }
                } else {
                    MelveFen.LOG.info("Empty receipt not printed");
                }
            }
        } catch (Exception ex) {
            MelveFen.LOG.info("There is a problem with printing Transaction Ref: " + request.getTransaction().getTransactionReference());
            MelveFen.LOG.error(ex.getMessage(), ex);
        }
    }

    /**
     * SUCCESS also copies tip, cashout and card scheme; FAILED becomes CANCELLED when wasCanceled
     * is set or the host text contains "cancel" in any case. The SPI is told the operation is
     * complete and receipts print before the latch is released, so doInBackground returns only
     * after printing.
     */
    private void setOperationCompletedStatus(TransactionFlowState state) {
        String hostResponse = null;
        String cardType = null;
        if (state.getResponse() != null) {
            Message response = state.getResponse();
            hostResponse = response.getDataStringValue("host_response_text");
            MelveFen.LOG.info("Assembly host_response:" + hostResponse);
            MelveFen.LOG.info("Scheme:" + response.getDataStringValue("scheme_name") + " of type " + response.getDataStringValue("scheme_app_name"));
            cardType = response.getDataStringValue("scheme_name");
        }
        switch (state.getSuccess()) {
            case SUCCESS:
                status = new AssemblyTransactionStatus(AssemblyTransactionState.SUCCESS, state.getPosRefId());
                setTipAmountFromEftpos(state);
                status.setCardType(cardType);
                break;
            case FAILED:
                if (wasCanceled || (hostResponse != null && hostResponse.toUpperCase().contains("CANCEL"))) {
                    status = new AssemblyTransactionStatus(AssemblyTransactionState.CANCELLED, state.getPosRefId());
                } else {
                    status = new AssemblyTransactionStatus(AssemblyTransactionState.FAILED, state.getPosRefId());
                }
                break;
            case UNKNOWN:
                status = new AssemblyTransactionStatus(AssemblyTransactionState.UNKNOWN, state.getPosRefId());
                break;
        }

        context.getAssemblyEftposSpi().setOperationComplete();
        printReceipt(state);
        waitForResult.countDown();

    }

    /**
     * Positive tip and cashout cents become dollars, e.g. a tip of 250 becomes 2.50 with its RRN.
     * Errors are logged so completion carries on.
     */
    private void setTipAmountFromEftpos(TransactionFlowState state) {
        try {
            PurchaseResponse purchaseResponse = new PurchaseResponse(state.getResponse());
            if (purchaseResponse.getTipAmount() > 0) {
                Price tipFromEftposTerminal = new Price(FinanceUtils.centsToDollarCents(purchaseResponse.getTipAmount()).toString());
                status.setTipAmount(tipFromEftposTerminal);
                status.setTipRRN(purchaseResponse.getRRN());
            }

            if (purchaseResponse.getCashoutAmount() > 0) {
                status.setCashoutAmount(new Price(FinanceUtils.centsToDollarCents(purchaseResponse.getCashoutAmount()), 0.01));
            }
        } catch(Exception ex) {
            MelveFen.LOG.error(ex);
        }
    }

    /**
     * A host response containing "cancel" sets wasCanceled here too, so the on-screen message
     * agrees with the CANCELLED status; UNKNOWN leaves the message unchanged. Signals are
     * disconnected and the UI closed after the latch is released, so doInBackground may return
     * before the dialog closes.
     */
    private void handleFinishedState(TransactionFlowState state) {
        if(state.getResponse() != null) {
            String response = state.getResponse().getDataStringValue("host_response_text");
            if(response != null && response.toLowerCase().contains("cancel")) {
                wasCanceled = true;
            }
        }

        switch (state.getSuccess()) {
            case SUCCESS:
                gui.setMessage(getStringFor("TRANSACTION_SUCCESS"), IntegratedPaymentUI.FeedbackStatus.INFO);
                setOperationCompletedStatus(state);
                break;
            case FAILED:
                if(wasCanceled) {
                    gui.setMessage(getStringFor("TRANSACTION_CANCELLED"), IntegratedPaymentUI.FeedbackStatus.ERROR);
                } else {
                    gui.setMessage(getStringFor("TRANSACTION_FAILED"), IntegratedPaymentUI.FeedbackStatus.ERROR);
                }
                setOperationCompletedStatus(state);
                break;
            case UNKNOWN:
                setOperationCompletedStatus(state);
                break;
        }
        // disconnectAll drops every listener on these signals, not only this processor's.
        gui.getOptionSignal().disconnectAll();
        gui.getCancelSignal().disconnectAll();
        gui.closeBlockingInterface();
    }

    @Override
    protected void process(List<AssemblyEvent> chunks) {
        for (AssemblyEvent event : chunks) {
            MelveFen.LOG.info("Received Assembly Event : " + event.getEventType().name());
            MelveFen.LOG.info("Received Assembly Event Details : " + event.getEventDetails());
            switch (event.getEventType()) {
                case TRANSACTION_EVENT:
                    handleTransactionEvent(event);
                    break;
                case SPI_STATE_CHANGE_EVENT:
                    handleSpiStateChangeEvent(event);
                    break;
                default:
                    MelveFen.LOG.info("UnExpected EventType " + event.getEventType().name());
                    break;
            }
        }
    }

    /**
     * Only logs connection loss or restore mid-transaction; other statuses are ignored and the
     * transaction keeps waiting.
     */
    private void handleSpiStateChangeEvent(AssemblyEvent<SpiStatus> event) {
        SpiStatus spiStatus = event.getEventDetails();
        MelveFen.LOG.info("handle SpiState Change Event " + spiStatus.name());
        switch (spiStatus) {
            case PAIRED_CONNECTING:
                MelveFen.LOG.info("Connection Lost to the EFTPOS Terminal in the midst of transaction");
                break;
            case PAIRED_CONNECTED:
                MelveFen.LOG.info("Connection restored to the EFTPOS Terminal in the midst of a transaction");
                break;
        }
    }

    /**
     * Closes the blocking UI without touching the latch or status.
     */
    public void closeDialog() {
        gui.closeBlockingInterface();
    }
}
