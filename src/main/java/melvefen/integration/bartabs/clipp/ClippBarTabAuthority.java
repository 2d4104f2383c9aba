/*
 * Connects the POS to clipp's bar-tab web service, both pulling work from it and pushing tab
 * changes to it. checkForUpdates polls for pending messages and hands each to the shared
 * ClippMessageHandler. The other public methods push data out: tab details as ReceiptData, close
 * and payment requests, and ErrorResponse bodies. A non-null msgId ties a call to a message
 * received from clipp, while null means the POS started the action itself. Every request builds
 * its URL from the vendor's BarTabsConfiguration and goes through setupAuthenticationAndHeaders
 * for basic auth and the POS name and version headers. The class is used as a lazily created
 * singleton.
 */
package melvefen.integration.bartabs.clipp;

import au.com.melvefen.util.Price;

import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.ws.rs.core.MediaType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.eclipse.persistence.jaxb.MarshallerProperties;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.integration.bartabs.BarTabsConfiguration;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;
import melvefen.integration.bartabs.BarTabAuthority;
import melvefen.integration.bartabs.BarTabIntegrationServerResponseWrapper;
import melvefen.integration.bartabs.BarTabSettlementResult;
import melvefen.integration.bartabs.BarTabVendor;
import melvefen.integration.jaxb.clippbartabs.BarTabPaymentResponse;
import melvefen.integration.jaxb.clippbartabs.CloseTabResponse;
import melvefen.integration.jaxb.clippbartabs.ErrorResponse;
import melvefen.integration.jaxb.clippbartabs.Item;
import melvefen.integration.jaxb.clippbartabs.Message;
import melvefen.integration.jaxb.clippbartabs.Payment;
import melvefen.integration.jaxb.clippbartabs.ReceiptData;
import melvefen.integration.webservice.RestHelper;
import melvefen.webresource.bartabs.BarTabIntegrationManager;

public class ClippBarTabAuthority extends BarTabAuthority
{
    /**
     * Vendor id used to look up the configuration that every request reads: the base URL, the
     * secret key and the settlement finance unit.
     */
    public static final BarTabVendor VENDOR = BarTabVendor.Clipp;
    /**
     * Shared instance returned by getInstance; setInstance can replace it.
     */
    private static ClippBarTabAuthority instance;
    private RestHelper restHelper = new RestHelper();
    /** When polling the clipp web service for messages to process. */
    private static final String ENDPOINT_MESSAGES = "Clipp/Messages";
    /** When sending details of a tab to clipp. */
    private static final String ENDPOINT_SEND_TAB_DETAILS = "Clipp/Actions/SendTabDetails";
    /** When requesting that clipp process a payment. */
    private static final String ENDPOINT_REQUEST_PAY = "Clipp/Actions/RequestTabPayment";
    /** When requesting that clipp close a tab. */
    private static final String ENDPOINT_CLOSE_TAB = "Clipp/Actions/CloseTab";
    /** Passed on endpoints that accept query parameters. Tab Ref. */
    private static final String CLIPP_TAB_REF_PARAM = "clippTabRef";
    /** Passed on endpoints that accept query parameters. Message Id. */
    private static final String CLIPP_MESSAGE_ID_PARAM = "clippMessageId";
    /** Passed on endpoints that accept query parameters. Amount. */
    private static final String CLIPP_AMOUNT_PARAM = "amount";
    /** Sent to clipp's web service with the secret key, in order to log in. */
    private static final String CLIPP_USERNAME = "CLIPP";
    /** Sent with every clipp request, it is the POS's name. */
    private static final String POS_NAME_HEADER = "X-Pos-Name";
    /** Sent with every clipp request, it is the POS's version. */
    private static final String POS_VERSION_HEADER = "X-Pos-Version";
    /** Handles messages polled from clipp. */
    private static ClippMessageHandler handler;

    /**
     * Each construction replaces the static handler, so the most recently built authority decides
     * which handler instance processes polled messages.
     */
    public ClippBarTabAuthority() {
        handler = new ClippMessageHandler();
    }
    
