/*
 * Settles an online account by closing it and booking it as a sale to a debtor.
 * handleAccountPayment takes the configured pay-off debtor, or finds or creates one by label. It
 * locks the account and the debtor, closes, acknowledges and saves the account, then adds the
 * debtor sale. Both locks are released in a finally block.
 */
package melvefen.integration.onlinesales.posthandler.payment;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.MelveFen;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.implementation.SimpleDebtor;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.sales.Account;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.users.User;
import melvefen.integration.onlinesales.OnlineAccountEventContext;

class OnlineAccountPrePaymentToDebtor extends AbstractOnlineAccountPrePaymentMethod {

	private final OnlineIntegrationConfig config;
	/**
	 * @param context
	 * @param config
	 */
	public OnlineAccountPrePaymentToDebtor(OnlineAccountEventContext context, OnlineIntegrationConfig config) {
		super(context);
		this.config = config;
	}

	@Override
	public void handleAccountPayment(Account account, User user) {
		// Both branches use the same debtor lookup, so the account type does not change which
		// debtor is used.
		AbstractDebtor debtor = null;
		if (account instanceof OnlineAccount){
			debtor = getDebtorForOnlineAccount();
		}else{
			//other accounts use the same debtor.
			debtor = getDebtorForOnlineAccount();
		}
		if (!account.isLocked(user) && !account.lock(user)){
			//if we cannot lock the account. try again for some time.
			MelveFen.LOG.warn("Cannot lock the account to pay it to the debtor. Will keep trying with a 1 second wait between attempts.");
			// The counter drops only after an uninterrupted sleep. Starting from 10, the loop ends
			// after at most 11 one-second waits, when count reaches -1. Interrupted sleeps add
			// extra attempts.
			int count = 10;
			do {
				try {
					Thread.sleep(1000);
					count--;
				}catch(Exception e){
					//drop through.
				}
			}while(!account.isLocked(user) && !account.lock(user) && count >= 0);
			// If the lock is still not held, the account is neither closed nor paid to the debtor.
			if (!account.isLocked(user)){
				MelveFen.LOG.error("Cannot lock account to make debtor payment, cannot continue. Please settle manually.");
				return;
			}
		}
		debtor.lock(user);
		MelveFen.LOG.debug("Debtor "+debtor.getLabel() + " ("+debtor.getID()+") locked to " +
						user.getLabel() +" (" + user.getID() + ")");

		try {
			// The account is closed and saved before the debtor sale is created. A failure below
			// therefore leaves a closed account with an error comment and nothing is rolled back.
			account.closeUnchecked(context);
			if (account instanceof OnlineAccount
					&& saleShouldBeAcknowledged(account)){
					((OnlineAccount)account).acknowledge();
			}
			account.save();

			try{
				//create a debtor sale.
				//make sure the account is still locked.
				if (!account.isLocked(user)){
					MelveFen.LOG.error("** Account was unlocked " + account.getID() +" while paying to a debtor!");
					account.lock(user);
				}
				// The configured drawer wins; otherwise an online drawer for the context's
				// terminal and user is used.
				CashDrawer toUse = config.getCashDrawer();
				if (toUse == null){
					//use one of our cashdrawers.
					toUse = CashDrawer.getOnlineCashDrawer(context.getTerminal(), context.getUser());
				}
				DebtorSale debtorSale = debtor.addSale(
						account,
						new FinanceTransactionContext(context, toUse), "");
				debtorSale.saveChild();
				debtor.save();
			}catch(Exception e){
				MelveFen.LOG.error("Error creating Debtor Sale for Online Order: " + account.getLabel(), e);
				account.setComment("Error creating Debit Sale for prepaid Online Order.\n\nPlease contact MelveFen Support.");
				account.save();
			}
		}finally{
			account.unlock();
			debtor.unlock();
		}
	}

	private AbstractDebtor getDebtorForOnlineAccount() {
		AbstractDebtor payDebtor = config.getPayOffDebtor();
		// An inactive configured debtor is skipped in favour of the label-based default.
		if (payDebtor != null && payDebtor.isActive()){
			return payDebtor;
		}else{
			return getOrCreateDefaultDebtorForSource();
		}
	}

	private AbstractDebtor getOrCreateDefaultDebtorForSource(){
		String label = INTERNET_PREPAYMENT;
		// Each non-default configuration gets its own debtor: a configuration labelled Web gives
		// "Internet Prepayment Web".
		if (!OnlineIntegrationConfig.getDefaultInstance().equals(config)){
			label = label+" "+config.getLabel();
		}

		// Takes the first debtor with that label, ordered by system state, whatever its state. A
		// found debtor is reactivated; if none is found, a new SimpleDebtor is created.
		ObjectQuery select = Query.select(AbstractDebtor.class)
				.equals(AbstractDebtor.Properties.LABEL, label)
				.orderBy(AbstractDebtor.Properties.SYSTEM_STATE)
				.limit(1);
		
		AbstractDebtor defaultDebtor = 
				PersistenceManager.getObject(AbstractDebtor.class, 
						select.toString(), null);
		
		if (defaultDebtor == null){
			defaultDebtor = new SimpleDebtor(label);
		}else{
			defaultDebtor.setSystemState("ACTIVE");
		}
		defaultDebtor.save();
		// The saved debtor is reacquired from the persistence manager before it is locked and
		// used.
		defaultDebtor = (AbstractDebtor) PersistenceManager.reacquire(defaultDebtor);
		return defaultDebtor;
	}
}
