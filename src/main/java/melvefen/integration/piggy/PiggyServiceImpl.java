/*
 * Sends guest searches, reservation lookups, room charges and refunds to a remote property service
 * over REST, and wraps each reply in a PiggyResult that holds a status code, a message, a response
 * body and an optional exception. Searches and reservation lookups store their built request in
 * searchRequest, and retrieveInfoFromPiggy posts it and caches any HTTP 200 reply in
 * successfulSearchResponse. Charges and refunds go through salesOperationsInPiggy, which turns
 * sales line items into GuestItem lines. For charges it copies the inquiry and search type from
 * searchRequest, so a search or reservation lookup must run on the same instance before a charge.
 * Failures during the post are caught and reported through the returned result rather than thrown.
 */
package melvefen.integration.piggy;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.piggy.PiggyRequestBuilder;
import au.com.melvefen.util.JSONUtil;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.xmlintegration.piggy.GuestCharge;
import au.com.melvefen.xmlintegration.piggy.GuestInquiry;
import au.com.melvefen.xmlintegration.piggy.GuestItem;
import au.com.melvefen.xmlintegration.piggy.GuestSuggestion;
import au.com.melvefen.xmlintegration.piggy.PiggyRequest;
import au.com.melvefen.xmlintegration.piggy.PiggyResponse;
import au.com.melvefen.xmlintegration.piggy.SearchType;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.ClientResponse.Status;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.WebResource.Builder;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.ws.rs.core.MediaType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.integration.piggy.PiggyConfig;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.integration.webservice.PassthroughX509TrustManager;
import melvefen.integration.webservice.RestHelper;

import org.w3c.dom.Document;

public class PiggyServiceImpl implements PiggyService {

    /**
     * Passed as both timeout arguments to RestHelper in setupResource, so each call uses a
     * 10-second limit.
     */
    private static final Integer TIMEOUT_MILLISECS = 10000;
    private static final String SEARCH_PATH = "integrator/v1/inquiry";
    private static final String CHARGE_PATH = "integrator/v1/charge";
    private static final String RESERVATION_PATH = "integrator/v1/reservation";
    private static final String REFUNDSALES_PATH = "integrator/v1/refundSales";
    private static final String REFUNDPAYMENT_PATH = "integrator/v1/refundPayment";
    private static final String PIGGY_SERVICE_CALLING_SENDING_REQUEST_TO = "Cloud Property Integration Service calling sending request to ";
    private static final String HTTPS = "https";
    private static final String SEARCH_FAILED = "Search Failed : ";
    private static final String ROOM_CHARGING_SERVICE_IS_UNAVAILABLE_PLEASE_USE_OTHER_PAYMENT_METHODS = "Room Charging Service is unavailable.  Please use other payment methods.";
    private static final Long FOODSUNDRYID = 1335L;
    private static final Long CREDITNOTESUNDRYID = 1354L;
    private static final String TIPS = "Tips";
    /**
     * Last request built by a search or reservation lookup; each such call overwrites it, and
     * charges read its inquiry and search type.
     */
    private PiggyRequest searchRequest;
    /**
     * Set only when retrieveInfoFromPiggy gets HTTP 200, so a later failed call keeps the previous
     * reply; getMatchFromPostList looks up suggestions in it.
     */
    private PiggyResponse successfulSearchResponse;
    private final Long terminalId;
    private final String terminalName;
    private final Long storeId;

    public PiggyServiceImpl(Long terminalId, String terminalName, Long storeId) {
        this.terminalId = terminalId;
        this.terminalName = terminalName;
        this.storeId = storeId;
    }

    /**
     * A TrustManagerFactory initialised with a null KeyStore uses the JVM's default trust store;
     * the first X509TrustManager it offers is returned, and setup errors are wrapped as
     * CertificateException so checkServerTrusted can rethrow them.
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    /**
     * The path is appended directly to the configured URL, so any separator must already end that
     * URL; basic auth from the same config is added, then each Pair becomes a query parameter,
     * with String.valueOf turning a null key or value into "null".
     */
    private Builder setupResource(String path, Pair... queryParams) {
        RestHelper rest = new RestHelper();

        PiggyConfig piggyConfig = PiggyConfig.getConfig();
        String destination = piggyConfig.getWebConfig().getUrl() + path;
        MelveFen.LOG.info(PIGGY_SERVICE_CALLING_SENDING_REQUEST_TO + destination);
        WebResource resource;
        // The prefix check is case-sensitive, so only a lowercase "https" destination gets the TLS
        // resource with PiggyTrustManager.
        if (destination.startsWith(HTTPS)) {
            resource = rest.getSslResource(destination, new PiggyTrustManager(), TIMEOUT_MILLISECS, TIMEOUT_MILLISECS);
        } else {
            resource = rest.getResource(destination, TIMEOUT_MILLISECS, TIMEOUT_MILLISECS);
        }
        resource = rest.addBasicAuth(resource, piggyConfig.getWebConfig().getUsername(), piggyConfig.getWebConfig().getPassword());
        for (Pair pair : queryParams) {
            resource = rest.addParameter(resource, String.valueOf(pair.key), String.valueOf(pair.value));
        }
        return resource.getRequestBuilder();
    }

