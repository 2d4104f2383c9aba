/*
 * Voids an open preauth tab by sending DELETE to /tabs/ followed by the referred transaction's
 * completion reference, with the key also added as a query parameter. Construction throws
 * IllegalStateException unless a referred transaction with a non-empty completion reference
 * exists. The void-tab reply is reduced to one status word. That word is recorded as the voiding
 * transaction's reason and mapped to APPROVED for OK and DECLINED for anything else.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.representation.Form;

import java.io.IOException;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public class TyroWebPreauthVoid extends TyroWebRequest<PreauthResult> {

    public TyroWebPreauthVoid(TyroWebContext context) {
        super(context);
        // Checked at construction so getEndpoint can dereference the referred transaction and its
        // completion reference without further checks.
        if (context.getPreauthRequest().getTxn().getReferredTxn() == null) {
            throw new IllegalStateException("A void request must have a referring transaction");
        }
        PreauthTransaction referredTxn = context.getPreauthRequest().getTxn().getReferredTxn();
        if (StringUtils.isEmpty(referredTxn.getCompletionRef())) {
            throw new IllegalStateException("To void a preauth transaction, it must have a completion ref");
        }
    }

    public PreauthResult doVoid() {
        PreauthResult result = null;
        result = doRequest();
        return result;
    }

    @Override
    protected String getMethod() {
        // Replaces the base request method with DELETE for this tab endpoint.
        return "DELETE";
    }

    @Override
    protected String getRequestType() {
        return "Performing Preauth Void";
    }

    /**
     * With completion reference ABC and key k1 this yields /tabs/ABC?key=k1.
     */
    @Override
    protected String getEndpoint() {
        // void the named tab
        return new StringBuilder().append("/tabs/")
                .append(context.getPreauthRequest().getTxn().getReferredTxn().getCompletionRef())
                .append("?")
                .append("key")
                .append("=")
                .append(context.getKey())
                .toString();
    }

    @Override
    protected String parseResponse(String entity) throws XmlPullParserException, IOException {
        // parse the xml text
        KXmlParser parser = TyroWebHelper.makeXmlParser(entity);
        // Same strict layout as the consume parse but with a void-tab root: a result of OK yields
        // "OK", and any other structure throws XmlPullParserException.
        parser.require(KXmlParser.START_TAG, null, "void-tab");
        parser.nextTag();
        parser.require(KXmlParser.START_TAG, null, "result");
        parser.next(); // move to text which is actual result
        String statusValue = parser.getText();
        parser.next();
        parser.require(KXmlParser.END_TAG, null, "result");
        parser.nextTag();
        parser.require(KXmlParser.END_TAG, null, "void-tab");
        return statusValue;
    }

    @Override
    protected PreauthResult postGoodResponse(String statusValue) {
        PreauthRequest request = context.getPreauthRequest();
        PreauthTransaction voidingTxn = request.getTxn();
        context.getPreauthRequest().getTxn().getReferredTxn();
        // The raw status word is kept as the reason, so a declined void records the terminal's own
        // word.
        voidingTxn.setReason(statusValue);
        EftposStatus eftposStatus = "OK".equals(statusValue) ? EftposStatus.APPROVED : EftposStatus.DECLINED;
        // The status word doubles as the result's message even when it is OK, and no finance unit
        // is attached.
        PreauthResult result = new PreauthResult(request, eftposStatus, statusValue, null);
        return result;
    }

    @Override
    protected Form createForm() {
        // The key is also added to the form, in addition to the endpoint query string.
        Form form = new Form();
        form.add("key", context.getKey());
        return form;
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
