/*
 * Exposes JAX-RS endpoints that connect Adyen card terminals to the point-of-sale data: listing
 * Adyen terminals and cash drawers, forwarding payment and transaction-status requests to a
 * terminal, and settling table accounts from pay-at-table events. Each terminal endpoint first
 * looks up an active ADYEN VirtualEftpos by terminal ID and answers 400 when none matches. It then
 * builds or replaces the message header and sends the message through AdyenIntegrationProcessor to
 * the address chosen by the terminal's testing flag. For pay-at-table, the terminal's reply
 * becomes a debit, credit or cash FinanceTransaction via getFinanceTransaction, using the
 * surcharge and pspReference that getMetaData parses from the additional-response string. That
 * transaction is attached to the locked table account, which is then closed or saved. The list
 * endpoints serialize small JAXB-annotated beans through toJson.
 */
package melvefen.webresource.adyen;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.adyen.AdyenMessage;
import au.com.melvefen.xmlintegration.adyen.AdyenMessageHeader;
import au.com.melvefen.xmlintegration.adyen.AdyenPaymentData;
import au.com.melvefen.xmlintegration.adyen.AdyenSaleToPOIResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.FinanceSurchargeCalculator;
import melvefen.database.finance.transactions.CashTransaction;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.DebitTransaction;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.sales.Account;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.users.User;
import melvefen.gui.SimpleSaveAccount;
import melvefen.integration.eftpos.adyen.AdyenIntegrationProcessor;
import melvefen.integration.eftpos.adyen.AdyenMarshaller;
import melvefen.integration.eftpos.adyen.AdyenUtils;
import melvefen.webresource.AbstractResource;

import org.apache.logging.log4j.Level;

@Path("")
public class AdyenTransactionResource extends AbstractResource {

    /**
     * Health check that answers 200 with the literal body "[accepted]".
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("ping")
    public Response getPing() {
        return getResponse("[accepted]", Response.Status.OK, MediaType.APPLICATION_JSON_TYPE);
    }

    /**
     * Tries to close the account as the system user on the server terminal; when closing is
     * refused, the account is still saved so the transaction just added to it is persisted.
     */
    private void saveAccount(Account account) {
        SimpleSaveAccount simpleSaveAccount = new SimpleSaveAccount(new DummyGUIHandler(), new SimplePrintAccount());
        EventContext eventContext = new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser());