    /**
     * Builds a guest inquiry request and sends it to Piggy.
     */
    private PiggyResult doSearchAndReturnResult(String searchCriteria, SearchType searchType) throws Exception {
    	//Build the Request Object
        PiggyRequestBuilder piggyRequestBuilder = new PiggyRequestBuilder();
        PiggyResponse piggyResponse = null;

        ClientResponse clientResponse = null;
        PiggyResult piggyResult = null;

        GuestInquiry guestInquiry = new GuestInquiry();
        // The whole search text goes into the request as a guest name prefix.
        guestInquiry.setGuestNamePrefix(searchCriteria);

        piggyRequestBuilder.setSearchType(searchType);
        piggyRequestBuilder.setGuestInquiry(guestInquiry);
        piggyRequestBuilder.setStoreId(SystemCurrentInfo.getInstance().getRedbackId());
        piggyRequestBuilder.setAccountId(1L);
        piggyRequestBuilder.setTerminalId(getTerminalId());
        piggyRequestBuilder.setRequestDate(new Date().getTime());
        piggyRequestBuilder.setWorkstationId(getTerminalName());
        // Kept in the field rather than passed on, because retrieveInfoFromPiggy posts the field
        // and a later chargeGuest copies from it.
        searchRequest = piggyRequestBuilder.buildForGuestInquiry();
        
        return retrieveInfoFromPiggy(SEARCH_PATH);
    }
    
    /**
     * Builds a guest charge request holding only the reservation ID, account -1, store and date,
     * with no terminal or workstation; it replaces searchRequest, so a following charge copies
     * inquiry and search type from this request.
     */
    @Override
    public PiggyResult retrieveReservationDetail(String reservationID) throws Exception {
        PiggyRequestBuilder piggyRequestBuilder = new PiggyRequestBuilder();
        GuestCharge guestCharge = new GuestCharge();
        guestCharge.setReservationId(reservationID);
        piggyRequestBuilder.setGuestCharge(guestCharge);
        piggyRequestBuilder.setStoreId(SystemCurrentInfo.getInstance().getRedbackId());
        piggyRequestBuilder.setAccountId(-1L);
        piggyRequestBuilder.setRequestDate(new Date().getTime());
        searchRequest = piggyRequestBuilder.buildForGuestCharge();

        return retrieveInfoFromPiggy(RESERVATION_PATH);
    }

