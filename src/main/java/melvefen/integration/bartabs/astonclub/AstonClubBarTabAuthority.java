/*
 * Sends a bar tab account's state to an external bar-tab service as XML over REST and interprets
 * the service's JSON replies. makeInfo builds the BarTabInfo payload from the account's totals,
 * sales items and finance transactions. notifyBarTabModified and requestCloseBarTab post that
 * payload on a background thread and do not wait for a reply. requestSettleBarTabAtPOS posts it
 * synchronously and records a payment through BarTabIntegrationManager only when the reply parses
 * with Error false. A single lazily created instance shares one RestHelper across all calls, and
 * each request reads the service URL from the vendor configuration at that moment.
 */
package melvefen.integration.bartabs.astonclub;

import au.com.melvefen.util.Price;

import com.sun.jersey.api.client.WebResource;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.bartabs.BarTabsConfiguration;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;
import melvefen.integration.bartabs.BarTabAuthority;
import melvefen.integration.bartabs.BarTabIntegrationServerResponseWrapper;
import melvefen.integration.bartabs.BarTabSettlementResult;
import melvefen.integration.bartabs.BarTabVendor;
import melvefen.integration.jaxb.astonclubbartab.BarTabInfo;
import melvefen.integration.jaxb.astonclubbartab.BarTabItem;
import melvefen.integration.jaxb.astonclubbartab.BarTabPayment;
import melvefen.integration.jaxb.astonclubbartab.BarTabResponse;
import melvefen.integration.jaxb.clippbartabs.CloseTabResponse;
import melvefen.integration.webservice.RestHelper;
import melvefen.webresource.bartabs.BarTabIntegrationManager;

public class AstonClubBarTabAuthority extends BarTabAuthority {
    public static final BarTabVendor VENDOR = BarTabVendor.AstonClub;
    /**
     * Created on the first getInstance call; because the constructor is private, getInstance is
     * the only way to obtain one.
     */
    private static AstonClubBarTabAuthority instance;
    private RestHelper restHelper;

    private static final String SEND_TAB_URI = "actions/sendtabdetails";
    private static final String CLOSE_TAB_URI = "actions/closetab";

    private AstonClubBarTabAuthority() {
        this.restHelper = new RestHelper();
    }

    public static AstonClubBarTabAuthority getInstance() {
        if (instance == null) {
            instance = new AstonClubBarTabAuthority();
        }

        return instance;
    }

    @Override
    public void checkForUpdates() {
    }

    @Override
    public BarTabIntegrationServerResponseWrapper<CloseTabResponse> requestCloseBarTab(final BarTabAccount account) {
        // The close request is sent only when the account fails containsSettlementFinanceUnit for
        // this vendor; either way the method reports success.
        if (!containsSettlementFinanceUnit(account, VENDOR.getId())) {
            // The post runs on a new thread so the caller is not blocked on the network; the reply
            // and any exception thrown there never reach the caller.
            final Thread runner = new Thread(new Runnable() {
                @Override
                public void run() {
                    BarTabInfo barTabInfo = makeInfo(account);
                    // The configured vendor URL is joined to the relative path by plain
                    // concatenation, so the configured value must end with a path separator.
                    WebResource res = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl() + CLOSE_TAB_URI);
                    res.type(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).post(String.class, barTabInfo);
                }
            });
            runner.start();
        }