        if (!simpleSaveAccount.closeAccount(account, true, true, eventContext)) {
            // unable to close the account. just save the account.
            simpleSaveAccount.saveAccount(account, eventContext);
            MelveFen.LOG.info("The account " + account + " is saved, but it was unable to be closed.");
        }
    }

    /**
     * Builds the FinanceTransaction for a terminal payment reply. The card type in the additional
     * response picks the finance unit; without it the default cash unit is used, which leads to a
     * CashTransaction. A result other than Success or Partial still yields a transaction, marked
     * DELETED, so the caller records it either way.
     */
    private FinanceTransaction getFinanceTransaction(AdyenMessage r, VirtualEftpos virtualEftpos) {
        MelveFen.LOG.info("Wrangling finance transaction from Adyen Response");
        FinanceUnit financeUnit;
        // The card-type check reads the raw additionalResponse string, while the value itself is
        // fetched from the whole response by AdyenUtils.
        if (AdyenUtils.containsDataProperty("cardType", r.getSaleToPOIResponse().getPaymentResponse().getResponse().getAdditionalResponse())) {
            financeUnit = AdyenUtils.getCardTypeFromBrand(AdyenUtils.getDataProperty(r.getSaleToPOIResponse(), "cardType"));
        } else {
            financeUnit = FinanceUnit.getDefaultUnitFor(FinanceUnit.CASH_TYPE);
        }

        CashDrawer cashDrawer = virtualEftpos.getCashDrawer();
        FinanceTransaction financeTran = null;
        // Amount booked is net of tip and cashback (see calculateAmount); the tip is passed
        // separately to each constructor.
        Price totalAmount = calculateAmount(r.getSaleToPOIResponse());
        Price tipAmount = new Price(r.getSaleToPOIResponse().getPaymentResponse().getPaymentResult().getAmountsResp().getTipAmountSafe(), 0.01);
        AdyenPaymentMeta meta = getMetaData(r.getSaleToPOIResponse());
        MelveFen.LOG.info(meta.UUID + " has totalAmount " + totalAmount + " surcharge " + meta.surcharge + " tip " + tipAmount);
        // Unit type decides the subclass: debit, credit, and anything else becomes cash. Debit
        // takes one extra Price argument, passed as zero here.
        if (FinanceUnit.DEBIT_TYPE.toString().equals(financeUnit.getType())) {
            financeTran = new DebitTransaction(User.getSystemUser(),
                    Terminal.getServerMateTerminal(),
                    totalAmount,
                    tipAmount,
                    Price.ZERO_DOLLAR,
                    cashDrawer,
                    financeUnit,
                    Terminal.getServerMateTerminal().getShift());
        } else if (FinanceUnit.CREDIT_TYPE.toString().equals(financeUnit.getType())) {
            financeTran = new CreditTransaction(User.getSystemUser(),
                    Terminal.getServerMateTerminal(),
                    totalAmount,
                    tipAmount,
                    cashDrawer,
                    financeUnit,
                    Terminal.getServerMateTerminal().getShift());
        } else {
            financeTran = new CashTransaction(User.getSystemUser(),
                    Terminal.getServerMateTerminal(),
                    totalAmount,
                    totalAmount,
                    tipAmount,
                    cashDrawer,
                    Terminal.getServerMateTerminal().getShift());
        }
        // Surcharge is set only when getMetaData found a positive one; the default zero price is
        // skipped.
        if (meta.surcharge != null && !Price.ZERO_DOLLAR.equals(meta.surcharge)) {
            financeTran.setSurcharge(meta.surcharge);
        }
        // pspReference is attached as the transaction reference only to EftposTransaction
        // instances and only when it was present.
        if (!StringUtils.isEmpty(meta.UUID) && financeTran instanceof EftposTransaction) {
            financeTran.setTransactionReference(meta.UUID);
        }
        // Marked processed because the terminal has already run the payment by the time this
        // object is built.
        financeTran.setTransactionProcessed(true);
        if (financeTran instanceof EftposTransaction) {
            ((EftposTransaction) financeTran).setVirtualEftpos(virtualEftpos);
        }

        // Only Success and Partial keep the transaction live; any other result marks it DELETED.
        if (!r.getSaleToPOIResponse().getPaymentResponse().getResponse().getResult().equals("Success") &&
                !r.getSaleToPOIResponse().getPaymentResponse().getResponse().getResult().equals("Partial")) {
            financeTran.setSystemState("DELETED");
        }
        return financeTran;
    }

    /**
     * Returns the value of the first pair whose key equals key, or null when no pair matches; key
     * must not be null because equals is called on it.
     */
    private String getDataValue(List<Pair<String, String>> pairs, String key) {
        for (Pair<String, String> pair : pairs) {
            if (key.equals(pair.key)) {
                try {
                    return pair.value;
                } catch (Exception ex) {
                    MelveFen.LOG.log(Level.WARN, "Cannot parse " + pair.key + " with " + pair.value);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Header for payment-style requests: protocol 3.0, class Service, the given category, message
     * type Request, with the terminal's merchant ID and terminal ID around txnID. The status
     * endpoints build the same header inline with category TransactionStatus.
     */
    public static AdyenMessageHeader createHeader(String txnID, String type, VirtualEftpos vEft) {
        return AdyenUtils.createHeader("3.0", "Service", type, "Request", vEft.getMerchantId(), txnID, vEft.getTerminalId());
    }

    /**
     * ID from the millisecond clock, keeping only the last ten digits: a 13-digit reading drops
     * its first three digits, so two calls in the same millisecond give the same ID.
     */
    private String createTransactionId() {
        Long unixTime = System.currentTimeMillis();
        if (unixTime.toString().length() > 10) {
            return unixTime.toString().substring(unixTime.toString().length() - 10);
        } else {
            return unixTime.toString();
        }
    }

    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("terminals")
    public Response getTerminals() {
        // Only active VirtualEftpos records of type ADYEN are listed, each reduced to label and
        // terminal ID.
        List<VirtualEftpos> terminals = PersistenceManager.getObjectList(VirtualEftpos.class, Query.select(VirtualEftpos.class).active(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.ADYEN).toString());
        ArrayList<AdyenTxnTerminalItem> tList = new ArrayList<AdyenTxnTerminalItem>();
        for (VirtualEftpos t : terminals) {
            tList.add(new AdyenTxnTerminalItem(t.getLabel(), t.getTerminalId()));
        }
        AdyenTxnTerminalsResponse r = new AdyenTxnTerminalsResponse();
        r.setTerminals(tList.toArray(new AdyenTxnTerminalItem[tList.size()]));
        return getResponse(toJson(r), Response.Status.OK, MediaType.APPLICATION_JSON_TYPE);
    }

    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("cashdrawers")
    public Response getCashDrawers() {
        // Active cash drawers sorted by label.
        List<CashDrawer> cds = PersistenceManager.getObjectList(CashDrawer.class, Query.select(CashDrawer.class).active(CashDrawer.class).orderBy(CashDrawer.Properties.LABEL).toString());

        ArrayList<AdyenCashDrawerItem> tList = new ArrayList<AdyenCashDrawerItem>();
        // A "Default" entry with ID 0 is always first, ahead of the stored drawers.
        tList.add(new AdyenCashDrawerItem("Default", 0L));
        for (CashDrawer t : cds) {
            tList.add(new AdyenCashDrawerItem(t.getLabel(), t.getID()));
        }
        AdyenCashDrawersResponse r = new AdyenCashDrawersResponse();
        r.setCashdrawers(tList.toArray(new AdyenCashDrawerItem[tList.size()]));
        return getResponse(toJson(r), Response.Status.OK, MediaType.APPLICATION_JSON_TYPE);
    }

    /**
     * Handles a pay-at-table event from a terminal. The POIID in the header identifies the
     * VirtualEftpos, and the event details carry a table reference. The open account for that
     * table is charged its amount due through a new payment request to the same terminal. The
     * reply becomes a FinanceTransaction added to the account, any surcharge is applied, and the
     * account is closed or saved before unlocking.
     */
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Path("payattable")
    public Response performPayAtTableRequest(String entity) {
        MelveFen.LOG.info("Incoming Adyen PayAtTable Request for " + entity);
        AdyenMessage req = new AdyenMarshaller().unmarshal(entity, AdyenMessage.class);

        VirtualEftpos eftpos = PersistenceManager.getObject(VirtualEftpos.class,
                Query.select(VirtualEftpos.class).active(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.ADYEN).
                        equals(VirtualEftpos.Properties.TERMINAL_ID, req.getSaleToPOIRequest().getMessageHeader().getPOIID()).toString());
        // The terminal must exist and have a cash drawer, because getFinanceTransaction books the
        // payment against that drawer.
        if (eftpos == null) {
            return getResponse("Terminal Id Not Found", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        } else if (eftpos.getCashDrawer() == null) {
            return getResponse("Terminal Not Connected To Cashdrawer", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        }

        String reference = req.getSaleToPOIRequest().getEventNotification().getEventDetails();
        if (reference == null) {
            return getResponse("Table Reference Not Found", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        }
        // Reference is read as key=value, keeping the part after the first '='. For example
        // "table=12" gives "12"; a string with no '=' splits into one part and gets a 400.
        String[] referenceParts = reference.split("=");
        String idNumber = referenceParts.length > 1 ? referenceParts[1] : null;
        if (idNumber == null) {
            return getResponse("Table Reference Not Found", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        }

        // Finds an OPEN TableAccount through its logical table's primary physical table, matching
        // the active physical table's name against the reference value.
        Account acc = PersistenceManager.getObject(TableAccount.class,
                Query.select(TableAccount.class).
                        linkUsing(TableAccount.Properties.TABLE).
                        linkUsing(LogicalTable.Properties.PRIMARY_PHYSICAL_TABLE).
                        equals(TableAccount.Properties.ACCOUNT_STATE, "OPEN").
                        equals(PhysicalTable.Properties.NAME, idNumber).
                        active(PhysicalTable.class).toString());

        if (acc == null) {
            return getResponse("No Account Associated With Table", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        }

        // If locking as the system user fails or the account still reports unlocked, the existing
        // lock is released and the lock requested again before the account is changed.
        if (!acc.lock(User.getSystemUser()) || !acc.isLocked()) {
            MelveFen.LOG.warn("TyroMobileResource - Locking the account to process transaction, account ID: " + acc.getID());
            acc.unlock();
            acc.lock(User.getSystemUser());
        }

        // The same generated ID goes into the header and into the payment request.
        String refId = createTransactionId();
        AdyenMessageHeader header = createHeader(refId, "Payment", eftpos);
        AdyenMessage txnReq = new AdyenMessage();
        // Requests the amount still due with zero for both extra amounts; PaidAmount tells the
        // terminal what was already paid, total minus due. For example total 100.00 and due 40.00
        // requests 40.00 with 60.00 paid.
        txnReq.setSaleToPOIRequest(AdyenUtils.createPaymentPOIRequest(header, refId, acc.getDue(), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR));
        AdyenPaymentData data = new AdyenPaymentData();
        data.setPaymentType("Normal");
        data.setSplitPaymentFlag(true);
        txnReq.getSaleToPOIRequest().getPaymentRequest().setPaymentData(data);
        txnReq.getSaleToPOIRequest().getPaymentRequest().getPaymentTransaction().getAmountsReq().setPaidAmount(acc.getTotal().subtract(acc.getDue()).toBigDecimal());
        txnReq.getSaleToPOIRequest().setMessageHeader(header);

        // Blocks for the terminal's reply; the address depends on whether the terminal is marked
        // as testing.
        AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(txnReq, AdyenUtils.getAdyenTerminalIP(eftpos.isTesting()));
        FinanceTransaction txn = getFinanceTransaction(r, eftpos);
        acc.addFinanceTransaction(txn);
        // Surcharge is also applied to the account, using the transaction's own terminal, user,
        // trading day and shift.
        if (txn.getSurcharge() != null) {
            MelveFen.LOG.info("Adyen PaT Resource - applying surcharge " + txn.getSurcharge());
            FinanceSurchargeCalculator.applySurcharge(acc, txn.getSubType(), txn.getSurcharge(),
                    new EventContext(txn.getTerminal(), txn.getUser(), txn.getTradingDay(), txn.getShift()));
        }
        // Saving happens before unlock so the account stays locked while it is closed or saved.
        saveAccount(acc);
        acc.unlock();

        // Always reported as approved, whatever the terminal result
        return getResponse("[approved]", Response.Status.OK, MediaType.APPLICATION_JSON_TYPE);
    }

    /**
     * Asks the terminal for the status of its most recent transaction and returns the Adyen reply
     * marshalled as received.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("lastTransaction/{terminalId}")
    public Response getLastTransaction(@PathParam("terminalId") String tid) {
        VirtualEftpos eftpos = PersistenceManager.getObject(VirtualEftpos.class,
                Query.select(VirtualEftpos.class).active(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.ADYEN).
                        equals(VirtualEftpos.Properties.TERMINAL_ID, tid).toString());
        if (eftpos == null) {
            return getResponse("Terminal Id Not Found", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        }

        AdyenMessageHeader header = AdyenUtils.createHeader("3.0", "Service", "TransactionStatus", "Request",
                eftpos.getMerchantId(), createTransactionId(), eftpos.getTerminalId());

        AdyenMessage adyenReq = new AdyenMessage();
        adyenReq.setSaleToPOIRequest(AdyenUtils.createTxnStatusPOIRequest(header));

        AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq, AdyenUtils.getAdyenTerminalIP(eftpos.isTesting()));
        return getResponse(new AdyenMarshaller().marshal(r), Response.Status.OK, MediaType.APPLICATION_JSON_TYPE);
    }

    /**
     * Same as getLastTransaction but asks for the status of the transaction identified by
     * serviceId.
     */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Path("lastTransaction/{terminalId}/{serviceId}")
    public Response getLastTransactionWithId(@PathParam("terminalId") String tid, @PathParam("serviceId") String serviceId) {
        VirtualEftpos eftpos = PersistenceManager.getObject(VirtualEftpos.class,
                Query.select(VirtualEftpos.class).active(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.ADYEN).
                        equals(VirtualEftpos.Properties.TERMINAL_ID, tid).toString());
        if (eftpos == null) {
            return getResponse("Terminal Id Not Found", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        }

        AdyenMessageHeader header = AdyenUtils.createHeader("3.0", "Service", "TransactionStatus", "Request",
                eftpos.getMerchantId(), createTransactionId(), eftpos.getTerminalId());

        AdyenMessage adyenReq = new AdyenMessage();
        adyenReq.setSaleToPOIRequest(AdyenUtils.createTxnStatusPOIRequest(header, serviceId));

        AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(adyenReq, AdyenUtils.getAdyenTerminalIP(eftpos.isTesting()));
        return getResponse(new AdyenMarshaller().marshal(r), Response.Status.OK, MediaType.APPLICATION_JSON_TYPE);
    }

    /**
     * Forwards a client-built Adyen payment request to the terminal named in the path. The header
     * is replaced with one built from the request's sale transaction ID and the terminal's stored
     * IDs. SaleToAcquirerData is rewritten by AdyenUtils before sending. No FinanceTransaction is
     * created here; the reply is only enriched with the card type for its pspReference and the
     * surcharge, then returned.
     */
    @POST
    @Produces({MediaType.APPLICATION_JSON})
    @Path("transaction/{terminalId}")
    public Response performTransaction(@PathParam("terminalId") String tid, String entity) {
        MelveFen.LOG.info("Request to perform Adyen transaction " + tid + " with " + entity);
        AdyenMessage req = new AdyenMarshaller().unmarshal(entity, AdyenMessage.class);
        VirtualEftpos eftpos = PersistenceManager.getObject(VirtualEftpos.class,
                Query.select(VirtualEftpos.class).active(VirtualEftpos.class).equals(VirtualEftpos.Properties.EFTPOS_TYPE, EftposType.ADYEN).
                        equals(VirtualEftpos.Properties.TERMINAL_ID, tid).toString());
        if (eftpos == null) {
            return getResponse("Terminal Id Not Found", Response.Status.BAD_REQUEST, MediaType.APPLICATION_JSON_TYPE);
        }

        // The client's sale transaction ID is reused as the transaction ID in the new header.
        AdyenMessageHeader header = createHeader(req.getSaleToPOIRequest().getPaymentRequest().getSaleData().
                getSaleTransactionID().getTransactionID(), "Payment", eftpos);
        req.getSaleToPOIRequest().setMessageHeader(header);
        req.getSaleToPOIRequest().getPaymentRequest().getSaleData().setSaleToAcquirerData(
                AdyenUtils.createSaleToAcquirerData(req.getSaleToPOIRequest().getPaymentRequest().getSaleData().getSaleToAcquirerData()));

        AdyenMessage r = AdyenIntegrationProcessor.getInstance().doTransaction(req, AdyenUtils.getAdyenTerminalIP(eftpos.isTesting()));

        MelveFen.LOG.info("Adyen payment finished");

        // Enrichment is best effort: any exception is logged, and the reply is marshalled with
        // whatever changes were made before it.
        try {
            AdyenPaymentMeta meta = getMetaData(r.getSaleToPOIResponse());
            // Card type is recorded against pspReference only when both are present and the brand
            // resolves to a unit.
            if (!StringUtils.isEmpty(meta.UUID) && AdyenUtils.containsDataProperty("cardType", r.getSaleToPOIResponse().getPaymentResponse().getResponse().getAdditionalResponse())) {
                FinanceUnit unit = AdyenUtils.getCardTypeFromBrand(AdyenUtils.getDataProperty(r.getSaleToPOIResponse(), "cardType"));
                if (unit != null) {
                    AdyenOPayUtils.addTypeToUUID(meta.UUID, unit);
                    MelveFen.LOG.info(meta.UUID + " resolved to " + unit);
                }
            }
            // surcharge starts as the zero price and is only ever replaced by a new Price, so this
            // branch runs even without a surcharge and then sets TotalFeesAmount to zero.
            if (meta.surcharge != null) {
                MelveFen.LOG.info("Applying surcharge to totalFeesAmount " + meta.surcharge);
                r.getSaleToPOIResponse().getPaymentResponse().getPaymentResult().getAmountsResp().setTotalFeesAmount(meta.surcharge.toBigDecimal());
            }
        } catch (Exception ex) {
            MelveFen.LOG.log(Level.ERROR, "Cannot apply surcharge");
        }

        String stringResponse = new AdyenMarshaller().marshal(r);


        MelveFen.LOG.info("String Response " + stringResponse);
        return getResponse(stringResponse, Response.Status.OK, MediaType.APPLICATION_JSON_TYPE);
    }

    /**
     * Result of getMetaData: surcharge defaults to the zero price, and UUID holds pspReference and
     * stays null when that key is absent.
     */
    private class AdyenPaymentMeta {
        private Price surcharge = Price.ZERO_DOLLAR;
        private String UUID;
    }

    /**
     * Net sale amount: authorized minus tip minus cashback, read through the Safe getters. For
     * example authorized 25.00, tip 3.00 and cashback 2.00 give 20.00.
     */
    private Price calculateAmount(AdyenSaleToPOIResponse resp) {
        Price temp = new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getAuthorizedAmount(), 0.01);
        temp = temp.subtract(new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getTipAmountSafe(), 0.01));
        temp = temp.subtract(new Price(resp.getPaymentResponse().getPaymentResult().getAmountsResp().getCashBackAmountSafe(), 0.01));
        return temp;
    }

    /**
     * Serializes with a fresh mapper: indented, dates as text, null fields omitted, and JAXB
     * annotations read for names so XmlElement names such as TerminalID become the JSON keys.
     * Returns null if serialization throws.
     */
    public static String toJson(Object obj) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper = mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
            mapper = mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            mapper = mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            AnnotationIntrospector introspector = new JaxbAnnotationIntrospector(mapper.getTypeFactory());
            mapper.setAnnotationIntrospector(introspector);

            String result = mapper.writeValueAsString(obj);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses additionalResponse, after HTML character clean-up, as &-separated key=value pairs for
     * pspReference and three amounts in cents. Surcharge is auth minus original minus gratuity.
     * For example auth 1150, original 1000 and gratuity 100 give 50 cents, stored as 0.50. Zero
     * keeps the default, a negative value is logged and ignored, and any exception leaves the
     * defaults in place.
     */
    private AdyenPaymentMeta getMetaData(AdyenSaleToPOIResponse resp) {
        AdyenPaymentMeta meta = new AdyenPaymentMeta();
        BigDecimal value = null;
        if (value == null) {
            try {
                String additional = resp.getPaymentResponse().getResponse().getAdditionalResponse();
                String fromUrl = AdyenUtils.cleanHTMLCharacters(additional);
                List<Pair<String, String>> pairs = StringUtils.splitToPairs(fromUrl, "=", "&");
                // Pricing - for determining surcharge applied by adyen
                int original = safeInt(getDataValue(pairs, "posOriginalAmountValue"));
                // Missing or unparsable values count as 0 through safeInt, so without
                // posOriginalAmountValue the whole authorized amount less gratuity is taken as
                // surcharge.
                int auth = safeInt(getDataValue(pairs, "posAuthAmountValue"));
                int gratuity = safeInt(getDataValue(pairs, "posAmountGratuityValue"));
                int surcharge = auth - original - gratuity;
                String uuid = getDataValue(pairs, "pspReference");
                meta.UUID = uuid;
                MelveFen.LOG.log(Level.INFO, "For UUID:" + uuid + " orig:" + original + " auth:" + auth + " grat:" + gratuity);
                MelveFen.LOG.log(Level.INFO, "Applying surcharge in cents:" + surcharge);
                if (surcharge > 0) {
                    value = new BigDecimal(surcharge);
                    // Scaling by ten to the minus two turns cents into dollars: 50 becomes 0.50.
                    value = value.scaleByPowerOfTen(-2);
                } else if (surcharge < 0) {
                    MelveFen.LOG.log(Level.WARN, "Cannot get a negative surcharge?" + surcharge);
                }
            } catch (Exception ex) {
                MelveFen.LOG.log(Level.ERROR, "Cannot wrangle surcharge", ex);
            }
        }
        if (value != null) {
            meta.surcharge = new Price(value, 0.01);
        }
        return meta;
    }

    /**
     * Returns 0 for null, empty or non-integer input, logging the parse failure.
     */
    private int safeInt(String value) {
        if (!StringUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception ex) {
                MelveFen.LOG.log(Level.ERROR, "Cannot parse integer " + value, ex);
            }
        }
        return 0;
    }
}