    @Override
    public BarTabIntegrationServerResponseWrapper<CloseTabResponse> requestCloseBarTab(BarTabAccount account) {
        // A close request is skipped only when nothing is due and the latest transaction already
        // used the clipp finance unit; the caller then gets a success wrapper with no response.
        if(shouldSendRequestCloseBarTab(account)) {
            return requestCloseBarTab(account,null);
        } else {
            return new BarTabIntegrationServerResponseWrapper<>(true);
        }
    }
    
    /**
     * Request clipp to close the tab for the amount currently due.
     * @param account
     * @param msgId
     * @return 
     */
    public BarTabIntegrationServerResponseWrapper requestCloseBarTab(BarTabAccount account, String msgId)
    {
        // Closes for the amount currently due; the two-argument form with a null msgId is what the
        // POS-initiated path uses.
        return requestCloseBarTab(account, msgId, account.getDue());
    }

    public BarTabIntegrationServerResponseWrapper requestCloseBarTab(BarTabAccount account, String msgId, Price amountToPay)
    {
        // The amount goes out as the string form of a double, so a Price of 12.50 is sent as
        // "12.5".
        WebResource resource = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl()+ENDPOINT_CLOSE_TAB);
        resource = resource.queryParam(CLIPP_TAB_REF_PARAM, account.getExtID());
        resource = resource.queryParam(CLIPP_AMOUNT_PARAM, String.valueOf(amountToPay.doubleValue()));
        // The message id parameter is added only when replying to a clipp message, so it stays off
        // POS-initiated requests.
        if (msgId != null) {
            resource = resource.queryParam(CLIPP_MESSAGE_ID_PARAM, msgId);
        }
        try
        {
            CloseTabResponse response = null;
            // With nothing due and no message to answer, the POST runs on a new thread and success
            // is returned at once without waiting for clipp's reply. Any error on that thread is
            // outside this try block.
            if (account.getDue().isZero() && msgId == null) {
                final WebResource resourceCopy = resource;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setupAuthenticationAndHeaders(resourceCopy) //
                                .accept(MediaType.APPLICATION_JSON_TYPE)//
                                .type(MediaType.APPLICATION_JSON_TYPE)//
                                .post(CloseTabResponse.class, buildTabDataForAccount(account));
                    }
                }).start();
                return new BarTabIntegrationServerResponseWrapper<>(true);
            } else {
                response = setupAuthenticationAndHeaders(resource) //
                        .accept(MediaType.APPLICATION_JSON_TYPE)//
                        .type(MediaType.APPLICATION_JSON_TYPE)//
                        .post(CloseTabResponse.class, buildTabDataForAccount(account));
                // Success depends on the error code in the body, not just on the HTTP call
                // completing.
                return new BarTabIntegrationServerResponseWrapper<>(checkResponseGood(response), response);
            }

        } catch(UniformInterfaceException ex)
        {
            // Only UniformInterfaceException, which Jersey throws for a non-success HTTP status,
            // is turned into a failed wrapper; other runtime exceptions reach the caller.
            MelveFen.LOG.error("ClippBarTabAuthority.requestCloseBarTab - Error while closing tab: " + account,ex);
            return new BarTabIntegrationServerResponseWrapper<>(false);
        }
    }


    /**
     * Replies to a clipp close message with an error body, echoing its message id, tab reference
     * and the given amount. Failures are only logged.
     */
    public void sendRequestCloseBarTabErrorResponse(ErrorResponse errorResponse, String msgId, String extId, Price currentPrice) {
        WebResource resource = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl()+ENDPOINT_CLOSE_TAB);
        resource = resource.queryParam(CLIPP_MESSAGE_ID_PARAM, msgId);
        resource = resource.queryParam(CLIPP_TAB_REF_PARAM, extId);
        resource = resource.queryParam(CLIPP_AMOUNT_PARAM, String.valueOf(currentPrice.doubleValue()));
        try
        {
            setupAuthenticationAndHeaders(resource) //
                .type(MediaType.APPLICATION_JSON_TYPE)//
                .post(errorResponse);
        } catch(UniformInterfaceException ex)
        {
            MelveFen.LOG.error("ClippBarTabAuthority.requestCloseBarTab - Error while closing tab" + extId,ex);
        }
    }

    /**
     * Request that clipp take a payment for the amount due on the tab.
     * @param account
     * @return
     */
    @Override
    public BarTabSettlementResult requestSettleBarTab(BarTabAccount account)
    {
        // Pays the full amount due with no user and no message id.
        return requestSettleBarTab(account, null, account.getDue(), null);
    }

    /**
     * Request that clipp take a payment for the given amount.
     * @param account
     * @param amount
     * @param msgId
     * @return
     */
    public BarTabSettlementResult requestSettleBarTab(BarTabAccount account, Price amount, String msgId)
    {
        // Used when answering a clipp message that asks for a specific payment amount.
        return requestSettleBarTab(account, null, amount, msgId);
    }

    
    @Override
    public BarTabSettlementResult requestSettleBarTabAtPOS(BarTabAccount account, User user, Price amount) {
        try
        {

            // Settlement from the POS goes through a close request. On success the payment is
            // recorded locally using the total, tip and processing fee amounts from clipp's close
            // response.
            BarTabIntegrationServerResponseWrapper<CloseTabResponse> wrappedResponse = requestCloseBarTab(account);
            if(wrappedResponse.isSuccess())
                return BarTabIntegrationManager.getInstance().barTabPayment(account, new Price(wrappedResponse.getResponse().getTotalPaymentAmount(),.01d), new Price(wrappedResponse.getResponse().getTipAmount(),.01d), new Price(wrappedResponse.getResponse().getProcessingFeeAmount(),.01), user);
            else
                MelveFen.LOG.info("Bar tab could not be settled from POS request: " + account);

        } catch(Exception ex)
        {
            // Any exception, including one from recording the payment, ends in a failed result
            // rather than propagating.
            MelveFen.LOG.error("Error while attempting to settle tab from POS.", ex);
        }
        return new BarTabSettlementResult(false);
    }
    /**
     * Request that clipp take a payment for the given amount.
     * @param account
     * @param user
     * @param amount
     * @param msgId
     * @return null if the request failed
     */
    public BarTabSettlementResult requestSettleBarTab(BarTabAccount account, User user, Price amount, String msgId)
    {
        WebResource resource = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl()+ENDPOINT_REQUEST_PAY);
        resource = resource.queryParam(CLIPP_TAB_REF_PARAM, account.getExtID());
        resource = resource.queryParam(CLIPP_AMOUNT_PARAM, String.valueOf(amount.doubleValue()));
        if (msgId != null) {
            resource = resource.queryParam(CLIPP_MESSAGE_ID_PARAM, msgId);
        }
        try
        {
            // The payment request sends an empty body; the tab reference, amount and optional
            // message id all travel as query parameters.
            BarTabPaymentResponse response = setupAuthenticationAndHeaders(resource) //
                    .type(MediaType.APPLICATION_JSON_TYPE)//
                    .post(BarTabPaymentResponse.class, "");
            
            return new BarTabSettlementResult(checkResponseGood(response));
        } catch(UniformInterfaceException ex)
        {
            MelveFen.LOG.error("ClippBarTabAuthority.requestBarTabPayment - Error while updating tab details",ex);
            // An HTTP failure returns null, which is distinct from a result whose success flag is
            // false.
            return null;
        }

    }
    
    /**
     * Same shape as sendRequestCloseBarTabErrorResponse, but sent to the payment endpoint.
     */
    public void sendRequestSettleBarTabErrorResponse(ErrorResponse errorResponse, String msgId, String extId, Price currentPrice) {
        WebResource resource = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl()+ENDPOINT_REQUEST_PAY);
        resource = resource.queryParam(CLIPP_TAB_REF_PARAM, extId);
        resource = resource.queryParam(CLIPP_MESSAGE_ID_PARAM, msgId);
        resource = resource.queryParam(CLIPP_AMOUNT_PARAM, String.valueOf(currentPrice.doubleValue()));
        try
        {
            setupAuthenticationAndHeaders(resource) //
                    .type(MediaType.APPLICATION_JSON_TYPE)//
                    .post(errorResponse);
        } catch(UniformInterfaceException ex)
        {
            MelveFen.LOG.error("ClippBarTabAuthority.requestBarTabPayment - Error while updating tab details",ex);
        }
    }

   /**
    * Settles the tab from the POS for the full amount due.
    * @param account
    * @param user
    * @return
    */

    @Override
    public BarTabSettlementResult requestSettleBarTab(BarTabAccount account, User user) {
       // Delegates to the POS settlement path with the full amount due.
       return requestSettleBarTabAtPOS(account, user, account.getDue());
    }

    /**
     * Send the state of the bar tab to clipp.
     * @param account
     * @return
     */
    @Override
    public boolean notifyBarTabModified(BarTabAccount account)
    {
        return notifyBarTabModified(account, null);
    }

    /**
     * Send the state of the bar tab to clipp on a background thread.
     * @param account
     * @param msgId
     * @return
     */
    public boolean notifyBarTabModified(final BarTabAccount account, final String msgId) {
        // The receipt data is built inside the thread, so it reflects the account as it is when
        // the thread runs. The method returns true before the POST is even attempted.
        new Thread(new Runnable() {

            @Override
            public void run() {                                                
                WebResource resource = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl()+ENDPOINT_SEND_TAB_DETAILS);
                resource = resource.queryParam(CLIPP_TAB_REF_PARAM, account.getExtID());
                if (msgId != null) {
                    resource = resource.queryParam(CLIPP_MESSAGE_ID_PARAM, msgId);
                }
                ReceiptData data = buildTabDataForAccount(account);
                try
                {
                    setupAuthenticationAndHeaders(resource) //
                    .type(MediaType.APPLICATION_JSON_TYPE)//
                    .post(data);
                } catch(Exception ex)
                {
                    MelveFen.LOG.error("ClippBarTabAuthority.notifyBarTabModified - Error while updating tab details",ex);
                }
            }
        }).start();
        return true;
    }

    public void notifyBarTabModified(final ErrorResponse errorResponse, final String msgId) {
        new Thread(new Runnable() {

            @Override
            public void run() {                                                
                WebResource resource = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl()+ENDPOINT_SEND_TAB_DETAILS);
                // Only the message id identifies what this error answers; no tab reference is
                // sent.
                resource = resource.queryParam(CLIPP_MESSAGE_ID_PARAM, msgId);
                try
                {
                    setupAuthenticationAndHeaders(resource) //
                    .type(MediaType.APPLICATION_JSON_TYPE)//
                    .post(errorResponse);
                } catch(Exception ex)
                {
                    MelveFen.LOG.error("ClippBarTabAuthority.notifyBarTabModified - Error while updating tab details",ex);
                }
            }
        }).start();
    }

    /** 
     * Tipping is not allowed from the POS for clipp tabs.
     * @param account
     * @return 
     */
    @Override
    public boolean isTippingAllowed(BarTabAccount account)
    {
        return false;
    }

    /**
     * Only complete settlements can be made with clipp. Partial settlements
     * are not allowed.
     * @param account
     * @return
     */
    @Override
    public boolean isPartialSettlementAllowed(BarTabAccount account)
    {
        return false;
    }

    /**
     * True when the account contains the clipp settlement finance unit.
     * @param account
     * @return
     */
    @Override
    public boolean forceCloseZeroDollarAccountsAfterSettlement(BarTabAccount account)
    {
        // Delegates to the inherited containsSettlementFinanceUnit check, using this vendor's id.
        return containsSettlementFinanceUnit(account, VENDOR.getId());
    }

    /**
     * Credit limits cannot be set for clipp tabs.
     * @param account
     * @return
     */
    @Override
    public boolean isCreditLimitModifiable(BarTabAccount account)
    {
        return false;
    }

    /**
     * Polls clipp for pending messages and passes each one to the message
     * handler.
     */
    @Override
    public void checkForUpdates()
    {
        WebResource resource = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl()+ENDPOINT_MESSAGES);
        // The message list is read as JSON into a List<Message> through a GenericType, which keeps
        // the element type for deserialisation. Failures of this GET are not caught here and reach
        // the caller.
        List<Message> messages = setupAuthenticationAndHeaders(resource) //
        .accept(MediaType.APPLICATION_JSON_TYPE)//
        .get(new GenericType<List<Message>>(){});
        if (messages.size() > 0) {
            MelveFen.LOG.info("Clipp Bar Tab Integration - Messages received: " + messages.size());
        }
        // Messages are logged and then handled one by one in the order clipp returned them.
        for(Message message : messages)
        {
            MelveFen.LOG.info("Clipp Bar Tab Integration - Handling Message");
            logData(Message.class, message);
            handler.processMessage(message);
        }
    }

    /**
     * Returns the shared instance, creating it on first use.
     * @return
     */
    public static ClippBarTabAuthority getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance==null) {
            instance = new ClippBarTabAuthority();
        }
        return instance;
    }
    
    /**
     * Converts the account into clipp's ReceiptData: the totals, outstanding amount, included tax
     * and credit limit; one Item per sales line; and one Payment per finance transaction. The
     * receipt date is the current time.
     */
    private ReceiptData buildTabDataForAccount(BarTabAccount account) {
        ReceiptData accountData = new ReceiptData();
        accountData.setReceiptDate(convertToString(new Date()));
        accountData.setVenueReceiptId(account.getID().toString());
        accountData.setTotalAmount(account.getTotal().doubleValue());
        accountData.setOutstandingAmount(account.getDue().doubleValue());
        accountData.setIncludedTaxAmount(account.getTax().doubleValue());
        accountData.setVenueTabRef(getBarTabName(account));
        accountData.setTabLimit(account.getCreditLimit().doubleValue());
        
        for (SalesLineItem item : account.getItems()) {
            Item receiptItem = new Item();           
            // The category is left unset when the line has no inventory category.
            InventoryCategory category = item.getLowestSequenceInventoryCategory();
            if (category != null) {
                receiptItem.setCategory(category.getName());               
            }
            if (item instanceof SalesItem) {
                SalesItem salesItem = (SalesItem)item;
                receiptItem.setDescription(salesItem.getLabel());
                // A SalesItem backed by exactly one inventory item is referenced by that inventory
                // item's id; otherwise the sales line's own id is used. Lines that are neither a
                // SalesItem nor a SalesCombo get no venue reference.
                if (salesItem.getInventoryItemIfSingle() != null) {
                    receiptItem.setVenueItemRef(salesItem.getInventoryItemIfSingle().getID().toString());
                } else {
                    receiptItem.setVenueItemRef(item.getID().toString());
                }
            } else if (item instanceof SalesCombo) {
                SalesCombo salesCombo = (SalesCombo)item;
                receiptItem.setDescription(salesCombo.getLabel());
                receiptItem.setVenueItemRef(salesCombo.getID().toString());
            }
            
            // Whatever a branch above set, the description ends up as the line item's own label.
            receiptItem.setDescription(item.getLabel());
            receiptItem.setQuantity(item.getQuantity().getValue().doubleValue());
            receiptItem.setPrice(item.getPricePerItem().doubleValue());
            receiptItem.setGroup(item.getMenuGroup() == null ? "No Group" : item.getMenuGroup().getLabel());
            receiptItem.setTotalAmount(item.getPrice().doubleValue());
            receiptItem.setDiscountAmount(item.getDiscountsTotal().doubleValue());
            // An item is flagged tax-inclusive whenever it carries any non-zero tax.
            receiptItem.setTaxInclusive(!item.getTax().isZero());
            accountData.getItems().add(receiptItem);
        }
        for (FinanceTransaction trans : account.getFinanceTransactions()) {
            Payment payment = new Payment();
            payment.setAmount(trans.getPaid().doubleValue());
            payment.setDescription(trans.getSubType().getLabel());
            // A transaction without an id yet is reported as "Unavailable".
            payment.setVenuePaymentRef(trans.getID() != null ? trans.getID().toString() : "Unavailable");
            accountData.getPayments().add(payment);
        }
        return accountData;
    }
    
    private String convertToString(Date value) {
        if (value == null) return null;
        // Produces an ISO 8601 string with milliseconds and the JVM's default time-zone offset.
        return ISO8601Utils.format(value, true, TimeZone.getDefault());
    }

    /**
     * Logs the object as formatted JSON without a root wrapper, using the EclipseLink MOXy
     * marshaller properties. A marshalling failure logs only a fixed message, without the
     * exception.
     */
    private void logData(Class clazz, Object data) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            JAXBContext jc = JAXBContext.newInstance(clazz);
            Marshaller marshaller = jc.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.setProperty(MarshallerProperties.MEDIA_TYPE, MediaType.APPLICATION_JSON);
            marshaller.setProperty(MarshallerProperties.JSON_INCLUDE_ROOT, false);
            marshaller.marshal(data, output);
            MelveFen.LOG.info(output.toString());
        } catch (Exception ex) {
            MelveFen.LOG.error("Error while logging data.");
        }
    }
    
    /**
     * Both response types are checked through their ErrorResponse type. A null or zero error code
     * counts as success, and the null test comes first so that unboxing cannot fail. For example,
     * code 3002 gives false.
     */
    private boolean checkResponseGood(ErrorResponse response) {
        return response.getErrorCode() == null || response.getErrorCode() == 0l;
    }
    
    private WebResource.Builder setupAuthenticationAndHeaders(WebResource resource) {
        // Basic auth always uses the fixed CLIPP username and reads the vendor's secret key from
        // configuration on every call.
        resource.addFilter(new HTTPBasicAuthFilter(CLIPP_USERNAME, BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getSecretKey()));
        return resource.header(POS_NAME_HEADER,"MelveFen").header(POS_VERSION_HEADER,MelveFen.VERSION);
    }

    public static String getBarTabName(BarTabAccount account) {
        if (account.isPersistent()) {
            // Saved accounts are named by the last four digits of their id, so id 123456 gives
            // "3456"; unsaved accounts use their label.
            long tabNum = account.getID() % 10000;       
            return String.valueOf(tabNum);
        } else {
            return account.getLabel();
        }        
    }

    static void setInstance(ClippBarTabAuthority instance) {
        ClippBarTabAuthority.instance = instance;
    }
    
    /**
     * Closes the tab with clipp, records the returned amounts as a payment, and closes the local
     * account only if that payment succeeds. Every failure is logged, and the method returns false
     * on every path.
     */
    @Override
    public boolean closeBarTabEndOfDay(BarTabAccount account) {
        
        try {

            BarTabIntegrationServerResponseWrapper<CloseTabResponse> wrappedResponse = requestCloseBarTab(account);
            if(wrappedResponse.isSuccess()) {
                BarTabSettlementResult result = BarTabIntegrationManager.getInstance().barTabPayment(VENDOR.getId(), null, account.getExtID(), new Price(wrappedResponse.getResponse().getTotalPaymentAmount(),.01d), new Price(wrappedResponse.getResponse().getTipAmount(),.01d), new Price(wrappedResponse.getResponse().getProcessingFeeAmount(),.01));
                if(result.isSuccessful()) {
                    BarTabIntegrationManager.getInstance().closeBarTabAccount(VENDOR.getId(), null, account.getExtID());
                } else {
                    MelveFen.LOG.info("Payment could not be assigned to bar tab to auto close at end of day: " + account);
                }
            } else {
                MelveFen.LOG.info("Bar tab could not be automatically closed at end of day: " + account);
            }

        } catch(Exception ex)
        {
            MelveFen.LOG.error("Error while auto closing tab and end of day.", ex);
        }
        return false;
    }
    
    /**
     * Determines whether a close request must be sent to clipp. It is not
     * needed only when nothing is due and the last transaction on the tab
     * used the clipp finance unit.
     * @param account
     * @return 
     */
    private boolean shouldSendRequestCloseBarTab(BarTabAccount account) {
        // For example, if 5.00 is still due, the request is always sent; if nothing is due, it is
        // sent only when the latest transaction used a different finance unit or there are none.
        return !account.getDue().isZero() || !lastTransactionAuthortityFinanceUnit(account);
    }

    /**
     * Determines if the authority financial unit (Clipp Sale) is the chronological end of the bar tab. Returns true
     * if it is, otherwise (including when there are no transactions) returns false.
     * @param account
     * @return 
     */
    private boolean lastTransactionAuthortityFinanceUnit(BarTabAccount account) {
        FinanceTransaction lastTrans = null;
        for(FinanceTransaction financeTrans : account.getFinanceTransactions()) {
            // The latest transaction wins by creation time. Because before() is strict, the first
            // transaction seen is kept when creation times tie.
            if(lastTrans == null || lastTrans.getCreationTime().before(financeTrans.getCreationTime())) {
                lastTrans = financeTrans;
            }
        }
        if(lastTrans != null) {
            // The latest transaction's subtype is compared with the finance unit configured for
            // this vendor.
            if(lastTrans.getSubType().equals(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getFinanceUnit())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    
}