        // we don't wait for the response, just report success.
        return new BarTabIntegrationServerResponseWrapper<>(true);
    }

    @Override
    public BarTabSettlementResult requestSettleBarTab(final BarTabAccount account) {
        // Delegates with a null user, which becomes the cashier passed to the payment record.
        return requestSettleBarTab(account, null);
    }

    @Override
    public BarTabSettlementResult requestSettleBarTab(final BarTabAccount account, final User user) {
        // Always settles the full outstanding amount; for example, a tab with 42.50 due is settled
        // for 42.50.
        return requestSettleBarTabAtPOS(account, user, account.getDue());
    }

    @Override
    public BarTabSettlementResult requestSettleBarTabAtPOS(BarTabAccount account, User cashier, Price amount) {
        try {
            BarTabInfo barTabInfo = makeInfo(account);
            WebResource res = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl() + CLOSE_TAB_URI);
            // The body is posted as XML, but the returned text is parsed as JSON by
            // AstonClubJSONHelper.
            String response = res.type(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).post(String.class, barTabInfo);
            BarTabResponse barTabResponse = AstonClubJSONHelper.getBarTabResponseFromString(response);
            // Success needs a parsed reply whose Error is explicitly false; a null reply or an
            // Error of true or null all lead to the failure result below.
            boolean isSettlementSuccessful = barTabResponse != null && Boolean.FALSE.equals(barTabResponse.getError());

            if (isSettlementSuccessful) {
                // we assume that the customer paid the entire amount and there was no tip at all.
                return BarTabIntegrationManager.getInstance().barTabPayment(VENDOR.getId(), account.getID().toString(), account.getExtID(), amount, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, cashier);
            }
        } catch(Exception ex) { // unchecked exceptions can arbitrarily be thrown from the restHelper
            // Any exception from building, posting or parsing is logged here and ends in the
            // unsuccessful result.
            MelveFen.LOG.error("AstonClubBarTabAuthority error while requesting settlement of account.", ex);
        }

        return new BarTabSettlementResult(false);
    }

    @Override
    public boolean notifyBarTabModified(final BarTabAccount account) {
        // Posts to the send-tab endpoint in the background and returns true at once, so the
        // outcome is visible only in the log.
        final Thread runner = new Thread(new Runnable() {
            @Override
            public void run() {
                BarTabInfo barTabInfo = makeInfo(account);
                WebResource res = restHelper.getResource(BarTabsConfiguration.getBarTabConfigForVendorId(VENDOR.getId()).getUrl() + SEND_TAB_URI);
                String response = res.type(MediaType.APPLICATION_XML).accept(MediaType.APPLICATION_XML).post(String.class, barTabInfo);
                BarTabResponse barTabResponse = AstonClubJSONHelper.getBarTabResponseFromString(response);
                // A null response, from an empty body or from missing Error or Message keys,
                // produces no log entry.
                if(barTabResponse != null) {
                    if(Boolean.TRUE.equals(barTabResponse.getError())) {
                        MelveFen.LOG.error("AstonClubBarTabAuthority error occured while calling " + SEND_TAB_URI + ": " + barTabResponse.getMessage());
                    } else {
                        MelveFen.LOG.info("AstonClubBarTabAuthority successfully called " + SEND_TAB_URI);
                    }
                }
            }
        });
        runner.start();
        return true;
    }

    /**
     * Throws IllegalArgumentException for a null account; each Price is converted to double for
     * the payload.
     */
    public BarTabInfo makeInfo(BarTabAccount account) {
        if(account == null) {
            throw new IllegalArgumentException("Cannot process a null bar tab");
        }

        BarTabInfo info = new BarTabInfo();

        info.setOutstandingAmount(account.getDue().doubleValue());
        info.setTotalAmount(account.getTotal().doubleValue());
        info.setTotalTax(account.getTax().doubleValue());
        info.setPosTabId(account.getID());
        info.setTabId(account.getExtID());
        info.setPosTabNumber(account.getLabel());
        // The station id is the label of the terminal running this code, taken from
        // Terminal.getLocalHost.
        info.setStationId(Terminal.getLocalHost().getLabel());
        info.setCheckDate(account.getCreationDateTime());
        info.setCheckNumber(account.getBarcode());
        // The loaders append to the lists already held by info, so they must run on a fresh
        // BarTabInfo to avoid duplicate entries.
        loadItems(info, account);
        loadSundryItems(info, account);
        loadPayments(info, account);

        return info;
    }

    private void loadItems(BarTabInfo info, BarTabAccount account) {
        for (SalesLineItem lineItem : account.getItems()) {
            // Each sales item inside each line item becomes its own BarTabItem; a line holding
            // three sales items yields three entries.
            for (SalesItem item : lineItem.getSalesItems()) {
                BarTabItem newItem = new BarTabItem();
                newItem.setItemId(String.valueOf(item.getID()));
                newItem.setItemName(String.valueOf(item.getLabel()));
                // This second setItemId replaces the value set two lines above, so the id sent is
                // the unit id of the item's first component; an item with an empty component list
                // throws here.
                newItem.setItemId(String.valueOf(((SalesComponent) item.getComponentList().get(0)).getUnit().getID()));
                newItem.setPriceIncludesTax(true);
                newItem.setQuantity(item.getQuantity().getValue().doubleValue());
                newItem.setTotalPriceIncludingDiscount(item.getPrice().doubleValue());
                newItem.setUnitPrice(item.getPricePerItem().doubleValue());
                info.getItems().add(newItem);
            }
        }
    }

    private void loadSundryItems(BarTabInfo info, BarTabAccount account) {
    }

    private void loadPayments(BarTabInfo info, BarTabAccount account) {
        // Adds one payment entry per finance transaction, carrying its paid amount, transaction
        // type and tip.
        for (FinanceTransaction txn : account.getFinanceTransactions()) {
            BarTabPayment payment = new BarTabPayment();
            payment.setAmountPaid(txn.getPaid().doubleValue());
            payment.setPaymentMethod(txn.getType());
            payment.setTipsAmount(txn.getTip().doubleValue());
            info.getPayments().add(payment);
        }
    }

    @Override
    public boolean isTippingAllowed(BarTabAccount account) {
        return false;
    }

    @Override
    public boolean isPartialSettlementAllowed(BarTabAccount account) {
        return false;
    }

    @Override
    public boolean forceCloseZeroDollarAccountsAfterSettlement(BarTabAccount account) {
        // Uses the same settlement-unit check that decides whether requestCloseBarTab sends its
        // request.
        return containsSettlementFinanceUnit(account, VENDOR.getId());
    }

    @Override
    public boolean isCreditLimitModifiable(BarTabAccount barTabAccount) {
        return false;
    }

    @Override
    public boolean closeBarTabEndOfDay(BarTabAccount barTabAccount) {
        return false;
    }
}
