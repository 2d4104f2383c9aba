package melvefen.integration.bartabs;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.integration.bartabs.BarTabsConfiguration;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;
import melvefen.integration.bartabs.astonclub.AstonClubBarTabAuthority;
import melvefen.integration.bartabs.clipp.ClippBarTabAuthority;
import melvefen.integration.bartabs.onetab.OneTabBarTabAuthority;
import melvefen.integration.jaxb.clippbartabs.CloseTabResponse;

/**
 * Administrator class that will call the methods for the actual implementation
 * of the Bar Tab Authority instance
 * 
 */
public class BarTabAdministrator {

    /**
     * Created lazily by getInstance and replaceable through setBarTabAdministrator; the protected
     * constructor allows a subclass to be installed.
     */
    private static BarTabAdministrator instance;

    /**
     * Singleton.
     */
    protected BarTabAdministrator() {
    }

    public static BarTabAdministrator getInstance() {
	if (instance == null) {
	    instance = new BarTabAdministrator();
	}

	return instance;
    }

    /**
     * Method for informing the Authority that the state of the bar tab has
     * changed and it needs to be updated on the external system
     * 
     * @param barTab
     * @return
     */
    public boolean barTabUpdated(BarTabAccount barTab) {
	// Returns true without contacting the vendor while updates are suppressed for this tab. Both
	// lookups resolve from the tab's source.
	if (getBarTabAuthorityForAccount(barTab).shouldUpdateBarTabStatus(barTab)) {
	    return getBarTabAuthorityForAccount(barTab).notifyBarTabModified(barTab);
	}
	return true;
    }

    /**
     * Method for notifying the correct authority that the user wishes to settle
     * the bar tab and to close it if the balance is zero.
     * 
     * @param barTab
     * @param user
     * @return the settlement result to be used by the MelveFen code.
     */
    public BarTabSettlementResult requestSettleBarTab(BarTabAccount barTab, User user) {
	return getBarTabAuthorityForAccount(barTab).requestSettleBarTab(barTab, user);
    }

    /**
     * Method for notifying the correct authority that the user wishes to settle
     * the bar tab and to close it if the balance is zero. This one is used when
     * the sale is being done within the POS as opposed from the Self Portal.
     * 
     * @param barTab
     * @param user
     * @return the settlement result to be used by the MelveFen code.
     */
    public BarTabSettlementResult requestSettleBarTabAtPOS(BarTabAccount barTab, Price amount, User user) {
	// The amount moves to the last argument when passed to the authority.
	return getBarTabAuthorityForAccount(barTab).requestSettleBarTabAtPOS(barTab, user, amount);
    }

    /**
     * Method for notifying the correct authority that the user wishes to close
     * the bar tab without any settlement or payment.
     * 
     * @param barTab
     * @return
     */
    public BarTabIntegrationServerResponseWrapper<CloseTabResponse> requestCloseBarTab(BarTabAccount barTab) {
	return getBarTabAuthorityForAccount(barTab).requestCloseBarTab(barTab);
    }

    /**
     * Method to get the correct BarTabAuthority for the BarTabAccount
     * 
     * @param barTab
     * @return
     */
    public BarTabAuthority getBarTabAuthorityForAccount(BarTabAccount barTab) {
	// The authority is chosen only by the tab's source field.
	return getBarTabAuthorityForVendorId(barTab.getSource());
    }

    public BarTabAuthority getBarTabAuthorityForVendorId(String  barTabVendorId) {

	// The constant is on the left of equals, so a null vendor ID falls through to the default
	// instead of throwing.
	if (BarTabVendor.AstonClub.getId().equals(barTabVendorId)) {
	    return AstonClubBarTabAuthority.getInstance();
	} else if (BarTabVendor.Clipp.getId().equals(barTabVendorId)) {
	    return ClippBarTabAuthority.getInstance();
	} else if (BarTabVendor.OneTab.getId().equals(barTabVendorId)) {
	    return OneTabBarTabAuthority.getInstance();
	}

	// Any unknown or null vendor ID gets the POS-only authority.
	return DefaultPosBarTabAuthority.getInstance();
    }

    /**
     * Replaces the shared instance for all later callers. Passing null makes the next getInstance
     * create a fresh default.
     */
    public static void setBarTabAdministrator(BarTabAdministrator barTabAdministrator) {
	instance = barTabAdministrator;
    }

    /**
     * Method for notifying the correct authority to check if tipping is allowed
     * with this bartab
     * 
     * @param barTab
     * @return
     */
    public boolean isTippingAllowed(BarTabAccount barTab) {
	return getBarTabAuthorityForAccount(barTab).isTippingAllowed(barTab);
    }

    public boolean isPartialSettlementAllowed(BarTabAccount barTab) {
	return getBarTabAuthorityForAccount(barTab).isPartialSettlementAllowed(barTab);
    }

    public boolean forceCloseZeroDollarAccountsAfterSettlement(BarTabAccount barTab) {
	return getBarTabAuthorityForAccount(barTab).forceCloseZeroDollarAccountsAfterSettlement(barTab);
    }

    /**
     * Only active third-party vendors with force-close enabled are processed. Each of their open
     * tabs goes to that vendor's authority, and the per-tab result is not checked.
     */
    public void closeAllAccountsForVendorEndOfTradingDay() {
	for (BarTabsConfiguration barTabConfig : BarTabsConfiguration.getAllActiveThirdPartyVendors()) {
	    if (barTabConfig.isForceCloseTabsEndOfDay()) {
		BarTabAuthority authority = getBarTabAuthorityForVendorId(barTabConfig.getVendorId());
		for (BarTabAccount barTab : getOpenBarTabAccounts(barTabConfig.getVendorId())) {
		    authority.closeBarTabEndOfDay(barTab);
		}
	    }
	}
    }

    /**
     * Selects tabs that are OPEN and whose source equals the vendor ID.
     */
    private List<BarTabAccount> getOpenBarTabAccounts(String vendorId) {
	return PersistenceManager.getObjectList(BarTabAccount.class, Query.select(BarTabAccount.class).equals(
	        BarTabAccount.Properties.ACCOUNT_STATE, AccountState.OPEN).equals(BarTabAccount.Properties.SOURCE, vendorId).toString());
    }
}
