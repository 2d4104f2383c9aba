package melvefen.integration.bartabs;

import au.com.melvefen.util.Price;

import java.util.HashSet;
import java.util.Set;

import melvefen.database.Payable;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.integration.bartabs.BarTabsConfiguration;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;

/**
 * The Bar tab authority will contain the logic for interacting with the third
 * party or company that the bar account has been issued from. Subclasses of
 * this class will contain the business logic for communicating with the 3rd
 * party
 * 
 */
public abstract class BarTabAuthority {

    /**
     * Holds tab IDs whose status updates are suppressed. Every caller of this authority instance
     * shares it.
     */
    private Set<Long> barTabsNotToNotifyUpdate = new HashSet<Long>();

    /**
     * Method which will try to close the bartab.
     * 
     * @param barTab
     * @return
     */
    public abstract BarTabIntegrationServerResponseWrapper requestCloseBarTab(BarTabAccount barTab);

    public abstract BarTabSettlementResult requestSettleBarTab(BarTabAccount barTab);

    public abstract BarTabSettlementResult requestSettleBarTab(BarTabAccount barTab, User user);

    public abstract BarTabSettlementResult requestSettleBarTabAtPOS(BarTabAccount barTab, User user, Price amount);

    
    public abstract boolean notifyBarTabModified(BarTabAccount barTab);

    public abstract boolean isTippingAllowed(BarTabAccount barTab);

    public abstract boolean isPartialSettlementAllowed(BarTabAccount barTab);

    public abstract boolean forceCloseZeroDollarAccountsAfterSettlement(BarTabAccount barTab);

    public abstract boolean isCreditLimitModifiable(BarTabAccount barTab);

    public abstract boolean closeBarTabEndOfDay(BarTabAccount barTab);

    public abstract void checkForUpdates();

    /**
     * All three conditions must hold: the tab is open, close is possible and it is fully paid.
     */
    protected boolean isClosePossible(BarTabAccount barTab) {
	return barTab.isOpen() && barTab.isClosePossible() && Payable.PAID.equals(barTab.getPaidState());
    }

    /**
     * Returns true on the first transaction whose sub-type equals the vendor's configured finance
     * unit. The vendor config is looked up again for each transaction.
     */
    protected boolean containsSettlementFinanceUnit(BarTabAccount barTab, String barTabVendorId) {
	for (FinanceTransaction financeTrans : barTab.getFinanceTransactions()) {
	    if (financeTrans.getSubType().equals(
		    BarTabsConfiguration.getBarTabConfigForVendorId(barTabVendorId).getFinanceUnit())) {
		return true;
	    }
	}
	return false;
    }

    public boolean shouldUpdateBarTabStatus(BarTabAccount barTab) {
	return (!barTabsNotToNotifyUpdate.contains(barTab.getID()));
    }

    /**
     * This is a set, so adding a tab twice and removing it once re-enables updates.
     */
    public void addBarTabNotToSendStatusUpdatesFor(BarTabAccount barTab) {
	barTabsNotToNotifyUpdate.add(barTab.getID());
    }

    public void removeBarTabNotToSendStatusUpdatesFor(BarTabAccount barTab) {
	barTabsNotToNotifyUpdate.remove(barTab.getID());
    }
}
