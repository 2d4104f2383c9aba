/*
 * Builds and reads the Adyen terminal messages used by card payments: it picks endpoint URLs and
 * API keys, wraps each request body in an AdyenSaleToPOIRequest with a caller-built header, and
 * parses the query-string-style text of receipts and additional responses. A caller first builds
 * an AdyenMessageHeader with createHeader, then passes it to one of the create...POIRequest
 * builders. Those builders end in a matching createRequest overload that sets exactly one body
 * field. Static URL fields, the test-credentials flag and singleton configs
 * (AdyenIntegrationConfig, BusinessInfo) are shared across all callers. Further helpers map card
 * brands to FinanceUnit records, apply surcharges, check permissions and format percentages.
 */
package melvefen.integration.eftpos.adyen;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.adyen.AdyenAbortRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenAmountReq;
import au.com.melvefen.xmlintegration.adyen.AdyenCardAcquisitionRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenCardAcquisitionTransaction;
import au.com.melvefen.xmlintegration.adyen.AdyenDiagnosisRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenMessageHeader;
import au.com.melvefen.xmlintegration.adyen.AdyenMessageReference;
import au.com.melvefen.xmlintegration.adyen.AdyenPOITransaction;
import au.com.melvefen.xmlintegration.adyen.AdyenPOITxnID;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentData;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentReceipt;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentResponse;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentTransaction;
import au.com.melvefen.xmlintegration.adyen.AdyenPreauthAmount;
import au.com.melvefen.xmlintegration.adyen.AdyenPreauthMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenReceipt;
import au.com.melvefen.xmlintegration.adyen.AdyenReceiptData;
import au.com.melvefen.xmlintegration.adyen.AdyenReversalRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleData;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleToPOIRequest;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleToPOIResponse;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleTransactionID;
import au.com.melvefen.xmlintegration.adyen.AdyenTransactionStatusRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.integration.adyen.AdyenIntegrationConfig;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.users.AllPermissions;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;

public class AdyenUtils {

    /**
     * Not final, so setADYEN_TERMINAL_TEST_URL can replace it at runtime; the live terminal
     * endpoint is not stored here but read from AdyenIntegrationConfig.
     */
    private static String ADYEN_TERMINAL_TEST_URL = "https://terminal-api-test.adyen.com/sync";

    /**
     * The live checkout and payment URLs contain a literal "[prefix]" token that the getters
     * replace with the caller's prefix; the test URLs have no token and ignore the prefix.
     */
    private static String ADYEN_CHECKOUT_TEST_URL = "https://checkout-test.adyen.com/v68/payments/";
    private static String ADYEN_CHECKOUT_LIVE_URL = "https://[prefix]-checkout-live.adyenpayments.com/checkout/v68/payments/";

    private static String ADYEN_PAYMENT_TEST_URL = "https://pal-test.adyen.com/pal/servlet/Payment/v68";
    private static String ADYEN_PAYMENT_LIVE_URL = "https://[prefix]-pal-live.adyenpayments.com/pal/servlet/Payment/v68";

    /**
     * getAPIKey chooses between these two keys on USE_API_TESTING_CREDENTIALS alone, not on the
     * test flag given to the URL getters.
     */
    private static String ADYEN_PAYMENT_TEST_API_KEY = "YOUR_ADYEN_TEST_API_KEY";
    private static String ADYEN_PAYMENT_LIVE_API_KEY = "YOUR_ADYEN_LIVE_API_KEY";

    /**
     * Each builder makes a new SimpleDateFormat from this pattern per call, since SimpleDateFormat
     * instances are not thread-safe. The timestamp is in the JVM default time zone and carries no
     * zone offset.
     */
    private static String TIME_FORMAT = "yyy-MM-dd'T'HH:mm:ss";
    
    /**
     * Public and mutable, so any code can switch getAPIKey between test and live keys. It is
     * independent of the boolean passed to the URL getters, so callers must keep the key and the
     * endpoint on the same environment.
     */
    public static boolean USE_API_TESTING_CREDENTIALS = false;

    /**
     * With test false the URL comes from the AdyenIntegrationConfig singleton on every call, so
     * config changes take effect without restarting.
     */
    public static String getAdyenTerminalIP(boolean test) {
        return test ? ADYEN_TERMINAL_TEST_URL : AdyenIntegrationConfig.getInstance().getLiveEndpoint();
    }

    /**
     * Example: with test false and prefix "abc", the "[prefix]" token becomes "abc" in the live
     * checkout URL; with test true the prefix is ignored.
     */
    public static String getAdyenCheckoutIP(boolean test, String prefix) {
        return test ? ADYEN_CHECKOUT_TEST_URL : ADYEN_CHECKOUT_LIVE_URL.replace("[prefix]", prefix);
    }

    public static String getAdyenPaymentIP(boolean test, String prefix) {
        return test ? ADYEN_PAYMENT_TEST_URL : ADYEN_PAYMENT_LIVE_URL.replace("[prefix]", prefix);
    }

