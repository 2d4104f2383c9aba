/*
 * Closes a previously opened preauth tab for a final amount. The constructor rejects a transaction
 * with no referred transaction, or one whose referred transaction has no completion reference, so
 * the endpoint can always build /tabs/ followed by that reference. The terminal's close-tab reply
 * is parsed down to a single status word. postGoodResponse maps that word to APPROVED for OK and
 * DECLINED for anything else, adding a readable error for each known failure word.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.representation.Form;

import java.io.IOException;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public class TyroWebPreauthConsume extends TyroWebRequest<PreauthResult> {

    public TyroWebPreauthConsume(TyroWebContext yourContext) {
        super(yourContext);
        // Both checks run at construction, so an unusable consume throws IllegalStateException
        // before any request is sent.
        if (yourContext.getPreauthRequest().getTxn().getReferredTxn() == null) {
            throw new IllegalStateException("A consuming request must have a referring transaction");
        }
        PreauthTransaction referredTxn = yourContext.getPreauthRequest().getTxn().getReferredTxn();
        if (StringUtils.isEmpty(referredTxn.getCompletionRef())) {
            throw new IllegalStateException("To close a preauth transaction, it must have a completion ref");
        }
    }

    /**
     * Do the consume
     */
    public PreauthResult doConsume() {
        PreauthResult result = null;
        result = doRequest();
        return result;
    }

    @Override
    protected String getRequestType() {
        return "Performing Preauth Consumption";
    }

    @Override
    protected String getEndpoint() {
        // complete the named tab
        return "/tabs/" + context.getPreauthRequest().getTxn().getReferredTxn().getCompletionRef();
    }

    @Override
    protected Form createForm() {
        PreauthRequest request = context.getPreauthRequest();
        PreauthTransaction txn = request.getTxn();

        Form form = new Form();
        form.add("key", context.getKey());
        // Only the key and the consuming transaction's own amount are sent; an amount above the
        // preallocated limit comes back as InvalidAmount.
        form.add("tabAmount", cents(txn.getAmount()));
        return form;
    }

    @Override
    protected String parseResponse(String entity) throws XmlPullParserException, IOException {
        // parse the xml text
        KXmlParser parser = TyroWebHelper.makeXmlParser(entity);
        // Expects exactly close-tab containing one result element with text, for example a result
        // of OK yields "OK"; each require throws XmlPullParserException when the next node
        // differs, so any other layout fails the parse.
        parser.require(KXmlParser.START_TAG, null, "close-tab");
        parser.nextTag();
        parser.require(KXmlParser.START_TAG, null, "result");
        parser.next(); // move to text which is actual result
        String statusValue = parser.getText();
        parser.next();
        parser.require(KXmlParser.END_TAG, null, "result");
        parser.nextTag();
        parser.require(KXmlParser.END_TAG, null, "close-tab");
        return statusValue;
    }

    @Override
    protected PreauthResult postGoodResponse(String statusValue) {
        EftposStatus status;
        // For example, "AlreadyVoided" gives DECLINED with the already-voided message, and an
        // unlisted word such as "Busy" gives DECLINED, a log warning and the error "Tyro Error".
        if ("OK".equals(statusValue)) {
            status = EftposStatus.APPROVED;
        } else {
            // the only other status available
            status = EftposStatus.DECLINED;
        }
        // get whatever error we have
        String error = null;
        if (!statusValue.equals("OK")) {
            if (statusValue.equals("AlreadyCompleted")) {
                error = "This Tab has already been closed.";
            } else if (statusValue.equals("AlreadyVoided")) {
                error = "This Tab has already been voided and cannot be closed.";
            } else if (statusValue.equals("UnknownTransaction")) {
                error = "There is no tab for the corresponding completion ID.";
            } else if (statusValue.equals("InvalidAmount")) {
                error = "The amount cannot be greater than the preallocated amount";
            } else {
                // we got some kind of unknown exception 
                MelveFen.LOG.warn("Got unknown response for Preauth Completion:" + statusValue);
                error = "Tyro Error";
            }
        }
        // The finance unit comes from the card type already stored on the consuming transaction,
        // not from the terminal reply.
        PreauthResult result = new PreauthResult(context.getPreauthRequest(), status, error,
                FinanceUnit.getUnitForName(context.getPreauthRequest().getTxn().getCardType()));
        return result;
    }

    @Override
    protected PreauthResult formEftposResult(TyroTxnStatus inputStatus) {
        return null;
    }

    @Override
    protected PreauthResult getCancelledResult(TyroTxnStatus cancelledStatus) {
        // the card type could be null
        TyroTxnStatus.CardType type = cancelledStatus.getCardType();
        // A cancel may carry no card type, which leaves the unit null.
        return new PreauthResult(context.getPreauthRequest(), EftposStatus.CANCELLED, "User Cancelled this request",
                type == null ? null : FinanceUnit.getUnitForName(type.getMelveFenLabel()));
    }
}
