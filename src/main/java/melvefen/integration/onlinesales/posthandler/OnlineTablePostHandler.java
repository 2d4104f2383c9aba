/*
 * Handles online orders on table accounts. It requires a customer, always sets the ETA from the
 * account type's settings, and records payment for paid sales with a non-zero total. It prints
 * according to the per-source strategy, then tries to link the account to a reservation.
 */
package melvefen.integration.onlinesales.posthandler;

import java.math.BigDecimal;

import melvefen.database.Payable;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.integration.online.OnlineIntegrationETA;
import melvefen.database.integration.online.OnlineIntegrationETAHelper;
import melvefen.database.sales.AccountType;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

class OnlineTablePostHandler extends AbstractPostHandler {

    OnlineTablePostHandler(SalesXMLIntegrationContext integrationContext) {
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
        // Unlike the default handler, this does not check the ETA mode.
        OnlineIntegrationETA eta = OnlineIntegrationETA.getETAForAccountType(account.getAccountType());
        OnlineIntegrationETAHelper.setEtaForAccount(account, eta);
    }

    @Override
    protected void saveAccount() {
        account.setAccountType(AccountType.onlineTableType);
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
        OnlineIntegrationConfig.PrintingStrategy printing = config.getPrintingStrategy();

        Boolean hasPaid = sale.isIsPaid();
        // compareTo, not equals, so 0 and 0.00 both count as zero; a paid sale with a zero total
        // records no payment.
        if (Boolean.TRUE.equals(hasPaid) && (BigDecimal.ZERO.compareTo(sale.getTotalPrice()) != 0)) {
            doPaid();
            account.lock(integrationContext.getEventContext().getUser());
        }

        boolean shouldPrint = false;
        // The PAID branch tests the account's own paid state, read after any doPaid above, rather
        // than the sale's paid flag.
        if (Payable.PAID.equals(account.getPaidState()) && OnlineIntegrationConfig.PrintingStrategy.PAID.equals(printing)) {
            //since we are about to print some dockets we need to lock the account first
            if (!account.isLocked(integrationContext.getEventContext().getUser())) {
                account.lock(integrationContext.getEventContext().getUser());
            }
            shouldPrint = true;
        } else if (OnlineIntegrationConfig.PrintingStrategy.ALWAYS.equals(printing)) {
            shouldPrint = true;
        } else if (OnlineIntegrationConfig.PrintingStrategy.ON_ETA_SET.equals(printing)) {
            // Prints only if setEta left an ETA on the account.
            shouldPrint = account.getEta() != null;
        }

        // Receipt dockets are not printed because shouldPrintReceipt is false.
        save(shouldPrint, false, hasPaid);

        //now associate with reservation if meets criteria
        OnlineTableReservationAssociator.examineAndAssociate(account);
    }
}
