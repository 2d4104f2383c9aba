/*
 * Builds the form that starts a purchase or refund on the payment server, and turns the finished
 * transaction status back into an EftposResult. The class fills in the hooks of TyroWebRequest:
 * request label, endpoint, form, result building and cancelled result. doTransaction simply
 * returns what the inherited doRequest produces. The request's EftposTransaction is read to build
 * the form, then written back with the authorisation code, references, surcharge and paid amounts
 * once a status arrives.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.util.Price;

import com.sun.jersey.api.representation.Form;

import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.EftposResult;

public class TyroWebPurchase extends TyroWebRequest<EftposResult> {

    public TyroWebPurchase(TyroWebContext context) {
        super(context);
    }

    @Override
    protected String getRequestType() {
        return "Performing Transaction";
    }

    @Override
    protected String getEndpoint() {
        return "/transactions";
    }

    public EftposResult doTransaction() {
        EftposResult result = null;
        result = doRequest();
        return result;
    }

    @Override
    protected Form createForm() {
        // The transaction from the request supplies every amount used below.
        EftposTransaction txn = context.getRequest().getTransaction();
        Form form = new Form();
        // The XOR picks a refund when exactly one of these holds: the paid amount is negative, or
        // the request is a reversal. For example, paid -5.00 without reversal gives a refund,
        // while paid -5.00 with reversal gives a purchase.
        if (context.getRequest().getTransaction().getPaid().lessThan(Price.ZERO_DOLLAR) ^ context.getRequest().isReversal()) {
            form.add("type", "refund");
            // The refund amount is paid plus tip and keeps the sign of that sum.
            form.add("refundAmount", cents(txn.getPaid().add(txn.getTip())));
        } else {
            form.add("type", "purchase");
            // The tip is included in the charged amount, so paid 20.00 with tip 2.00 sends the
            // cents of 22.00.
            Price total = txn.getPaid().add(txn.getTip());
            form.add("purchaseAmount", cents(total));

            // Surcharging is requested only when a virtual EFTPOS is linked and has auto-surcharge
            // set. Otherwise it is explicitly disabled.
            if ((txn.getVirtualEftpos() != null) && txn.getVirtualEftpos().isAutoSurcharge()) {
                form.add("enableSurcharge", "true");
            } else {
                form.add("enableSurcharge", "false");
            }
            // Cash-out is sent only when it is present and not zero.
            if ((txn.getCashOut() != null) && !Price.ZERO_DOLLAR.equals(txn.getCashOut())) {
                form.add("cashoutAmount", cents(txn.getCashOut()));
            }
            // These flags ask for the extra-data and tip data that TyroWebTxnStatus parses,
            // including the surcharge amount read in formEftposResult.
            form.add("returnExtraDataOnCompletion", "true");
            form.add("returnTipDataOnCompletion", "true");
        }
        // The key and the receipt flag are added for both purchase and refund.
        form.add("key", context.getKey());
        form.add("integratedReceipt", context.isPrintReceipts() ? "true" : "false");
        return form;
    }

    @Override
    protected EftposResult formEftposResult(TyroTxnStatus inputStatus) {
        // The card type may be null, in which case the result carries a null finance unit.
        TyroTxnStatus.CardType type = inputStatus.getCardType();
        EftposTransaction eftTxn = context.getRequest().getTransaction();
        eftTxn.setAuthCode(inputStatus.getAuthCode());
        eftTxn.setTransactionReference(inputStatus.getTxnRef());
        eftTxn.setTipReference(inputStatus.getTipRef());

        Price surcharge = eftTxn.getSurcharge();
        Price paid = eftTxn.getPaid();
        VirtualEftpos vEft = eftTxn.getVirtualEftpos();
        // The surcharge from the terminal replaces the stored one only for auto-surcharge
        // purchases. A missing value counts as zero. Paid 20.00 with a 0.30 surcharge becomes
        // 20.30, which is stored as both paid and tendered.
        if (vEft != null && vEft.isAutoSurcharge() && !context.getRequest().isReversal()) {
            surcharge = inputStatus.getSurcharge() == null ? Price.ZERO_DOLLAR : inputStatus.getSurcharge();
            paid = eftTxn.getPaid().add(surcharge);
        }
        eftTxn.setSurcharge(surcharge);
        eftTxn.setPaid(paid);
        eftTxn.setTendered(paid);

        Price cashout = eftTxn.getCashOut();
        // A tip reported by the terminal takes priority over the tip stored on the transaction.
        Price tip = inputStatus.getTip() != null ? inputStatus.getTip() : eftTxn.getTip();
        String explicitError = (txnStatus.getError() != null) && !txnStatus.getError().isEmpty() ? txnStatus.getError() : null;

        // Negation applies only to the local values passed to the result, after the transaction
        // fields were set. The stored transaction therefore keeps positive amounts, and a reversal
        // reports zero cash-out.
        if (context.getRequest().isReversal()) {
            paid = paid.negate();
            surcharge = surcharge != null ? surcharge.negate() : Price.ZERO_DOLLAR;
            tip = tip != null ? tip.negate() : Price.ZERO_DOLLAR;
            cashout = Price.ZERO_DOLLAR;
        }
        EftposResult result = new EftposResult(context.getRequest(), inputStatus.getStatus(),
                type == null ? null : FinanceUnit.getUnitForName(type.getMelveFenLabel()),
                paid, tip, surcharge, cashout, context.getTid(), explicitError);
        return result;
    }

    @Override
    protected EftposResult getCancelledResult(TyroTxnStatus cancelledStatus) {
        // Any cancellation maps to a CANCELLED adjustment, whatever the content of the status.
        return EftposResult.adjustment(context.getRequest(), EftposStatus.CANCELLED);
    }
}
