package melvefen.integration.bartabs.onetab;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;
import melvefen.integration.bartabs.BarTabSettlementResult;
import melvefen.integration.bartabs.BarTabVendor;
import melvefen.integration.jaxb.onetabbartabs.OneTabBarTab;
import melvefen.webresource.bartabs.BarTabIntegrationManager;
import melvefen.webresource.bartabs.BarTabsResourceException;

/**
 * given a tab, perform all actions required to keep this in line with what onetab
 * says is the case. expected operations:
 * => if not already exists then create a new one
 * => if closed then pay and close it
 */
class OneTabUpdateProcessor
{
	private final OneTabBarTab tab;
	private BarTabAccount account;

	/**
	 * 	pending          0  = the tab is open, available to scan at Terminal
	Active           1  = customer and dispenser have both scanned in - ready for orders
	PendingFinalise  2  = order submitted to kds, pending completion by kitchen/bar
	PendingPayment   3  = order closed by dispenser, waiting on customer to enter tip/payment
	PendingTransfer  4  = is currently transferring to merchant
	Closed           5  = customer has put in tip/payment - closed for transfer to merchant
	Void             6  = void tab
	Refunded         7  = tab has between refunded on account of order error
	 */
	enum OneTabStatus
	{
		/**
		 * Codes follow the list above. getStatusForCode maps null and unmatched codes to Void, so
		 * only code 5 leads to payment.
		 */
		Pending(0), Active(1), PendingFinalize(2), PendingPayment(3), PendingTransfer(4), Closed(5), Void(6), Refunded(7);

		final int code;
		private OneTabStatus(int value)
		{
			code = value;
		}

		static OneTabStatus getStatusForCode(Integer statusCode)
		{
			if (statusCode == null)
			{
				return Void;
			}
			int theCode = statusCode.intValue();
			for(OneTabStatus status : OneTabStatus.values())
			{
				if (status.code == theCode)
				{
					return status;
				}
			}
			return Void;
		}
	}

	OneTabUpdateProcessor(OneTabBarTab yourTab)
	{
		tab = yourTab;
	}

	/**
	 * Nothing happens if there is no account or the lock fails, and the tab stays unacknowledged.
	 * The unlock in finally runs whether update() returns or throws.
	 */
	void processTab()
	{
		getBarTab();
		if (account == null)
		{
			// the account could neither be found nor created
			return;
		}

		MelveFen.LOG.info("Updating OneTab Bartab "+tab.getId());

		if (account.lock(User.getSystemUser()))
		{
			try
			{
				if (update())
				{
					OneTabBarTabAuthority.getInstance().acknowledgeBartab(tab);
				}
			}
			finally
			{
				account.unlock();
			}
		}
	}

	/**
	 * Get or initialise the tab
	 */
	private void getBarTab()
	{
		// Matched on vendor source plus external id. New accounts are opened with the tab id as
		// the external id, so later polls find them.
		account = PersistenceManager.getObject(
				BarTabAccount.class,
				Query.select(BarTabAccount.class)
				.equals(BarTabAccount.Properties.SOURCE, BarTabVendor.OneTab.getId())
				.equals(BarTabAccount.Properties.EXT_ID, tab.getId()).toString());

		if (account == null)
		{
			account = createNewAccount();
		}
	}

	private BarTabAccount createNewAccount()
	{
		MelveFen.LOG.info("Creating new account for one tab");
		BarTabAccount barTab = null;
		try
		{
			// The name is "OneTab " plus the bartab code. A null max limit throws here and is not
			// caught, since only BarTabsResourceException is.
			barTab = BarTabIntegrationManager.getInstance().openBarTabAccount(
					BarTabVendor.OneTab.name()+" "+tab.getBartabCode(),
					tab.getMaxLimit().doubleValue(),
					tab.getId(),
					BarTabVendor.OneTab.getId());
		}
		catch (BarTabsResourceException ex)
		{
			MelveFen.LOG.error("Couldn't create bartab", ex);
		}
		return barTab;
	}

	private boolean update()
	{
		// Only Closed changes anything. Every other status returns true and so is acknowledged
		// unchanged.
		OneTabStatus status = OneTabStatus.getStatusForCode(tab.getStatus());
		if (OneTabStatus.Closed.equals(status))
		{
			try
			{
				// Pays the full amount due plus the tip, with zero fee.
				BarTabSettlementResult result = BarTabIntegrationManager.getInstance().
						barTabPayment(
								account,
								account.getDue(),
								// tip
								tab.getTipAmount() != null ? new Price(tab.getTipAmount(), 0.01) : Price.ZERO_DOLLAR,
								// fee
								Price.ZERO_DOLLAR,
								User.getSystemUser());
				// An unsuccessful result neither closes the tab nor returns false, so the tab is
				// still acknowledged.
				if (result.isSuccessful())
				{
					// Set this to the one tab transaction reference
					FinanceTransaction txn = result.getFinanceTransaction();
					if (txn instanceof EftposTransaction)
					{
						((EftposTransaction)txn).setTransactionReference(tab.getTransactionId());
					}
					else
					{
						// otherwise just set it to end of txn note
						txn.setNote(txn.getNote()+" "+tab.getTransactionId());
					}
					// Passes the internal id as a string along with the external id.
					BarTabIntegrationManager.getInstance().closeBarTabAccount(
							OneTabBarTabAuthority.VENDOR.getId(),
							account.getID().toString(),
							account.getExtID());
				}
			}
			catch (BarTabsResourceException ex)
			{
				MelveFen.LOG.error("Cannot add payment to onetab BarTab", ex);
				// Returning false keeps the tab unacknowledged.
				return false;
			}
		}
		return true;
	}

}
