/*
 * Handles online orders for an online account carrying the online table type. It requires a
 * customer, forces the account type to the online table type, and sets the ETA and prints prep
 * dockets only under the ALWAYS strategy. It records no payment, and after saving it tries to link
 * the account to a reservation.
 */
package melvefen.integration.onlinesales.posthandler;

import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.integration.online.OnlineIntegrationETA;
import melvefen.database.integration.online.OnlineIntegrationETAHelper;
import melvefen.database.sales.AccountType;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

class OnlinePreTablePostHandler extends AbstractPostHandler {

    OnlinePreTablePostHandler(SalesXMLIntegrationContext integrationContext) {
        super(integrationContext);
    }

    @Override
    protected void checkValid() throws Exception {
        if (account.getCustomer() == null) {
            throw new IllegalStateException("Cannot have an online table account order without a customer attached.");
        }
    }

    @Override
    protected void setEta() {
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
        if (OnlineIntegrationConfig.PrintingStrategy.ALWAYS.equals(config.getPrintingStrategy())) {
            OnlineIntegrationETA eta = OnlineIntegrationETA.getETAForAccountType(account.getAccountType());
            OnlineIntegrationETAHelper.setEtaForAccount(account, eta);
        }
    }

    @Override
    protected void saveAccount() {
        // Set before save so the type is stored with the account.
        account.setAccountType(AccountType.onlineTableType);
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
        if (OnlineIntegrationConfig.PrintingStrategy.ALWAYS.equals(config.getPrintingStrategy())) {
            //attempt to print any docket that has got details on the account
            save(true, false, false);
        } else {
            // This uses the two-argument overload, so it runs as save(false, true, false) and
            // prints nothing.
            save(false, false);
        }
        //now associate with reservation if meets criteria
        OnlineTableReservationAssociator.examineAndAssociate(account);
    }
}
