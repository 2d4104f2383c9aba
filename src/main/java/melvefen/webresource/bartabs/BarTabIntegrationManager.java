/*
 * Carries out bar tab changes for the integration endpoints: opening a tab, paying it, closing it
 * and changing its credit limit. Tabs are found through BarTabIntegrationHelper by vendor id plus
 * a POS or external id, then checked, changed and written by saveAccount, which locks the account
 * for a user around the save. A payment builds a finance transaction whose class follows the
 * vendor's finance unit type. It may first apply a surcharge to the tab, and then attaches the
 * transaction. Failures surface as BarTabsResourceException carrying a BarTabsResultCode.
 */
package melvefen.webresource.bartabs;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.Payable;
import melvefen.database.finance.FinanceSurchargeCalculator;
import melvefen.database.finance.transactions.CashTransaction;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.DebitTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.bartabs.BarTabsConfiguration;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;
import melvefen.integration.bartabs.BarTabIntegrationHelper;
import melvefen.integration.bartabs.BarTabSettlementResult;

/**
 * Business logic related to Integration with BarTabs. The public operations
 * are synchronized on the shared instance.
 */
public class BarTabIntegrationManager
{
	/**
	 * Shared instance; the synchronized operations all lock on it, so only one of them runs at a
	 * time.
	 */
	private static BarTabIntegrationManager instance = null;
	
	public static synchronized BarTabIntegrationManager getInstance()
	{
		if (instance == null) {
			instance = new BarTabIntegrationManager();
		}
		return instance;
	}
	
	/**
	 * Creates a system-user tab on the server terminal with the vendor id as its source, saves it
	 * and returns what PersistenceManager.reacquire gives back. A null name is rejected before
	 * anything is created.
	 */
	public synchronized BarTabAccount openBarTabAccount(
			String barTabName, double creditLimit, String extID, String vendorId
		) throws BarTabsResourceException
	{
		if (barTabName == null) {
			throw new BarTabsResourceException(BarTabsResultCode.BAR_TAB_NAME_NOT_GIVEN);
		}
		
		BarTabAccount acc = new BarTabAccount(
				User.getSystemUser(),
				Terminal.getServerMateTerminal(),
				barTabName
			);
		
		acc.setSource(vendorId);
		acc.setExtID(extID);
		// The limit arrives in dollars as a double, e.g. 150.0, and is paired with 0.01 in the
		// same way as the amounts BarTabsResource builds.
		acc.setCreditLimit(new Price(creditLimit, 0.01));
		
		saveAccount(acc);
		
		return (BarTabAccount) PersistenceManager.reacquire(acc);
	}
	
	
	/**
	 * Uses a zero surcharge, which skips the surcharge step, and the system user.
	 */
	public synchronized BarTabSettlementResult barTabPayment(
			String vendorId, String posBarTabId, String extBarTabId, Price pay, Price tip
		) throws BarTabsResourceException
	{
		return barTabPayment(vendorId, posBarTabId, extBarTabId, pay, tip, 
				Price.ZERO_DOLLAR, User.getSystemUser());
	}
	
	public synchronized BarTabSettlementResult barTabPayment(
			String vendorId, String posBarTabId, String extBarTabId, Price pay, Price tip,
			Price surcharge
		) throws BarTabsResourceException
	{
		return barTabPayment(vendorId, posBarTabId, extBarTabId, pay, tip, surcharge, 
				User.getSystemUser());
	}
	