    /**
     * Returns the API key
     */
    public static String getAPIKey() {
        // The key is picked at call time, so flipping USE_API_TESTING_CREDENTIALS affects the next
        // request built.
        return USE_API_TESTING_CREDENTIALS ? ADYEN_PAYMENT_TEST_API_KEY : ADYEN_PAYMENT_LIVE_API_KEY;
    }

    /**
     * Only the two test URLs have setters; the live URL templates stay fixed.
     */
    public static void setADYEN_TERMINAL_TEST_URL(final String aDYEN_TERMINAL_TEST_URL) {
        ADYEN_TERMINAL_TEST_URL = aDYEN_TERMINAL_TEST_URL;
    }

    public static void setADYEN_CHECKOUT_TEST_URL(final String aDYEN_CHECKOUT_TEST_URL) {
        ADYEN_CHECKOUT_TEST_URL = aDYEN_CHECKOUT_TEST_URL;
    }

    /**
     * Creates the card note string we use for displaying the masked pan on order
     *
     * @param r The payment response
     * @param maskStart True if you wish to mask the starting character else pass in false
     * @return The custom print string
     */
    public static String createCardNoteString(AdyenPaymentResponse r, boolean maskStart) {
        // Any failure, such as a null anywhere in the response chain or an index running past the
        // end, is logged and turns into an empty string instead of an exception.
        try {
            String cardData = r.getPaymentResult().getPaymentInstrumentData().getCardData().getMaskedPan();
            //We first replace the starting values with *
            if (maskStart) {
                // Leading characters are turned into '*' until the first existing '*'. A masked
                // PAN with no '*' runs charAt past the end, and the catch below then returns "".
                int index = 0;
                while (cardData.charAt(index) != '*') {
                    cardData = cardData.replaceFirst(cardData.charAt(index) + "", "*");
                    index++;
                }
            }
            // Spaces inside the masked PAN become '*' before regrouping, so the only spaces in the
            // result are the ones inserted below.
            cardData = cardData.replaceAll(" ", "*");
            //We now add spacing into the string every 4 characters
            int indexStart = 3;
            // A space is inserted only when i equals indexStart. Each insertion makes the string
            // one character longer, so the next boundary is five positions on (3, 8, 13, ...), and
            // the loop bound grows with the string.
            for (int i = 0; i < cardData.length(); i++) {
                if (cardData.indexOf(i) != '*' && cardData.indexOf(i) != ' ' && i == indexStart) {
                    cardData = cardData.substring(0, indexStart + 1) + " " + cardData.substring(indexStart + 1);
                    indexStart = indexStart + 5;
                }
            }
            return cardData;
        } catch (Exception ex) {
            MelveFen.LOG.error("Error extracting masked pan", ex);
            return "";
        }
    }

    /**
     * Only the lowercase forms of these five escapes are replaced; any other escape, or an
     * uppercase one such as "%3A", is left as is. decodeUrl is the general decoder.
     */
    public static String cleanHTMLCharacters(String s) {
        String toReturn = s.replaceAll("%20", " ");
        // The replacement string also treats '$' specially (as a group reference), so it is
        // written as "\\$" to produce a literal '$'. Example: "%2410" becomes "$10".
        toReturn = toReturn.replaceAll("%24", "\\$"); // we escape this character '$' because it means something in a regex
        toReturn = toReturn.replaceAll("%3a", ":");
        toReturn = toReturn.replaceAll("%2a", "*");
        toReturn = toReturn.replaceAll("%2f", "/");
        return toReturn;
    }

