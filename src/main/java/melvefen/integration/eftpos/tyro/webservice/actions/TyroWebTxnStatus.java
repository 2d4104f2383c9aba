/*
 * Polls a single transaction. It sends a GET to the transactions endpoint for the context's
 * transaction id and translates the XML into a TyroTxnStatus. The reply is read in a fixed element
 * order: display messages, an optional question with options, receipts, and, when the status is
 * COMPLETE, the completion details and extra data. The error field is shared between cancel and
 * getStatus. Once it is set, by cancel or by a failed request, every later poll returns ERROR with
 * that message and makes no request.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.webservice.RestHelper;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

class TyroWebTxnStatus extends TyroWebAction {

    /**
     * Built once in the constructor, so the transaction id in the URL is fixed at construction
     * even if translateResponse later updates the context id.
     */
    private String url;
    private WebResource resource;
    /**
     * Null while polling can continue. A non-null value makes getStatus short-circuit to ERROR.
     */
    private String error = null;

    TyroWebTxnStatus(TyroWebContext context) {
        super(context);
        url = context.getBaseUrlBuilder().append("/transactions/").append(context.getTxnId()).toString();
        RestHelper helper = new RestHelper();
        // The per-context timeout replaces the inherited default and is used for both timeout
        // arguments below.
        TIMEOUT = context.getTimeout();
        resource = helper.getSslResource(url,
                TyroWebHelper.createTrustManager(context.getServer(), context.getGuiHandler()), TIMEOUT, TIMEOUT);
        resource = helper.addParameter(resource, "key", context.getKey());
    }

    public TyroTxnStatus getStatus() {
        // The lock makes the check see a reason written by cancel under the same lock.
        synchronized (this) {
            if (error != null) {
                TyroTxnStatus status = new TyroTxnStatus(EftposStatus.ERROR, context.getTxnId());
                status.setMessage(error);
                return status;
            }
        }
        try {
            MelveFen.LOG.info("Sending getResponse");
            ClientResponse response = TyroWebHelper.addHeaderAndGetXml(resource, ClientResponse.class);
            MelveFen.LOG.info("Received getResponse");
            MelveFen.LOG.info("URI: GET " + resource.getURI());
            // A non-200 reply is turned into a UniformInterfaceException so that it follows the
            // same path as client errors.
            if (response.getStatus() != 200) {
                throw new UniformInterfaceException(response);
            }
            MelveFen.LOG.info("Successful communication with Tyro Server for Transaction status:" + context.getTxnId());


            return translateResponse((String) response.getEntity(String.class));

        } catch (UniformInterfaceException ex) {
            MelveFen.LOG.error("Error communicating with Tyro Server for Transaction status:" + context.getTxnId(), ex);
            ex.getResponse().getStatus();

            // Both failure paths return ERROR and also set error, so one failed request stops all
            // further polling.
            TyroTxnStatus tyroStatus = new TyroTxnStatus(EftposStatus.ERROR, context.getTxnId());
            tyroStatus.setMessage("Error communicating with Tyro Server - Transaction " + context.getTxnId());
            error = "Cannot communicate with Tyro Server - Transaction " + context.getTxnId();
            return tyroStatus;
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot communicate with Tyro Server for Transaction status:" + context.getTxnId(), ex);
            TyroTxnStatus tyroStatus = new TyroTxnStatus(EftposStatus.ERROR, context.getTxnId());
            tyroStatus.setMessage("Cannot communicate with Tyro Server - Transaction " + context.getTxnId());
            error = "Cannot communicate with Tyro Server - Transaction " + context.getTxnId();
            return tyroStatus;
        }
    }

    /**
     * Any parsing exception becomes an ERROR status with a bad-xml message, so this method returns
     * a status rather than throwing.
     */
    TyroTxnStatus translateResponse(String response) {
        MelveFen.LOG.info("TyroWebTxnStatus:translateResponse() Tyro response:" + response);
        TyroTxnStatus status = null;
        try {
            KXmlParser parser = TyroWebHelper.makeXmlParser(response);
            //starts at transaction
            parser.require(XmlPullParser.START_TAG, null, "transaction");
            // The status attribute sets the initial completion state, and the id from the reply
            // replaces the context's transaction id.
            EftposStatus completion = EftposStatus.translate(parser.getAttributeValue(null, "status"));
            context.setTxnId(parser.getAttributeValue(null, "id"));
            status = new TyroTxnStatus(completion, context.getTxnId());
            parser.nextTag();
            //should now be at the display attr
            handleMessages(parser, status);
            //should now be at question;
            handleQuestions(parser, status);
            //should now be at receipts
            handleReceipts(parser, status);
            //should be a complete
            handleCompleteTxn(parser, status);
        } catch (Exception ex) {
            status = new TyroTxnStatus(EftposStatus.ERROR, context.getTxnId());
            status.setMessage("Error while receiving response from Tyro - bad xml.");
            MelveFen.LOG.error("Error while receiving response from Tyro - bad xml:", ex);
        }
        return status;
    }

    /**
     * Only the text of the last message is kept. For display messages "Present card" then
     * "Processing", the status message is "Processing". Without a display element the message is
     * left unset and the parser does not move.
     */
    private void handleMessages(KXmlParser parser, TyroTxnStatus status) throws Exception {
        if ("display".equals(parser.getName())) {

            String lastMessage = null;
            //we are at message, want to run through all the messages.
            parser.nextTag();
            while ("message".equals(parser.getName())) {
                lastMessage = parser.getAttributeValue(null, "text");
                // The first nextTag reaches the message end tag, and the second reaches the next
                // message or the display end tag.
                parser.nextTag();
                //now move to the next message
                parser.nextTag();
            }
            status.setMessage(lastMessage);
            // Moves past the closing display tag to the next section.
            parser.nextTag();
        }
    }

    /**
     * Options are kept in document order. When there is no question, both the question and its
     * options are cleared to null.
     */
    private void handleQuestions(KXmlParser parser, TyroTxnStatus status) throws Exception {
        if ("question".equals(parser.getName())) {
            String qText = parser.getAttributeValue(null, "text");
            parser.nextTag();
            List<String> options = new ArrayList<>();
            while ("option".equals(parser.getName())) {
                options.add(parser.getAttributeValue(null, "value"));
                parser.nextTag();
                // Two steps are needed, to the option end tag and then to the next option or the
                // question end tag.
                parser.nextTag();
            }
            status.setQuestion(qText);
            status.setQuestionOptions(options);
            parser.require(XmlPullParser.END_TAG, null, "question");
            parser.nextTag();
        } else {
            status.setQuestion(null);
            status.setQuestionOptions(null);
        }
    }

    /**
     * Each receipt records its text and whether a signature is needed. Boolean.valueOf treats a
     * missing attribute or any value other than "true" (in any case) as false. Without a receipts
     * element, setReceipts is not called.
     */
    private void handleReceipts(KXmlParser parser, TyroTxnStatus status) throws Exception {
        //should be displaying 0 to many receipts
        if ("receipts".equals(parser.getName())) {
            parser.nextTag();
            List<TyroReceipt> receipts = new ArrayList<>();
            //now we drop out to either end_receipts or receipt
            while ("receipt".equals(parser.getName())) {
                boolean sigReq = Boolean.valueOf(parser.getAttributeValue(null, "signature-required"));
                // nextText leaves the parser on the receipt end tag, and nextTag moves on to the
                // next receipt or the closing receipts tag.
                String text = parser.nextText();
                TyroReceipt receipt = new TyroReceipt(sigReq, text);
                receipts.add(receipt);
                parser.nextTag();
            }
            status.setReceipts(receipts);
            parser.require(XmlPullParser.END_TAG, null, "receipts");
            parser.nextTag();
        }
    }

    /**
     * Runs only when the status is COMPLETE, reading children until the closing transaction tag.
     * Keys missing from the reply stay null and are passed on as null.
     */
    private void handleCompleteTxn(KXmlParser parser, TyroTxnStatus status) throws Exception {
        if (EftposStatus.COMPLETE.equals(status.getStatus())) {
            Map<String, String> keyValueMap = new HashMap<>();
            keyValueMap.put("card", null);
            keyValueMap.put("transaction-reference", null);
            keyValueMap.put("authorisation-code", null);
            keyValueMap.put("result", null);
            keyValueMap.put("tip-completion-reference", null);
            keyValueMap.put("tip-amount", null);
            keyValueMap.put("completion-reference", null);
            while (!"transaction".equals(parser.getName())) {
                String name = parser.getName();
                if (keyValueMap.containsKey(name)) {
                    // The card value comes from its nested type element, not from text directly
                    // inside card.
                    if ("card".equals(name)) {
                        //this is the only one with an embedded tag
                        parser.nextTag();
                        parser.require(XmlPullParser.START_TAG, null, "type");
                        keyValueMap.put(name, parser.nextText());
                        parser.require(XmlPullParser.END_TAG, null, "type");
                        parser.nextTag();
                    } else {
                        keyValueMap.put(name, parser.nextText());
                    }
                    //now at the end tag
                    parser.require(XmlPullParser.END_TAG, null, name);
                    parser.nextTag();
                } else if ("extra-data".equals(name)) {
                    handleExtraData(parser, status);
                } else {
                    System.out.println("Not handling:" + name);
                    // Unrecognised elements may hold at most one text node. An unrecognised
                    // element with child elements fails the require below, and the whole status
                    // becomes ERROR.
                    if (parser.next() == XmlPullParser.TEXT) {
                        //there is something here - skip it.
                        parser.nextTag();
                    }
                    parser.require(XmlPullParser.END_TAG, null, name);
                    parser.nextTag();
                }
            }

            // These run after the loop, so the card type from card/type replaces any set from
            // extra-data. The result element also replaces the COMPLETE status with its own
            // translated value.
            status.setCardType(TyroTxnStatus.CardType.translate(keyValueMap.get("card")));
            status.setTxnRef(keyValueMap.get("transaction-reference"));
            status.setAuthCode(keyValueMap.get("authorisation-code"));
            status.setStatus(EftposStatus.translate(keyValueMap.get("result")));
            status.setTipCompletion(keyValueMap.get("tip-completion-reference"));
            status.setTip(keyValueMap.get("tip-amount"));
            status.setCompletionRef(keyValueMap.get("completion-reference"));
        }
    }

    /**
     * Reads rrn, card-type and surcharge-amount. Other children are skipped the same way as
     * unknown completion elements. On return the parser is on the tag after the closing extra-data
     * tag.
     */
    private void handleExtraData(KXmlParser parser, TyroTxnStatus status) throws Exception {
        //need to convert this one specially
        parser.require(XmlPullParser.START_TAG, null, "extra-data");
        parser.nextTag();
        String name = null;
        while (!"extra-data".equals(parser.getName())) {
            name = parser.getName();
            if ("rrn".equals(name)) {
                status.setRrn(parser.nextText());
                parser.require(XmlPullParser.END_TAG, null, "rrn");
            } else if ("card-type".equals(name)) {
                status.setCardType(TyroTxnStatus.CardType.translate(parser.nextText()));
                parser.require(XmlPullParser.END_TAG, null, "card-type");
            } else if ("surcharge-amount".equals(name)) {
                status.setSurcharge(parser.nextText());
                parser.require(XmlPullParser.END_TAG, null, "surcharge-amount");
            } else {
                // A skipped child's text, if any, is stepped over so that the parser lands on its
                // end tag.
                if (parser.next() == XmlPullParser.TEXT) {
                    parser.getText();
                    //now move on
                    parser.nextTag();
                }
            }
            parser.require(XmlPullParser.END_TAG, null, name);
            //now at a start tag or the end tag
            parser.nextTag();
        }
        //we are now at end of extra-data
        parser.require(XmlPullParser.END_TAG, null, "extra-data");
        parser.nextTag();
    }

    /**
     * Records a reason under the lock, so the next getStatus returns ERROR with this message
     * instead of polling.
     */
    void cancel(String reason) {
        synchronized (this) {
            this.error = reason;
        }
    }

    /**
     * Returns the reason set by cancel or by a failed request, or null if neither has happened.
     */
    String getError() {
        return error;
    }
}
