/*
 * Handles bar tabs that live only in the POS, which the administrator falls back to when a tab's
 * source matches no third-party vendor. No call contacts any outside system. Close and settle
 * requests report success, and tipping, partial settlement and credit limit changes are allowed.
 * Zero-dollar accounts are not force-closed, end-of-day close reports false, and update checks do
 * nothing. One lazily created instance is shared by all callers.
 */
package melvefen.integration.bartabs;

import au.com.melvefen.util.Price;

import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;
import melvefen.integration.jaxb.clippbartabs.CloseTabResponse;

/**
 * Class which implements the interface for POS only bartab integration
 */
public class DefaultPosBarTabAuthority extends BarTabAuthority {

    private static DefaultPosBarTabAuthority instance;

    private DefaultPosBarTabAuthority() {

    }

    public static DefaultPosBarTabAuthority getInstance() {
	if (instance == null) {
	    instance = new DefaultPosBarTabAuthority();
	}

	return instance;
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * melvefen.integration.bartabs.BarTabAuthority#requestCloseBarTab
    * (melvefen.database.sales.BarTabAccount)
    */
    @Override
    public BarTabIntegrationServerResponseWrapper<CloseTabResponse> requestCloseBarTab(BarTabAccount barTab) {
	// Reports success at once, since there is no external tab to close.
	return new BarTabIntegrationServerResponseWrapper<CloseTabResponse>(true);
    }

    /*
    * (non-Javadoc)
    *
    * @see melvefen.integration.bartabs.BarTabAuthority#
    * requestSettleBarTab (melvefen.database.sales.BarTabAccount)
    */
    @Override
    public BarTabSettlementResult requestSettleBarTab(BarTabAccount barTab) {
	// Delegates with a null user, which the two-argument form ignores anyway.
	return this.requestSettleBarTab(barTab, null);
    }

    /*
    * (non-Javadoc)
    *
    * @see melvefen.integration.bartabs.BarTabAuthority#
    * requestSettleBarTab (melvefen.database.sales.BarTabAccount,
    * melvefen.database.users.User)
    */
    @Override
    public BarTabSettlementResult requestSettleBarTab(BarTabAccount barTab, User user) {
	// Succeeds with no finance transaction attached, so the result's transaction is null.
	return new BarTabSettlementResult(true);
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * melvefen.integration.bartabs.BarTabAuthority#notifyBarTabModified
    * (melvefen.database.sales.BarTabAccount)
    */
    @Override
    public boolean notifyBarTabModified(BarTabAccount barTab) {
	// Returning true lets the administrator's update notification always report success for
	// POS-only tabs.
	return true;
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * melvefen.integration.bartabs.BarTabAuthority#isTippingAllowed
    * (melvefen.database.sales.BarTabAccount)
    */
    @Override
    public boolean isTippingAllowed(BarTabAccount barTab) {
	return true;
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * melvefen.integration.bartabs.BarTabAuthority#isPartialSettlementAllowed
    * (melvefen.database.sales.BarTabAccount)
    */
    @Override
    public boolean isPartialSettlementAllowed(BarTabAccount barTab) {
	return true;
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * melvefen.integration.bartabs.BarTabAuthority#forceCloseZeroDollarAccountsAfterSettlement
    * (melvefen.database.sales.BarTabAccount)
    */
    @Override
    public boolean forceCloseZeroDollarAccountsAfterSettlement(BarTabAccount barTab) {
	// POS-only tabs are never closed automatically after settling to zero.
	return false;
    }

    @Override
    public boolean isCreditLimitModifiable(BarTabAccount barTab) {
	return true;
    }

    /**
     * With nothing external to poll, a timer task running this authority does no work.
     */
    @Override
    public void checkForUpdates() {
    }

    @Override
    public BarTabSettlementResult requestSettleBarTabAtPOS(BarTabAccount barTab, User user, Price amount) {
	// The amount is ignored; settling at the POS gives the same result as a normal settlement.
	return this.requestSettleBarTab(barTab, user);
    }

    @Override
    public boolean closeBarTabEndOfDay(BarTabAccount barTab) {
	// End-of-day closing takes no action here and reports false.
	return false;
    }

}
