/*
 * Adjusts the tip on an already processed transaction. It posts the new tip in cents to the
 * completions endpoint named by the transaction's tip reference, then reads the XML result. Each
 * recognised result shows a dialog, and an unknown value shows an error dialog. The outcome
 * becomes an adjustment EftposResult: APPROVED only for OK, DECLINED for other answers, and ERROR
 * when no response arrives or the call throws.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.io.IOException;
import java.io.StringReader;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.webservice.RestHelper;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TyroWebTipAdjust extends TyroWebAction {

    /**
     * Element names in the completion reply. The result text is read only inside a tip-completion
     * element.
     */
    private final String TIP_COMPLETION = "tip-completion";
    private final String RESULT_KEY = "result";

    public TyroWebTipAdjust(TyroWebContext context) {
        super(context);
    }

    public EftposResult doTransaction() {


        // The tip reference is the one TyroWebPurchase stores from the terminal status.
        String url = context.getBaseUrlBuilder().append("/completions/").
                append(context.getRequest().getTransaction().getTipReference()).toString();
        RestHelper helper = new RestHelper();
        WebResource resource = helper.getResource(url, TIMEOUT, TIMEOUT);
        Form form = new Form();
        form.add("key", context.getKey());
        // The tip is sent as a whole number of cents, for example "250" for 2.50.
        form.add("tipAmount", "" + context.getRequest().getTransaction().getTip().getNumCents());

        MelveFen.LOG.info("Attempting to adjust the tip amount of "
                + context.getRequest().getTransaction().getTipReference());
        EftposResult result = null;
        try {
            // XML is requested so that parseResponse can read the reply.
            ClientResponse response = TyroWebHelper.addHeaderInfo(resource).accept(MediaType.TEXT_XML_TYPE).post(ClientResponse.class, form);
            // A null response leaves result null, which becomes ERROR further down.
            if (response == null) {
                MelveFen.LOG.warn("Cannot adjust tip amount:");
            } else {
                // parseResponse is true only for an OK result. A parsed but unsuccessful reply is
                // reported as DECLINED.
                if (parseResponse(response.getEntity(String.class))) {
                    result = EftposResult.adjustment(context.getRequest(), EftposStatus.APPROVED);
                } else {
                    result = EftposResult.adjustment(context.getRequest(), EftposStatus.DECLINED);
                }
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot adjust tip amount, bad request.", ex);
        }
        // Covers both the null response and any exception thrown during the post or parsing.
        if (result == null) {
            result = EftposResult.adjustment(context.getRequest(), EftposStatus.ERROR);
        }
        return result;
    }

    /**
     * Walks the whole document. Without a result element inside tip-completion, the default
     * SystemError is passed on, which yields false along with a dialog. A null response returns
     * false with no dialog.
     */
    boolean parseResponse(String response) throws XmlPullParserException, IOException {
        if (response == null) {
            return false;
        }
        StringReader reader = new StringReader(response);
        KXmlParser parser = new KXmlParser();
        parser.setInput(reader);
        if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
            parser.nextTag();
        }
        boolean hasResult = false;
        String result = TyroTipAdjustState.SystemError.name();
        String name;
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            int type = parser.getEventType();
            if (type == XmlPullParser.START_TAG) {
                name = parser.getName();
                // After the tip-completion start tag, one token is skipped and the name read
                // again, so a result placed directly next to it is picked up in the same turn.
                // Otherwise hasResult stays true and a later turn finds it.
                if (TIP_COMPLETION.equals(name)) {
                    hasResult = true;
                    //skip attribute;
                    parser.nextToken();
                    name = parser.getName();
                }
                if (RESULT_KEY.equals(name) && hasResult) {
                    parser.require(XmlPullParser.START_TAG, null, RESULT_KEY);
                    // nextText leaves the parser on the result end tag, and nextTag moves past it.
                    result = parser.nextText();
                    parser.nextTag();
                }
            }
            parser.nextToken();
        }
        return handleResult(result);
    }

    /**
     * valueOf is exact and case-sensitive. A null result is turned into the text "null", which
     * matches no constant and so takes the unknown-response path. For example, "AlreadyVoided"
     * shows the voided message and returns false, while "ok" in lower case is treated as unknown.
     */
    boolean handleResult(String theResult) {
        MelveFen.LOG.info("Got response " + theResult + " for tip adjustment");
        TyroTipAdjustState state = null;
        try {
            state = TyroTipAdjustState.valueOf(theResult == null ? "null" : theResult);
        } catch (IllegalArgumentException ex) {
            MelveFen.LOG.error("Cannot parse returned value. Improper or unknown response:", ex);
            context.getGuiHandler().displayOkDialog("Tip Adjustment",
                    "Unknown response from Tyro. Please inform MelveFen or Tyro immediately:" + theResult);
            return false;
        }

        String message = null;
        switch (state) {
            case OK:
                message = "Transaction has been successfully adjusted";
                break;
            case AlreadyCompleted:
                message = "That transaction has already been completed. No further adjustments can be performed";
                break;
            case AlreadyVoided:
                message = "That transaction has already been voided. No adjustment can be performed.";
                break;
            case SystemError:
                message = "An unexpected problem has occurred, please contact Tyro";
                break;
            case UnknownTransaction:
                message = "That transaction reference number is unknown.";
                break;
        }
        // Every recognised state shows a dialog before the boolean is returned.
        context.getGuiHandler().displayOkDialog("Tip Adjustment", message);

        return TyroTipAdjustState.OK.equals(state);
    }

    /**
     * Constant names must equal the result text sent by the server, because handleResult maps it
     * with valueOf.
     */
    enum TyroTipAdjustState {

        OK,
        AlreadyCompleted,
        AlreadyVoided,
        UnknownTransaction,
        SystemError
    }
}