    /**
     * URLDecoder also turns '+' into a space and decodes every %xx escape, unlike
     * cleanHTMLCharacters. A malformed escape makes URLDecoder throw IllegalArgumentException,
     * which is not caught here.
     */
    public static String decodeUrl(String encoded) {
        try {
            return URLDecoder.decode(encoded, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each receipt line holds text like "name=Total&value=%2410.00", which becomes "Total:
     * $10.00"; lines whose end-of-line flag is set are followed by a newline.
     */
    public static String getAsReceiptString(AdyenReceipt receipt) {
        String lineData = "";
        // On an exception only the message is logged, and the lines already built are returned, so
        // output can be partial.
        try {
            for (AdyenReceiptData obj : receipt.getOutputText()) {
                String lineName = null;
                String lineValue = null;
                // Pairs are split on '&' and then '=', taking element [1], so a value that itself
                // contains '=' is cut at that '=', and a pair with no '=' throws into the catch
                // below.
                String[] body = obj.getText().split("&");
                for (String s : body) {
                    if (s.split("=")[0].equals("name")) {
                        lineName = AdyenUtils.cleanHTMLCharacters(s.split("=")[1]);
                    } else if (s.split("=")[0].equals("value")) {
                        lineValue = AdyenUtils.cleanHTMLCharacters(s.split("=")[1]);
                    }
                }

                // Lines without a "name" pair add nothing, even if they have a value; a name
                // without a value is written without the ": " separator.
                if (lineName != null) {
                    lineData += lineName + ((lineValue != null) ? ": " + lineValue : "");
                    if (obj.isEndOfLineFlag()) {
                        lineData += "\n";
                    }
                }
            }
        } catch (Exception ex) {
            MelveFen.LOG.error(ex.getMessage());
        }
        return lineData;
    }

    /**
     * Returns the AdyenMessageHeader object of the information passed in. This creates the AdyenMessageHeader object that defines
     * all the basic requirements to process a sales transaction for eftpos
     *
     * @param protocolVersion protocol version used.
     * @param messageClass The value Service is only supported.
     * @param messageCategory Payment, Reversal, Abort
     * @param messageType Request, Response
     * @param saleID The identifier that identifies the Sale System that sent this message.
     * @param serviceID The identifier of the Sale System to identify this message. Sale System can start a new transaction (use
     * "new" ID). Use ID from original request that is supposed to be repeated.
     * @param poiid The POI being addressed.
     * @return The message header
     */
    public static AdyenMessageHeader createHeader(String protocolVersion, String messageClass, String messageCategory, String messageType, String saleID, String serviceID, String poiid) {
        // Sets the ServiceID; the overload below leaves it unset for callers that have none.
        AdyenMessageHeader h = new AdyenMessageHeader();
        h.setProtocolVersion(protocolVersion);
        h.setMessageClass(messageClass);
        h.setMessageCategory(messageCategory); //Payment, Reversal, Abort
        h.setMessageType(messageType); //Request, Response
        h.setSaleID(saleID);
        h.setServiceID(serviceID);
        h.setPOIID(poiid); //Unique ID for each Eftpos terminal
        return h;
    }

    /**
     * Same as the seven-argument form but the ServiceID is never set on the header.
     */
    public static AdyenMessageHeader createHeader(String protocolVersion, String messageClass, String messageCategory, String messageType, String saleID, String poiid) {
        AdyenMessageHeader h = new AdyenMessageHeader();
        h.setProtocolVersion(protocolVersion);
        h.setMessageClass(messageClass);
        h.setMessageCategory(messageCategory); //Payment, Reversal, Abort
        h.setMessageType(messageType); //Request, Response
        h.setSaleID(saleID);
        h.setPOIID(poiid); //Unique ID for each Eftpos terminal
        return h;
    }

    /**
     * Keeps only the last 10 digits of the current epoch milliseconds. Example: 1234567890123
     * gives "4567890123". Two calls in the same millisecond return the same ID.
     */
    public static String createAdyenTransactionId() {
        Long unixTime = System.currentTimeMillis();
        if (unixTime.toString().length() > 10) {
            return unixTime.toString().substring((unixTime.toString().length() - 10));
        } else {
            return unixTime.toString();
        }
    }

    /**
     * The timestamp is the first argument and the ID the second, the reverse of the order the
     * setters are called in.
     */
    public static AdyenPOITxnID createPOITxnID(String t, String Id) {
        AdyenPOITxnID poi = new AdyenPOITxnID();
        poi.setTransactionID(Id);
        poi.setTimeStamp(t);
        return poi;
    }

    /**
     * Reads the whole receipt through getAsReceiptString, so lines added by addReceiptData appear
     * in the result.
     */
    public static String getReceiptData(AdyenPaymentReceipt receipt) {
        return AdyenUtils.getAsReceiptString(receipt.getOutputContent());
    }

    /**
     * Changes the given receipt in place and returns the same object. The new line goes before the
     * first line whose text starts with "name=" + placeBefore (case-insensitive). If placeBefore
     * is empty or nothing matches, the line is appended at the end.
     */
    public static AdyenPaymentReceipt addReceiptData(AdyenPaymentReceipt receipt, String lineTitle, String lineValue, String placeBefore) {
        AdyenReceipt r = receipt.getOutputContent();
        int location = -1;
        //Find where you wish to place the data
        if (!StringUtils.isEmpty(placeBefore)) {
            for (int i = 0; i < r.getOutputText().length; ++i) {
                // The location == -1 test keeps the first match, so later lines with the same name
                // are ignored.
                if (location == -1 && (StringUtils.startsWithIgnoreCase(r.getOutputText()[i].getText(), "name=" + placeBefore))) {
                    location = i;
                }
            }
        }
        if (location == -1) {
            location = r.getOutputText().length;
        }

        // Copies the lines into an array one longer. Example with three lines and location 1: i=0
        // puts old[0] in slot 0; i=1 puts the new line in slot 1 and old[1] in slot 2; i=2 puts
        // old[2] in slot 3.
        AdyenReceiptData[] receiptText = new AdyenReceiptData[r.getOutputText().length + 1];
        int indexBuffer = 0;
        //Runs one step past the end so the line can also be appended
        for (int i = 0; i <= r.getOutputText().length; i++) {
            if (i == location) {
                AdyenReceiptData data = new AdyenReceiptData();
                data.setEndOfLineFlag(true);
                // The new line borrows the first line's character style; on an empty receipt the
                // style is null.
                data.setCharacterStyle(r.getOutputText().length > 0 ? r.getOutputText()[0].getCharacterStyle() : null);
                // Title and value are written without encoding, so an '&' or '=' inside them is
                // split apart when getAsReceiptString reads the line back.
                data.setText("name=" + lineTitle + "&value=" + lineValue + "&key=custom");
                receiptText[location] = data;
                ++indexBuffer;
            }
            if (i < r.getOutputText().length) {
                // indexBuffer shifts every original line after the insertion point one slot to the
                // right.
                receiptText[i + indexBuffer] = r.getOutputText()[i];
            }
        }

        // The new array has to be set back, because the old array in r is a fixed size and cannot
        // grow.
        r.setOutputText(receiptText);
        receipt.setOutputContent(r);
        return receipt;
    }

    /**
     * Returns the value we wish to get out of the data property
     *
     * @param property The property we wish to search for
     * @param additionalResponse The additional response string
     * @return The value
     */
    public static String getDataPropertyValue(String property, String additionalResponse) {
        // additionalResponse must not be null; containsDataProperty accepts null and can be called
        // first. The first matching key wins. Example: property "b" in "a=1&b=2" returns "2"; a
        // missing key returns null.
        String[] properties = additionalResponse.split("&");
        for (String prop : properties) {
            if (prop.split("=")[0].equals(property)) {
                return prop.split("=")[1];
            }
        }
        return null;
    }

    /**
     * Does the data property exist in the additional response
     * @param property The property we wish to search for
     * @param additionalResponse The additional response string
     * @return True if the property is present
     */
    public static boolean containsDataProperty(String property, String additionalResponse) {
        // A null response string counts as the property being absent. Keys are matched exactly,
        // with case counting.
        if (additionalResponse == null) {
            return false;
        }
        String[] properties = additionalResponse.split("&");
        for (String prop : properties) {
            if (prop.split("=")[0].equals(property)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the data property based on the information you pass into this method. It will do error checking for the returned response data
     *
     * @param r The AdyenSaleToPOIResponse
     * @param property The property name
     * @return The Data value if found
     */
    public static String getDataProperty(AdyenSaleToPOIResponse r, String property) {
        // Response bodies are tried in a fixed order (payment, then reversal, then card
        // acquisition), so only the first one present is read.
        if (r.getPaymentResponse() != null) {
            //Payment Response
            return AdyenUtils.getDataPropertyValue(property, r.getPaymentResponse().getResponse().getAdditionalResponse());
        } else if (r.getReversalResponse() != null) {
            //Reversal Response
            return AdyenUtils.getDataPropertyValue(property, r.getReversalResponse().getResponse().getAdditionalResponse());
        } else if (r.getCardAcquisitionResponse() != null) {
            //Card Acquisition Response
            return AdyenUtils.getDataPropertyValue(property, r.getCardAcquisitionResponse().getResponse().getAdditionalResponse());
        }
        // Returns "" when the response has none of the three bodies, but null when a body exists
        // and lacks the property, so callers can tell the two cases apart.
        return "";
    }

    /**
     * Without a card acquisition reference, this builds a plain payment request.
     */
    public static AdyenSaleToPOIRequest createPaymentPOIRequest(AdyenMessageHeader header, String txnID, Price amount, Price tipAmt, Price cashAmt) {
        return createPaymentPOIRequest(header, txnID, amount, tipAmt, cashAmt, null, null);
    }

    public static AdyenSaleToPOIRequest createMOTOPOIRequest(AdyenMessageHeader header, String txnID, Price amount, Price tipAmt, Price cashAmt) {
        return createMOTOPOIRequest(header, txnID, amount, tipAmt, cashAmt, null, null);
    }

    /**
     * Builds an '&'-joined key=value string. The business name and location come from
     * BusinessInfo, and the currency comes from AdyenIntegrationConfig. Values are inserted
     * without URL encoding.
     */
    public static String createSaleToAcquirerData() {
        return "applicationInfo.externalPlatform.name=" + BusinessInfo.getInstance().getName() + " - " + BusinessInfo.getInstance().getLocation()
                + "&applicationInfo.externalPlatform.version=" + MelveFen.VERSION
                + "&applicationInfo.externalPlatform.integrator=MelveFen"
                + "&applicationInfo.merchantApplication.name=MelveFen POS"
                + "&applicationInfo.merchantApplication.version=" + MelveFen.VERSION
                + "&currency=" + AdyenIntegrationConfig.getInstance().getCurrencyCode().getLabel();
    }

    /**
     * Same fields as createSaleToAcquirerData, with "tenderOption=MOTO" first.
     */
    public static String createSaleToAcquirerDataMOTO() {
        return "tenderOption=MOTO"
                + "&applicationInfo.externalPlatform.name=" + BusinessInfo.getInstance().getName() + " - " + BusinessInfo.getInstance().getLocation()
                + "&applicationInfo.externalPlatform.version=" + MelveFen.VERSION
                + "&applicationInfo.externalPlatform.integrator=MelveFen"
                + "&applicationInfo.merchantApplication.name=MelveFen POS"
                + "&applicationInfo.merchantApplication.version=" + MelveFen.VERSION
                + "&currency=" + AdyenIntegrationConfig.getInstance().getCurrencyCode().getLabel();
    }

    /**
     * Returns only the configured currency pair, with no application info.
     */
    public static String createSaleToAcquirerDataOnlyCurrency() {
        return "currency=" + AdyenIntegrationConfig.getInstance().getCurrencyCode().getLabel();
    }

    /**
     * Puts the caller's data first and adds the application info pairs, with no currency pair;
     * acqData should not end in '&', since one is added here.
     */
    public static String createSaleToAcquirerData(String acqData) {
        return acqData
                + "&applicationInfo.externalPlatform.name=" + BusinessInfo.getInstance().getName() + " - " + BusinessInfo.getInstance().getLocation()
                + "&applicationInfo.externalPlatform.version=" + MelveFen.VERSION
                + "&applicationInfo.externalPlatform.integrator=MelveFen"
                + "&applicationInfo.merchantApplication.name=MelveFen POS"
                + "&applicationInfo.merchantApplication.version=" + MelveFen.VERSION;
    }

    /**
     * Returns the AdyenSaleToPOIRequest object of the information passed in. This creates the Sale to POI request that defines the
     * amount we wish to be charged by the EFTPOS terminal
     *
     * @param header AdyenMessageHeader
     * @param txnID Transaction ID
     * @param amount The total sale amount for AdyenPaymentTransaction
     * @param tipAmt Tip amount for AdyenPaymentTransaction
     * @param cashAmt Cashback amount for AdyenPaymentTransaction
     * @param cardAcqTimeStamp Time stamp of a previous card acquisition, or null
     * @param cardAcqID Transaction ID of a previous card acquisition, or null
     * @return The payment request
     */
    public static AdyenSaleToPOIRequest createPaymentPOIRequest(AdyenMessageHeader header, String txnID, Price amount, Price tipAmt, Price cashAmt, String cardAcqTimeStamp, String cardAcqID) {
        // The card acquisition reference is attached only when both cardAcqTimeStamp and cardAcqID
        // are non-null; if either is null the request is a plain payment.
        AdyenPaymentRequest req = new AdyenPaymentRequest();
        //Create sales data for request
        AdyenSaleData salesData = new AdyenSaleData();
        salesData.setSaleToAcquirerData(createSaleToAcquirerData());
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        // The timestamp is taken when the request is built, not when it is sent.
        transID.setTimeStamp(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        salesData.setSaleTransactionID(transID);
        //Transaction data for regards to amounts and cashback/tips
        AdyenPaymentTransaction pTxn = new AdyenPaymentTransaction();
        AdyenAmountReq aReq = new AdyenAmountReq();
        // The requested amount always uses "AUD" here, while the acquirer data string carries the
        // currency from AdyenIntegrationConfig.
        aReq.setCurrency("AUD");
        aReq.setRequestedAmount(amount.toBigDecimal());
        if (cardAcqTimeStamp != null && cardAcqID != null) {
            AdyenPaymentData data = new AdyenPaymentData();
            data.setCardAcquisitionReference(createPOITxnID(cardAcqTimeStamp, cardAcqID));
            data.setSplitPaymentFlag(false);
            req.setPaymentData(data);
        }
        // Tip and cashback are added only when they are non-null and not equal to
        // Price.ZERO_DOLLAR; otherwise the amount request has no tip or cashback field.
        if (!Price.ZERO_DOLLAR.equals(tipAmt) && tipAmt != null) {
            aReq.setTipAmount(tipAmt.toBigDecimal());
        }
        if (!Price.ZERO_DOLLAR.equals(cashAmt) && cashAmt != null) {
            aReq.setCashBackAmount(cashAmt.toBigDecimal());
        }
        pTxn.setAmountsReq(aReq);
        //Add data to the request
        req.setSaleData(salesData);
        req.setPaymentTransaction(pTxn);
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createMOTOPOIRequest(AdyenMessageHeader header, String txnID, Price amount, Price tipAmt, Price cashAmt, String cardAcqTimeStamp, String cardAcqID) {
        // Same as createPaymentPOIRequest except the acquirer data starts with the MOTO tender
        // option.
        AdyenPaymentRequest req = new AdyenPaymentRequest();
        //Create sales data for request
        AdyenSaleData salesData = new AdyenSaleData();
        salesData.setSaleToAcquirerData(createSaleToAcquirerDataMOTO());
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        transID.setTimeStamp(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        salesData.setSaleTransactionID(transID);
        //Transaction data for regards to amounts and cashback/tips
        AdyenPaymentTransaction pTxn = new AdyenPaymentTransaction();
        AdyenAmountReq aReq = new AdyenAmountReq();
        aReq.setCurrency("AUD");
        aReq.setRequestedAmount(amount.toBigDecimal());
        if (cardAcqTimeStamp != null && cardAcqID != null) {
            AdyenPaymentData data = new AdyenPaymentData();
            data.setCardAcquisitionReference(createPOITxnID(cardAcqTimeStamp, cardAcqID));
            data.setSplitPaymentFlag(false);
            req.setPaymentData(data);
        }
        if (!Price.ZERO_DOLLAR.equals(tipAmt) && tipAmt != null) {
            aReq.setTipAmount(tipAmt.toBigDecimal());
        }
        if (!Price.ZERO_DOLLAR.equals(cashAmt) && cashAmt != null) {
            aReq.setCashBackAmount(cashAmt.toBigDecimal());
        }
        pTxn.setAmountsReq(aReq);
        //Add data to the request
        req.setSaleData(salesData);
        req.setPaymentTransaction(pTxn);
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createPreAuthPOIRequest(AdyenMessageHeader header, String txnID, Price amount) {
        // No tip, cashback or card acquisition reference is ever set on a pre-authorisation.
        AdyenPaymentRequest req = new AdyenPaymentRequest();
        //Create sales data for request
        AdyenSaleData salesData = new AdyenSaleData();
        // The PreAuth and manual-capture flags go in front of the standard acquirer data, joined
        // with '&'.
        salesData.setSaleToAcquirerData("authorisationType=PreAuth&manualCapture=true&" + createSaleToAcquirerData());
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        transID.setTimeStamp(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        salesData.setSaleTransactionID(transID);
        //Transaction data for regards to amounts and cashback/tips
        AdyenPaymentTransaction pTxn = new AdyenPaymentTransaction();
        AdyenAmountReq aReq = new AdyenAmountReq();
        aReq.setCurrency("AUD");
        aReq.setRequestedAmount(amount.toBigDecimal());
        pTxn.setAmountsReq(aReq);
        //Add data to the request
        req.setSaleData(salesData);
        req.setPaymentTransaction(pTxn);
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createCardAcquisitionRequest(AdyenMessageHeader header, String txnID, Price amount) {
        // Card acquisition sends only a total amount and a customer token request; it builds no
        // AdyenAmountReq, so no currency is set on the amount.
        AdyenCardAcquisitionRequest req = new AdyenCardAcquisitionRequest();
        //Create sales data for request
        AdyenSaleData salesData = new AdyenSaleData();
        salesData.setSaleToAcquirerData(createSaleToAcquirerData());
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        transID.setTimeStamp(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        salesData.setSaleTransactionID(transID);
        //Request a customer token for the card
        salesData.setTokenRequestedType("Customer");
        //Add to request
        req.setSaleData(salesData);
        AdyenCardAcquisitionTransaction txn = new AdyenCardAcquisitionTransaction();
        txn.setTotalAmount(amount.toBigDecimal());
        req.setCardAcquisitionTransaction(txn);
        return createRequest(header, req);
    }

    /**
     * A refund with no original transaction: the PaymentData type is "Refund", carried on a normal
     * payment request.
     */
    public static AdyenSaleToPOIRequest createUnreferencedPOIRequest(AdyenMessageHeader header, String txnID, Price amount) {
        AdyenPaymentRequest req = new AdyenPaymentRequest();
        //Create sales data for request
        AdyenSaleData salesData = new AdyenSaleData();
        salesData.setSaleToAcquirerData(createSaleToAcquirerData());
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        transID.setTimeStamp(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        salesData.setSaleTransactionID(transID);

        //Transaction data for regards to amounts and cashback/tips
        AdyenPaymentTransaction pTxn = new AdyenPaymentTransaction();
        AdyenAmountReq aReq = new AdyenAmountReq();
        aReq.setCurrency("AUD");
        aReq.setRequestedAmount(amount.toBigDecimal());
        pTxn.setAmountsReq(aReq);

        //Create payment data
        AdyenPaymentData data = new AdyenPaymentData();
        data.setPaymentType("Refund"); //Unreferenced must be refund
        //Add data to the request
        req.setSaleData(salesData);
        req.setPaymentTransaction(pTxn);
        req.setPaymentData(data);

        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createReferencedPOIRequest(AdyenMessageHeader header, String txnID) {
        // Reverses the whole original transaction identified by txnID; the timestamp is the
        // current time, not the original one.
        AdyenReversalRequest req = new AdyenReversalRequest();
        AdyenPOITransaction poiTxn = new AdyenPOITransaction();
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        transID.setTimeStamp(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        poiTxn.setPOITransactionID(transID);
        req.setOriginalPOITransaction(poiTxn);
        // Both reversal builders send "MerchantCancel" as the reason.
        req.setReversalReason("MerchantCancel");
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createPartialReferencedPOIRequest(AdyenMessageHeader header, String txnID, Price priceToRefund) {
        // Like createReferencedPOIRequest, but it also sets a reversed amount and adds sale data.
        AdyenReversalRequest req = new AdyenReversalRequest();
        AdyenPOITransaction poiTxn = new AdyenPOITransaction();
        AdyenSaleTransactionID transID = new AdyenSaleTransactionID();
        transID.setTransactionID(txnID);
        transID.setTimeStamp(new SimpleDateFormat(TIME_FORMAT).format(new Date()));
        poiTxn.setPOITransactionID(transID);
        req.setOriginalPOITransaction(poiTxn);
        req.setReversalReason("MerchantCancel");
        //Needed for partial reverses
        req.setReversedAmount(priceToRefund.toBigDecimal());
        AdyenSaleData salesData = new AdyenSaleData();
        salesData.setSaleToAcquirerData(createSaleToAcquirerData());
        // The same AdyenSaleTransactionID object is shared by the original-transaction reference
        // and the sale data.
        salesData.setSaleTransactionID(transID);
        req.setSaleData(salesData);

        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createDiagnosisPOIRequest(AdyenMessageHeader header) {
        // The host diagnosis flag is false, so the request asks about the terminal only.
        AdyenDiagnosisRequest req = new AdyenDiagnosisRequest();
        req.setHostDiagnosisFlag(false);
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createAbortPOIRequest(AdyenMessageHeader header, String txnID, String msgCategory) {
        // The message to abort is found by its service ID (txnID), the header's sale ID and
        // msgCategory, for example "Payment".
        AdyenAbortRequest req = new AdyenAbortRequest();
        req.setAbortReason("MerchantAbort");
        AdyenMessageReference messageRef = new AdyenMessageReference();
        messageRef.setServiceID(txnID);
        messageRef.setSaleID(header.getSaleID());
        messageRef.setMessageCategory(msgCategory);
        req.setMessageReference(messageRef);
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createTxnStatusPOIRequest(AdyenMessageHeader header) {
        // Asks for both cashier and customer receipts to be sent again; with no service ID set, it
        // leaves the choice of transaction to the terminal.
        AdyenTransactionStatusRequest req = new AdyenTransactionStatusRequest();
        req.setReceiptReprintFlag(true);
        String[] doc = {"CashierReceipt", "CustomerReceipt"};
        req.setDocumentQualifier(doc);
        AdyenMessageReference messageRef = new AdyenMessageReference();
        messageRef.setSaleID(header.getSaleID());
        req.setMessageReference(messageRef);
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createTxnStatusPOIRequest(AdyenMessageHeader header, String serviceID) {
        // Same as the one-argument form but targets the message with the given service ID.
        AdyenTransactionStatusRequest req = new AdyenTransactionStatusRequest();
        req.setReceiptReprintFlag(true);
        String[] doc = {"CashierReceipt", "CustomerReceipt"};
        req.setDocumentQualifier(doc);
        AdyenMessageReference messageRef = new AdyenMessageReference();
        messageRef.setSaleID(header.getSaleID());
        messageRef.setServiceID(serviceID);
        req.setMessageReference(messageRef);
        return createRequest(header, req);
    }

    public static AdyenSaleToPOIRequest createRequest(AdyenMessageHeader header, AdyenPaymentRequest req) {
        // Each createRequest overload fills only its own body field, so an envelope carries
        // exactly one request type.
        AdyenSaleToPOIRequest aReq = new AdyenSaleToPOIRequest();
        aReq.setMessageHeader(header);
        aReq.setPaymentRequest(req);
        return aReq;
    }

    public static AdyenSaleToPOIRequest createRequest(AdyenMessageHeader header, AdyenDiagnosisRequest req) {
        AdyenSaleToPOIRequest aReq = new AdyenSaleToPOIRequest();
        aReq.setMessageHeader(header);
        aReq.setDiagnosisRequest(req);
        return aReq;
    }

    public static AdyenSaleToPOIRequest createRequest(AdyenMessageHeader header, AdyenCardAcquisitionRequest req) {
        AdyenSaleToPOIRequest aReq = new AdyenSaleToPOIRequest();
        aReq.setMessageHeader(header);
        aReq.setCardAcquisitionRequest(req);
        return aReq;
    }

    public static AdyenSaleToPOIRequest createRequest(AdyenMessageHeader header, AdyenReversalRequest req) {
        AdyenSaleToPOIRequest aReq = new AdyenSaleToPOIRequest();
        aReq.setMessageHeader(header);
        aReq.setReversalRequest(req);
        return aReq;
    }

    public static AdyenSaleToPOIRequest createRequest(AdyenMessageHeader header, AdyenAbortRequest req) {
        AdyenSaleToPOIRequest aReq = new AdyenSaleToPOIRequest();
        aReq.setMessageHeader(header);
        aReq.setAbortRequest(req);
        return aReq;
    }

    public static AdyenSaleToPOIRequest createRequest(AdyenMessageHeader header, AdyenTransactionStatusRequest req) {
        AdyenSaleToPOIRequest aReq = new AdyenSaleToPOIRequest();
        aReq.setMessageHeader(header);
        aReq.setTransactionStatusRequest(req);
        return aReq;
    }

    /**
     * Builds the JSON-style pre-authorisation message rather than a terminal envelope. An amt of
     * zero or less leaves the amount out entirely; the currency comes from AdyenIntegrationConfig.
     */
    public static AdyenPreauthMessage createRequest(int amt, String merchantID, String reference, String reason) {
        AdyenPreauthMessage r = new AdyenPreauthMessage();
        if (amt > 0) {
            AdyenPreauthAmount a = new AdyenPreauthAmount(AdyenIntegrationConfig.getInstance().getCurrencyCode().getLabel(), amt);
            r.setAmount(a);
        }
        r.setReason(reason);
        r.setReference(reference);
        r.setMerchantAccount(merchantID);
        return r;
    }

    /**
     * Brands are matched by case-insensitive prefix, in the order written. defaultBrand is used
     * only for a null or empty brand; an unrecognised brand always falls back to the first active
     * debit unit.
     */
    public static FinanceUnit getCardTypeFromBrand(final String brand, final FinanceUnit defaultBrand) {
        // The non-short-circuit '|' evaluates both tests, so StringUtils.isEmpty also receives a
        // null brand.
        if ((brand == null) | StringUtils.isEmpty(brand)) {
            if (defaultBrand == null) {
                // With no default given, the first entry of FinanceUnit.getActiveDebitUnits() is
                // used.
                return (FinanceUnit) FinanceUnit.getActiveDebitUnits().get(0); // Default to 0
            } else {
                return defaultBrand;
            }
        }

        // Two different prefixes map to the same unit name here; the later branches map one prefix
        // to one stored unit name, which may differ from the prefix (for example "mc").
        if (StringUtils.startsWithIgnoreCase(brand, "Visa")
                || StringUtils.startsWithIgnoreCase(brand, "Electron")) {
            return FinanceUnit.getUnitForName("Visa");
        } else if (StringUtils.startsWithIgnoreCase(brand, "mc")) {
            return FinanceUnit.getUnitForName("MasterCard");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Amex")) {
            return FinanceUnit.getUnitForName("Amex");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Alipay")) {
            return FinanceUnit.getUnitForName("Alipay");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Discover")) {
            return FinanceUnit.getUnitForName("Discover");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Doku")) {
            return FinanceUnit.getUnitForName("DOKU");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Dragonpay")) {
            return FinanceUnit.getUnitForName("Dragonpay");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Maestro")) {
            return FinanceUnit.getUnitForName("Maestro");
        } else if (StringUtils.startsWithIgnoreCase(brand, "MOLPay")) {
            return FinanceUnit.getUnitForName("MOLPay");
        } else if (StringUtils.startsWithIgnoreCase(brand, "WechatPay")) {
            return FinanceUnit.getUnitForName("WeChat");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Afterpay")) {
            return FinanceUnit.getUnitForName("Afterpay");
        } else if (StringUtils.startsWithIgnoreCase(brand, "Paypal")) {
            return FinanceUnit.getUnitForName("PayPal");
        }
        return (FinanceUnit) FinanceUnit.getActiveDebitUnits().get(0); // If none of these match, return the default card type
    }

    public static FinanceUnit getCardTypeFromBrand(final String brand) {
        return getCardTypeFromBrand(brand, null);
    }

    public static Price calculateTxnAmount(EftposTransaction e) {
        // Example: paid 10.50 with surcharge 0.50 gives a transaction amount of 10.00.
        return e.getPaid().subtract(e.getSurcharge());
    }

    /**
     * Sets the default eftpos surcharge amount across all eftpos finance units except MOTO
     *
     * @param surAmt the surcharge amount
     */
    public static void revalidateSurchargeAmounts(double surAmt) {
        // Loads every FinanceUnit whose USES_EFTPOS column equals "1", then saves each changed
        // unit separately, so a failure partway leaves earlier units updated.
        List<FinanceUnit> types = PersistenceManager.getObjectList(FinanceUnit.class, Query.select(FinanceUnit.class).equals(FinanceUnit.Properties.USES_EFTPOS, "1").toString());
        for (FinanceUnit t : types) {
            // Units whose type is exactly "MOTO" keep their own surcharge.
            if (!t.getType().equals("MOTO")) {
                t.setSurcharge(surAmt);
                t.save();
            }
        }
    }
    
    public static boolean isTerminalSettingsEditAllowed(final User currentUser) {
        // currentUser must be non-null. A user with no permission group is refused.
        PermissionGroup permissionGroup = currentUser.getPermissionGroup();
        if (permissionGroup == null) {
            return false;
        }
        return permissionGroup.hasPermission(AllPermissions.GOD_ONLY);
    }
    
    public static boolean hasAdyenConfigured() {
        // True when there is at least one active VirtualEftpos whose type is ADYEN.
        List<VirtualEftpos> types = PersistenceManager.getObjectList(VirtualEftpos.class, Query.select(VirtualEftpos.class)
                .active(VirtualEftpos.class)
                .equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.ADYEN).toString());
        return !types.isEmpty();
    }
    
    public static String makePercentageString(Double amount) {
        // The number of decimal places is the length of the value's text form. Example: 0.125 has
        // text "0.125" (5 characters), so 12.5 is formatted as "12.50000".
        int digits = amount.toString().length();
        String percentage = String.format("%." + digits + "f", amount * 100d);
        // Leading zeros are stripped and a single "0" is put back before a bare point. Example:
        // 0.005 gives "0.50000", then ".50000", then "0.50000".
        percentage = percentage.replaceAll("^0+","");
        if (percentage.startsWith(".")) {
            percentage = "0" + percentage;
        }
        // Trailing zeros are stripped and one is put back after a bare point. Example: 1.0 gives
        // "100.000", then "100.", then "100.0%"; 0.125 gives "12.5%".
        percentage = percentage.replaceAll("0+$","");
        if (percentage.endsWith(".")) {
            percentage = percentage + "0";
        }
        return percentage + "%";
    }
    
    public static String addSaleToAcquirerData(AdyenSaleData d, String s) {
        // Returns the joined string without changing d, and adds no separator, so s should begin
        // with '&'.
        return d.getSaleToAcquirerData().concat(s);
    }
}