    /**
     * Posts searchRequest and asks for XML back. On HTTP 200 the parsed reply is cached and
     * returned with status OK. Any other status returns the real status code with the raw body as
     * the message, while only the log shows the description parsed out of it. An exception in the
     * call is turned into a 500 result whose message comes from getErrorMessage(Exception).
     */
    private PiggyResult retrieveInfoFromPiggy(String path) {
        PiggyResponse piggyResponse = null;
        ClientResponse clientResponse = null;
        PiggyResult piggyResult = null;
        try {
            Builder resource = setupResource(path);
            clientResponse = resource.entity(searchRequest).accept(new MediaType[]{MediaType.APPLICATION_XML_TYPE}).post(ClientResponse.class);
            if (clientResponse.getStatus() == Status.OK.getStatusCode()) {
                successfulSearchResponse = clientResponse.getEntity(PiggyResponse.class);
                piggyResult = new PiggyResult(Status.OK.getStatusCode(), Status.OK.getReasonPhrase(), successfulSearchResponse, null);
            } else {
                try {
                    String errorMessage = clientResponse.getEntity(String.class);
                    piggyResponse = new PiggyResponse();
                    piggyResponse.setResponseDate(new Date().getTime());
                    piggyResponse.setSuccess(false);
                    MelveFen.LOG.error(getErrorMessage(errorMessage));
                    MelveFen.LOG.error("Response Code : " + clientResponse.getStatus());
                    MelveFen.LOG.error("Error Message : " + errorMessage);
                    piggyResult = new PiggyResult(clientResponse.getStatus(), errorMessage, piggyResponse, null);
                } catch (Exception ex) {
                    logException(ex);
                    // The body is read a second time here; if this read throws, the outer catch
                    // builds the result instead.
                    String errorMessage = clientResponse.getEntity(String.class);
                    MelveFen.LOG.error(SEARCH_FAILED + errorMessage);
                    piggyResponse = new PiggyResponse();
                    piggyResponse.setResponseDate(new Date().getTime());
                    piggyResponse.setSuccess(false);
                    piggyResult = new PiggyResult(Status.INTERNAL_SERVER_ERROR.getStatusCode(), errorMessage, piggyResponse, new Exception(errorMessage));
                }
            }
        } catch (Exception ex) {
            logException(ex);
            String errorMessage = getErrorMessage(ex);
            piggyResponse = new PiggyResponse();
            piggyResponse.setResponseDate(new Date().getTime());
            piggyResponse.setSuccess(false);
            piggyResult = new PiggyResult(Status.INTERNAL_SERVER_ERROR.getStatusCode(), errorMessage, piggyResponse, ex);
        }
        return piggyResult;
    }

    private Long getTerminalId() {
        return terminalId;
    }

    private String getTerminalName() {
        return terminalName;
    }

    public Long getStoreId() {
        return storeId;
    }

    /**
     * A ClientHandlerException whose message names ConnectException, or any other exception whose
     * cause is a ConnectException, gives an availability hint. Any other exception with a null
     * message gives the room-charging fallback text, and all remaining cases return the
     * exception's own message.
     */
    private String getErrorMessage(Exception ex) {
        if (ex instanceof ClientHandlerException) {
            if (ex.getMessage().contains("ConnectException")) {
                return "Please check if Piggy Service is available";
            }
        } else {
            if (ex.getCause() instanceof ConnectException) {
                return "Please check if Piggy Service is available";
            } else {
                if (ex.getMessage() == null) {
                    return ROOM_CHARGING_SERVICE_IS_UNAVAILABLE_PLEASE_USE_OTHER_PAYMENT_METHODS;
                }
            }
        }
        return ex.getMessage();
    }