	/**
	 * Lookup and closed-tab failures are thrown before the try block. Inside it, result-code
	 * exceptions such as a refused lock pass through unchanged. Any other exception, for instance
	 * from the drawer check or from a vendor without configuration, becomes
	 * ERROR_ADDING_FINANCE_TRANS.
	 */
	public synchronized BarTabSettlementResult barTabPayment(
			String vendorId, String posBarTabId, String extBarTabId, Price pay, Price tip,
			Price surcharge, User user
		) throws BarTabsResourceException
	{
		BarTabAccount barTab;
		barTab = BarTabIntegrationHelper.
				getBarTabFromExtId(vendorId, extBarTabId, posBarTabId);
		
		if (barTab == null) {
			throw new BarTabsResourceException(BarTabsResultCode.BAR_TAB_NOT_FOUND);
		}
		
		if (barTab.isOpen() == false) {
			throw new BarTabsResourceException(
					BarTabsResultCode.ERROR_BARTAB_ALREADY_CLOSED);
		}
		
		Terminal term = Terminal.getLocalHost();
		// A null user falls back to the system user for the drawer lookup, the transaction and the
		// save lock.
		User userToUse = (user == null) ? User.getSystemUser() : user;
		
		try {
			CashDrawer drawer = CashDrawer.getOfficeCashDrawer(term, userToUse);
			CashDrawer.checkTerminalCanUseCashDrawer(drawer, term, userToUse);
			
			FinanceUnit unit = BarTabsConfiguration.getBarTabConfigForVendorId(vendorId)
					.getFinanceUnit();
			
			FinanceTransaction financeTransaction = getFinanceTransactionForPayment(
					unit, term, drawer, userToUse, pay, tip);
			
			// Apply the pre-surcharge if needed
			if (surcharge != null && surcharge.isZero() == false &&
					FinanceSurchargeCalculator.shouldApplyPreSurcharge(financeTransaction)) 
			{
				// The surcharge is recorded on the transaction and applied to the tab by the
				// transaction's subtype before the transaction is attached. Its event context is
				// the server terminal and system user, whatever user was passed.
				financeTransaction.setSurcharge(surcharge);
				FinanceSurchargeCalculator.applySurcharge(
						barTab, 
						financeTransaction.getSubType(), 
						surcharge, 
						new EventContext(
								Terminal.getServerMateTerminal(), 
								User.getSystemUser()
						));
			}
			
			if (financeTransaction == null) {
				throw new IllegalStateException("FinanceTransaction was not created.");
			}
			
			financeTransaction.setTransactionProcessed(true);
			
			barTab.addFinanceTransaction(financeTransaction);

			// Saving under userToUse fails with ERROR_BARTAB_LOCKED_BY_ANOTHER_USER when another
			// user holds the tab.
			saveAccount(barTab, userToUse);
			return new BarTabSettlementResult(true, financeTransaction);
		} catch (BarTabsResourceException ex) {
			throw ex;
		} catch (Exception e) {
			throw new BarTabsResourceException(
					BarTabsResultCode.ERROR_ADDING_FINANCE_TRANS);
		}
	}
	
	/**
	 * Variant for a tab the caller already holds: the vendor is the tab's source, and the tab is
	 * neither looked up nor saved. Every exception in the try, result-code ones included, is
	 * logged and replaced by ERROR_ADDING_FINANCE_TRANS.
	 */
	public synchronized BarTabSettlementResult barTabPayment(
			BarTabAccount barTab, Price pay, Price tip, Price surcharge, User user
			) throws BarTabsResourceException
	{
		if (barTab.isOpen() == false) {
			throw new BarTabsResourceException(
					BarTabsResultCode.ERROR_BARTAB_ALREADY_CLOSED);
		}
		
		Terminal term = Terminal.getLocalHost();
		User userToUse = (user == null) ? User.getSystemUser() : user;
		
		try {
			CashDrawer drawer = CashDrawer.getOfficeCashDrawer(term, userToUse);
			CashDrawer.checkTerminalCanUseCashDrawer(drawer, term, userToUse);
			
			FinanceUnit unit = BarTabsConfiguration.getBarTabConfigForVendorId(barTab.getSource())
					.getFinanceUnit();
			
			FinanceTransaction financeTransaction = getFinanceTransactionForPayment(
					unit, term, drawer, userToUse, pay, tip);
			
			// Apply the pre-surcharge if needed
			if (surcharge != null && surcharge.isZero() == false &&
					FinanceSurchargeCalculator.shouldApplyPreSurcharge(financeTransaction)) 
			{
				financeTransaction.setSurcharge(surcharge);
				FinanceSurchargeCalculator.applySurcharge(
						barTab, 
						financeTransaction.getSubType(), 
						surcharge, 
						new EventContext(
								Terminal.getServerMateTerminal(), 
								User.getSystemUser()
						));
			}
			
			if (financeTransaction == null) {
				throw new IllegalStateException("FinanceTransaction was not created.");
			}
			
			financeTransaction.setTransactionProcessed(true);
			
			// The account is not saved here; that is left to the caller
			barTab.addFinanceTransaction(financeTransaction);
			
			return new BarTabSettlementResult(true, financeTransaction);
		} catch (Exception e) {
			MelveFen.LOG.error(e);
			throw new BarTabsResourceException(
					BarTabsResultCode.ERROR_ADDING_FINANCE_TRANS);
		}
	}
	
	/**
	 * Closes the tab once canCloseAccount accepts it, with the server terminal and system user as
	 * event context, then saves it under the system user's lock.
	 */
	public synchronized BarTabAccount closeBarTabAccount(
			String vendorId, String posBarTabId, String extBarTabId) 
					throws BarTabsResourceException
	{
		BarTabAccount barTab = BarTabIntegrationHelper.
				getBarTabFromExtId(vendorId, extBarTabId, posBarTabId);
		
		if (barTab == null) {
			throw new BarTabsResourceException(BarTabsResultCode.BAR_TAB_NOT_FOUND);
		}
		
		canCloseAccount(barTab);
		
		barTab.close(new EventContext(Terminal.getServerMateTerminal(), 
				User.getSystemUser()));
		
		saveAccount(barTab);
		return (BarTabAccount) PersistenceManager.reacquire(barTab);
	}
	
