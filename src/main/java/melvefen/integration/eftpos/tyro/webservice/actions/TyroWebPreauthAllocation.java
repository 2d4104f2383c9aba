/*
 * Opens a Tyro tab for a preauth, using the request transaction's amount as the tab limit. When
 * the terminal completes, its references are copied onto that transaction and saved, including the
 * completion reference that the consume and void requests later require on their referred
 * transaction.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import com.sun.jersey.api.representation.Form;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;

/**
 * Allocates a preauth transaction - makes a request to allocate the amount
 */
public class TyroWebPreauthAllocation extends TyroWebRequest<PreauthResult> {

    public TyroWebPreauthAllocation(TyroWebContext context) {
        super(context);
    }

    /**
     * Do the allocation
     */
    public PreauthResult doAllocation() {
        // Returns whatever doRequest yields; this class only supplies the overridden hooks below.
        PreauthResult result = null;
        result = doRequest();
        return result;
    }

    @Override
    protected String getRequestType() {
        return "Performing Preauth Allocation";
    }

    @Override
    protected String getEndpoint() {
        return "/transactions";
    }

    @Override
    protected Form createForm() {
        PreauthRequest request = context.getPreauthRequest();
        PreauthTransaction txn = request.getTxn();

        // Sent as type openTab with the amount as tabLimit; integratedReceipt holds the context's
        // print setting as the literal text true or false, and extra data on completion is always
        // requested.
        Form form = new Form();
        form.add("key", context.getKey());
        form.add("type", "openTab");
        form.add("tabLimit", cents(txn.getAmount()));
        form.add("integratedReceipt", context.isPrintReceipts() ? "true" : "false");
        form.add("returnExtraDataOnCompletion", "true");

        return form;
    }

    @Override
    protected PreauthResult getCancelledResult(TyroTxnStatus cancelledStatus) {
        // the card type could be null...
        TyroTxnStatus.CardType type = cancelledStatus.getCardType();
        // The finance unit is kept only when the cancelled status reports a card type; otherwise
        // it is null.
        return new PreauthResult(context.getPreauthRequest(), EftposStatus.CANCELLED, "User Cancelled this request",
                type == null ? null : FinanceUnit.getUnitForName(type.getMelveFenLabel()));
    }

    @Override
    protected PreauthResult formEftposResult(TyroTxnStatus inputStatus) {
        // we have complete responses

        TyroTxnStatus.CardType type = inputStatus.getCardType();

        PreauthRequest request = context.getPreauthRequest();
        PreauthTransaction txn = request.getTxn();
        if (txn.getIdentifier() != null) {
            txn.setIdentifier(context.getTxnId());
        }
        // The auth code, RRN, transaction reference and completion reference are written and
        // persisted by save() before the result is built, so a later consume or void can read the
        // completion reference from this transaction.
        txn.setAuthCode(inputStatus.getAuthCode());		// the authorisation code
        txn.setRrn(inputStatus.getRrn());			// the rrn	
        txn.setTxnReference(inputStatus.getTxnRef());	// the transaction referrence
        txn.setCompletionRef(inputStatus.getCompletionRef());
        if (type != null) {
            txn.setCardType(type.name());
        }
        txn.save();

        // Stays null unless txnStatus carries a non-empty error.
        String explicitError = null;
        // and the result of the request is as the method suggests
        if (txnStatus.getError() != null && !txnStatus.getError().isEmpty()) {
            explicitError = txnStatus.getError();
        }

        PreauthResult result = new PreauthResult(context.getPreauthRequest(), inputStatus.getStatus(), explicitError,
                type == null ? null : FinanceUnit.getUnitForName(type.getMelveFenLabel()));
        return result;
    }
}