    /**
     * Reads the root element's description attribute from an XML error body, parsed with DOCTYPE
     * declarations disallowed and entity expansion off. DOM returns an empty string when the
     * attribute is missing. A null body, a parse error or a non-XML body all fall into the catch
     * and return the room-charging fallback text.
     */
    private String getErrorMessage(String xmlMessage) {
        String errorMessage = null;
        try {
            // getBytes uses the platform default charset to turn the body into bytes.
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlMessage.getBytes());
            //create the parser
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no DOCTYPE or entity expansion in response messages
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            //parse the XML message
            Document doc = db.parse(bais);
            errorMessage = doc.getDocumentElement().getAttribute("description");
            MelveFen.LOG.info("getErrorMessage(xmlMessage) : " + errorMessage);
        } catch (Exception ex) {
            MelveFen.LOG.error(ex.getMessage(), ex);
            errorMessage = ROOM_CHARGING_SERVICE_IS_UNAVAILABLE_PLEASE_USE_OTHER_PAYMENT_METHODS;
        }
        return errorMessage;
    }

    /**
     * Writes the exception class, message and every stack frame at info level; causes are not
     * included.
     */
    private void logException(Exception ex) {
        StringBuilder sb = new StringBuilder();

        StackTraceElement[] st = ex.getStackTrace();

        sb.append(ex.getClass().getName() + ": " + ex.getMessage() + "\n");
        for (StackTraceElement ste : st) {
            sb.append("\t at " + ste.getClassName() + "." + ste.getMethodName() + "(" + ste.getFileName() + ":" + ste.getLineNumber() + ")\n");
        }
        MelveFen.LOG.info(sb.toString());
    }

	@Override
	public PiggyResult searchGuest(String searchString, SearchType searchType) throws Exception {
        // Return all guests who match the search string
        return doSearchAndReturnResult(searchString, searchType);
    }
    
    /**
     * Returns -1 if no match is found, otherwise the 1-based position of the match.
     *
     * @param guestSuggestion the suggestion to look up in the last successful search
     * @return the 1-based position, or -1
     */
    private int getMatchFromPostList(GuestSuggestion guestSuggestion) {
        // No successful search has run on this instance yet.
        if (successfulSearchResponse == null) {
            return -1;
        }
        
        List<GuestSuggestion> guestSuggestionList = successfulSearchResponse.getGuestSuggestions();
        for (int i = 0; i < guestSuggestionList.size(); i++) {
            GuestSuggestion gs = guestSuggestionList.get(i);
            // deepEquals falls back to equals for non-array objects, so the match depends on how
            // GuestSuggestion defines equals.
            if (Objects.deepEquals(gs, guestSuggestion)) {
                // One-based position: a match at list index 2 returns 3, which a charge sends as
                // the string "3".
                return i + 1;
            }
        }
        return -1;  
    }

    @Override
	public PiggyResult chargeGuest(Long accountId, GuestSuggestion guestSuggestion, BigDecimal totalAmount, List<SalesLineItem> salesItemList) {
		// Passes a null tip, so salesOperationsInPiggy adds no tips line.
		return salesOperationsInPiggy(accountId, guestSuggestion,totalAmount, null, salesItemList,CHARGE_PATH );
	}

	@Override
	public PiggyResult chargeGuest(Long accountId, GuestSuggestion guestSuggestion, BigDecimal totalAmount, BigDecimal tipAmount, List<SalesLineItem> salesItemList) {
		return salesOperationsInPiggy(accountId, guestSuggestion,totalAmount, tipAmount,salesItemList,CHARGE_PATH );
	}
    
	/**
	 * Internal Class for getting Piggy's TrustManager, which verifies against the platform's default trust store
	 *
	 */
    private class PiggyTrustManager extends PassthroughX509TrustManager {
        /**
         * Only the server check is overridden here; it looks up the default trust manager again on
         * each check and validates the chain against the platform trust store.
         */
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        }
    }
    
    /**
     * Builds one GuestItem per sales item quantity; quantities are negated for sales refunds.
     */
    private List<GuestItem> getGuestItems(List<SalesLineItem> salesItemList, String path) {
        List<GuestItem> result = new ArrayList();
        // Use the same date for all these items
        Date now = new Date();
        // Walks line items, then their sales items, then each sales item's quantities, adding one
        // GuestItem per quantity.
        for (SalesLineItem itemL1 : salesItemList) {
            for (SalesItem itemL2 : itemL1.getSalesItems()) {
                for (SalesItemQuantity quantity : itemL2.getSalesItemQuantities()) {
                    Date quantityCreationTime = quantity.getCreationTime();

                    // dayPart
                    DayPart dayPart = DayPart.getDayPart(quantityCreationTime);
                    SalesLocation salesLocation = quantity.getSalesLocation();
                    GuestItem guestItem = new GuestItem();
                    // Sale
                    guestItem.setDayPart(dayPart.getLabel());
                    // Label, category and unit price come from the first sales item and first
                    // component of the quantity's own line item, not from itemL2, so all
                    // quantities on one line item share them.
                    SalesItem saleItem = quantity.getSalesLineItem().getSalesItems().get(0);
                    SalesComponent salesComponent = saleItem.getComponentList().get(0);

                    InventoryCategory category = salesComponent.getInventoryItem().getCategory();
                    guestItem.setCategory(category.getID());

                    guestItem.setSalesLocation(salesLocation.getLabel());

                    guestItem.setLabel(saleItem.getLabel());
                    // The saved unit price goes through a double, so the BigDecimal carries the
                    // double's binary expansion until the setScale below.
                    BigDecimal unitPrice = new BigDecimal(salesComponent.getSavedUnitPrice().doubleValue());
                    BigDecimal qty = quantity.getQuantity().getValue();
                    if (path.equals(REFUNDSALES_PATH)) {
                        qty = qty.negate();
                    }

                    // Rounded half-even to 5 places; for example unit 2.5 times quantity 3 gives
                    // 7.50000, and on a sales refund quantity -3 gives -7.50000.
                    BigDecimal price = (unitPrice.multiply(qty)).setScale(5, BigDecimal.ROUND_HALF_EVEN);

                    guestItem.setPrice(price);

                    // Every item from one call shares the same send date, while the creation time
                    // comes from each quantity.
                    guestItem.setDate(now.getTime());
                    guestItem.setCreationTime(quantityCreationTime.getTime());
                    result.add(guestItem);
                }
            }
        }
        return result;
    }
    
    /**
     * Sends one line for the amount still due, scaled to 5 places, with category -1, no day part
     * and the account's creation time.
     */
    private GuestItem getGuestItemForPartialPay(Account account) {
        Date now = new Date();
        GuestItem guestItem = new GuestItem();
        // Sale
        guestItem.setDayPart(null);
        guestItem.setCategory(-1L);
        guestItem.setLabel("Partial Order Payment");
        BigDecimal price = new BigDecimal(account.getDue().doubleValue()).setScale(5, BigDecimal.ROUND_HALF_EVEN);
        guestItem.setPrice(price);
        guestItem.setDate(now.getTime());
        guestItem.setCreationTime(account.getCreationDateTime().getTime());
        return guestItem;
    }
    