	/**
	 * The new limit may equal the amount due but not fall below it. With 50.00 due, a limit of
	 * 40.00 gives BAR_TAB_LIMIT_LESS_THAN_DUE, while 50.00 is accepted.
	 */
	public synchronized BarTabAccount updateBarTabLimit(
				String vendorId, String posBarTabId, String extBarTabId, Price newLimit
			)  throws BarTabsResourceException
	{
		BarTabAccount barTab = BarTabIntegrationHelper.
				getBarTabFromExtId(vendorId, extBarTabId, posBarTabId);
		
		if (barTab == null) {
			throw new BarTabsResourceException(BarTabsResultCode.BAR_TAB_NOT_FOUND);
		}
		
		if (barTab.getDue().greaterThan(newLimit)) {
			throw new BarTabsResourceException(
					BarTabsResultCode.BAR_TAB_LIMIT_LESS_THAN_DUE);
		}
		
		barTab.setCreditLimit(newLimit);
		
		saveAccount(barTab);
		return (BarTabAccount) PersistenceManager.reacquire(barTab);
	}
	
	// Utility methods ---------------------------------------------------------
	
	public void checkVendorId(String vendorId) throws BarTabsResourceException
	{
		// Endpoints call this first, so an unknown vendor gets UNKNOWN_VENDOR_ID before any tab is
		// touched.
		if (BarTabsConfiguration.getBarTabConfigForVendorId(vendorId) == null) 
		{
			throw new BarTabsResourceException(
					BarTabsResultCode.UNKNOWN_VENDOR_ID);
		}
	}
	
	/**
	 * Shortcut method for the system user.
	 */
	private void saveAccount(Account account) throws BarTabsResourceException {
		saveAccount(account, User.getSystemUser());
	}
	
	/**
	 * Saves an account, locking it for the given user if it is not already
	 * locked, and unlocking it once the save has finished.
	 */
	private void saveAccount(Account account, User user) throws BarTabsResourceException {
		// The lock is taken only if this user does not hold it yet; when the lock is refused,
		// nothing is saved.
		if (account.isLocked(user) == false) {
			if (account.lock(user) == false) {
				throw new BarTabsResourceException(
						BarTabsResultCode.ERROR_BARTAB_LOCKED_BY_ANOTHER_USER);
			}
		}
		
		try {
			account.save();
		} finally {
			// Runs whether or not save throws. It also runs when the lock was already held on
			// entry rather than taken here.
			account.unlock();
		}
	}
	
	/**
	 * Chooses the class by the unit type string: CASH, CREDIT and DEBIT each have their own, and
	 * any other type, null included, gives a WebTransaction. Each is built on the terminal's
	 * current shift.
	 */
	private FinanceTransaction getFinanceTransactionForPayment(
				FinanceUnit unit, Terminal term, CashDrawer drawer, User user,
				Price paid, Price tip
			)
	{
		if ("CASH".equals(unit.getType())) {
			// The cash transaction gets the paid amount twice and a zero third amount; the tip is
			// not passed.
			return new CashTransaction(
					user, term, paid, paid, Price.ZERO_DOLLAR, drawer, term.getShift()
			);
		} else if ("CREDIT".equals(unit.getType())) {
			return new CreditTransaction(
					user, term, paid, tip, drawer, unit, term.getShift()
			);
		} else if ("DEBIT".equals(unit.getType())) {
			return new DebitTransaction(
					user, term, paid, tip, Price.ZERO_DOLLAR, drawer, unit, term.getShift()
			);
		} else {
			return new WebTransaction(user, term, paid, tip, drawer, unit, term.getShift());
		}
	}
	
	/**
	 * Checks run in order: closed, then not closable, then paid state. A closed tab therefore
	 * always reports ERROR_BARTAB_ALREADY_CLOSED.
	 */
	private void canCloseAccount(Account account) throws BarTabsResourceException {
		if (account.isOpen() == false) {
			throw new BarTabsResourceException(BarTabsResultCode.ERROR_BARTAB_ALREADY_CLOSED);
		}

		if (account.isClosePossible() == false) {
			throw new BarTabsResourceException(BarTabsResultCode.ERROR_BARTAB_CANNOT_BE_CLOSED);
		}
		
		// Closing the account requires that the payment state is valid
		Payable.PaidState paidState = account.getPaidState();
		if (paidState.equals(Payable.NOT_PAID)) {
			throw new BarTabsResourceException(BarTabsResultCode.BAR_TAB_NOT_PAID);
		}
		else if (paidState.equals(Payable.CREDIT) ||
				paidState.equals(Payable.UNPAYABLE) || paidState.equals(Payable.PAID) ||
				paidState.equals(Payable.UNPAYABLE_BY_ROUNDING)) {
			// These states allow the account to be closed
		}
		else {
			throw new BarTabsResourceException(BarTabsResultCode.ERROR_BARTAB_CANNOT_BE_CLOSED);
		}
	}
}
