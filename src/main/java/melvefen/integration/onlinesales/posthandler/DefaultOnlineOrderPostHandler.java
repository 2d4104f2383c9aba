/*
 * Handles ordinary online orders. It requires a customer unless the sale gives an account type,
 * sets the ETA based on print strategy and payment, and records payment for paid sales. Whether to
 * print comes from the per-source printing strategy, and receipt dockets are never printed because
 * save gets shouldPrintReceipt false.
 */
package melvefen.integration.onlinesales.posthandler;

import au.com.melvefen.util.StringUtils;

import melvefen.database.integration.online.EtaMode;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.integration.online.OnlineIntegrationETA;
import melvefen.database.integration.online.OnlineIntegrationETAHelper;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

class DefaultOnlineOrderPostHandler extends AbstractPostHandler {

    DefaultOnlineOrderPostHandler(SalesXMLIntegrationContext integrationContext) {
        super(integrationContext);
    }

    @Override
    protected void checkValid() throws Exception {
        // Rejects only when both are missing; an order with an account type but no customer
        // passes.
        if (account.getCustomer() == null && StringUtils.isEmpty(sale.getAccountType())) {
            throw new IllegalStateException("Cannot have an online order without a customer attached.");
        }
    }

    /**
     * For a paid sale under the PAID strategy, the ETA is set unless its mode is ALWAYS_ASK. Under
     * the ALWAYS strategy it is set only for USE_CURRENT. Every other case leaves the ETA
     * untouched.
     */
    @Override
    protected void setEta() {
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
        OnlineIntegrationConfig.PrintingStrategy printing = config.getPrintingStrategy();
        if (Boolean.TRUE.equals(sale.isIsPaid()) && OnlineIntegrationConfig.PrintingStrategy.PAID.equals(printing)) {
            OnlineIntegrationETA eta = OnlineIntegrationETA.getETAForAccountType(account.getAccountType());
            if (!EtaMode.ALWAYS_ASK.equals(eta.getETAMode())) {
                OnlineIntegrationETAHelper.setEtaForAccount(account, eta);
            }
        } else if (OnlineIntegrationConfig.PrintingStrategy.ALWAYS.equals(printing)) {
            OnlineIntegrationETA eta = OnlineIntegrationETA.getETAForAccountType(account.getAccountType());
            if (EtaMode.USE_CURRENT.equals(eta.getETAMode())) {
                OnlineIntegrationETAHelper.setEtaForAccount(account, eta);
            }
        }
    }

    /**
     * Payment is recorded before the print decision. Example: ON_ETA_SET with an ETA left by
     * setEta prints, while PAID with an unpaid sale does not print.
     */
    @Override
    protected void saveAccount() {
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
        OnlineIntegrationConfig.PrintingStrategy printing = config.getPrintingStrategy();
        boolean shouldPrint = false;
        Boolean hasPaid = sale.isIsPaid();
        if (Boolean.TRUE.equals(hasPaid)) {
            doPaid();
        }

        if (OnlineIntegrationConfig.PrintingStrategy.ALWAYS.equals(printing)) {
            shouldPrint = true;
        } else if (Boolean.TRUE.equals(hasPaid) && OnlineIntegrationConfig.PrintingStrategy.PAID.equals(printing)) {
            shouldPrint = true;
        } else if (OnlineIntegrationConfig.PrintingStrategy.ON_ETA_SET.equals(printing) && account.getEta() != null) {
            shouldPrint = true;
        }
        save(shouldPrint, false, hasPaid);
    }
}