/**
 * Returns GuestItem object for Tips
 * @param tipsAmount tipsAmount
 * @return GuestItem
 */
    private GuestItem getGuestItemForTips(BigDecimal tipsAmount) {
        
        Date now = new Date();
        GuestItem guestItem = new GuestItem();
        // Sale
        guestItem.setDayPart(TIPS);
        guestItem.setCategory(-1L);
        guestItem.setLabel(TIPS);
        
        // The tip is sent at the scale it was given, unlike the 5-place prices on the other lines.
        guestItem.setPrice(tipsAmount);
        guestItem.setDate(now.getTime());
        guestItem.setCreationTime(now.getTime());
        return guestItem;
    }
    
    /**
     * Shared by chargeGuest, refundSale and refundPayment, and the path picks which fields are
     * filled. Only charges add the match position, look up the account and may add a tips line.
     * Only payment refunds copy the receipt type. The request is built before the try block, so
     * only the post and the reading of its reply are caught and turned into a result.
     */
    private PiggyResult salesOperationsInPiggy(Long accountId, GuestSuggestion guestSuggestion, BigDecimal totalAmount, BigDecimal tipAmount, List<SalesLineItem> salesItemList, String path) {
        PiggyRequestBuilder piggyRequestBuilder = new PiggyRequestBuilder();
        PiggyResponse piggyResponse = null;
        PiggyResult piggyResult = null;
        ClientResponse clientResponse = null;

        GuestCharge guestCharge = new GuestCharge();
        guestCharge.setGuestName(guestSuggestion.getGuestName());
        guestCharge.setGuestNumber(guestSuggestion.getGuestNumber());
        guestCharge.setTotalBillAmount(totalAmount);
        if(path.equals(CHARGE_PATH)){
            // Gets "-1" when no search reply is cached or the suggestion is not in it.
            guestCharge.setMatchFromPostList(String.valueOf(getMatchFromPostList(guestSuggestion)));
        }
        if(path.equals(REFUNDPAYMENT_PATH)){
            guestCharge.setReceiptType(guestSuggestion.getReceiptType());
        }
        guestCharge.setReservationId(guestSuggestion.getReservationId());
        guestCharge.setHotelId(guestSuggestion.getHotelId());
        // The check number sent is the account ID as text.
        guestCharge.setCheckNumber(accountId.toString());
        

        if(path.equals(CHARGE_PATH)){
            // get acc.due and acc.paid
            Account account = PersistenceManager.getByID(accountId, Account.class);
            // If the amount due is zero or nothing has been paid yet, every sold quantity is
            // itemised; otherwise one line covers the amount due. For example, due 0 and paid 50
            // itemises the sale, while due 20 and paid 30 sends a single 20.00000 line.
            if (Price.ZERO_DOLLAR.compareTo(account.getDue()) == 0 ||
                    Price.ZERO_DOLLAR.compareTo(account.getPaid()) == 0) {
                // zero paid or no due amount left.
                // Assume maybe issuing full payment.
                List<GuestItem> guestItems = getGuestItems(salesItemList,path);
                guestCharge.getItems().addAll(guestItems);
            } else {
                // with paid and due amount without zeros
                // could be issuing partial payment.
                guestCharge.getItems().add(getGuestItemForPartialPay(account));
            }
            // compareTo ignores scale, so a tip of 0.00 is left out just like a null tip.
            if (tipAmount != null && BigDecimal.ZERO.compareTo(tipAmount) != 0) {
                // Include tips if non-zero
                guestCharge.getItems().add(getGuestItemForTips(tipAmount));
            }
        } else {
            // Refund paths build items straight from the sales list; getGuestItems negates the
            // quantities only for REFUNDSALES_PATH.
            List<GuestItem> guestItems = getGuestItems(salesItemList,path);
            guestCharge.getItems().addAll(guestItems);
        }
        
        if(path.equals(CHARGE_PATH)){
            // Copied from whatever request was built last on this instance, which may be a
            // reservation lookup rather than a guest search.
            piggyRequestBuilder.setGuestInquiry(searchRequest.getGuestInquiry());
        
            piggyRequestBuilder.setSearchType(searchRequest.getSearchType());
        }

        piggyRequestBuilder.setStoreId(getStoreId());
        piggyRequestBuilder.setTerminalId(getTerminalId());
        
        // The room account ID is cut to an int before widening, so a value outside the int range
        // wraps around.
        piggyRequestBuilder.setAccountId((long) guestSuggestion.getRoomAccountId().intValue());
        piggyRequestBuilder.setGuestCharge(guestCharge);
        piggyRequestBuilder.setRequestDate(new Date().getTime());
        piggyRequestBuilder.setRoomNumber(guestSuggestion.getRoomNumber());
        piggyRequestBuilder.setWorkstationId(getTerminalName());
        
        PiggyRequest piggyRequest = piggyRequestBuilder.buildForGuestCharge();
        // The whole outgoing request is logged as JSON before it is sent.
        MelveFen.LOG.info("Sending GuestCharge to Piggy Back:\n " + JSONUtil.toJson(piggyRequest));

        try {
            Builder resource = setupResource(path);
            // Unlike retrieveInfoFromPiggy, no Accept type is set on this post.
            clientResponse = resource.entity(piggyRequest).post(ClientResponse.class);
            if (clientResponse.getStatus() == Status.OK.getStatusCode()) {
                piggyResponse = clientResponse.getEntity(PiggyResponse.class);
                // An HTTP 200 reply whose success flag is false is still returned as a 500, with
                // the service's description as message and exception.
                if (piggyResponse.isSuccess()) {
                    piggyResult = new PiggyResult(Status.OK.getStatusCode(), Status.OK.getReasonPhrase(), piggyResponse, null);
                } else {
                    piggyResult = new PiggyResult(Status.INTERNAL_SERVER_ERROR.getStatusCode(), piggyResponse.getDescription(), piggyResponse, new Exception(piggyResponse.getDescription()));
                }
            } else {
                // Any non-200 status is reported as 500, whatever the real code was; the
                // description is parsed from the XML body.
                String stringResponse = clientResponse.getEntity(String.class);
                piggyResponse = new PiggyResponse();
                piggyResponse.setDescription(getErrorMessage(stringResponse));
                piggyResponse.setResponseDate(new Date().getTime());
                piggyResponse.setSuccess(false);

                MelveFen.LOG.error(getErrorMessage(stringResponse));
                MelveFen.LOG.error("Response Code : " + clientResponse.getStatus());
                MelveFen.LOG.error("Error Message : " + stringResponse);
                piggyResult = new PiggyResult(Status.INTERNAL_SERVER_ERROR.getStatusCode(), piggyResponse.getDescription(), piggyResponse, new Exception(piggyResponse.getDescription()));
            }
        } catch (Exception ex) {
            logException(ex);
            piggyResponse = new PiggyResponse();
            piggyResponse.setResponseDate(new Date().getTime());
            piggyResponse.setDescription(getErrorMessage(ex));
            piggyResponse.setSuccess(false);
            // The result message is the raw exception message, while the response description
            // holds the text mapped by getErrorMessage.
            piggyResult = new PiggyResult(Status.INTERNAL_SERVER_ERROR.getStatusCode(), ex.getMessage(), piggyResponse, ex);
        }
        return piggyResult;
    }

    @Override
    public PiggyResult refundSale(Long accountId, GuestSuggestion guestSuggestion, List<SalesLineItem> salesItemList) {
        // Sends no total or tip; items are built from the sales list with negated quantities.
        return salesOperationsInPiggy(accountId, guestSuggestion, null, null, salesItemList, REFUNDSALES_PATH);
    }

    @Override
    public PiggyResult refundPayment(Long accountId, GuestSuggestion guestSuggestion,  BigDecimal totalAmount) {
        // Sends the total and the receipt type from the suggestion, with no tip and a null sales
        // list.
        return salesOperationsInPiggy(accountId, guestSuggestion, totalAmount, null, null, REFUNDPAYMENT_PATH);
    }

}
