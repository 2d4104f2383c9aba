/*
 * Records an online sale's pre-payments on an account as finance transactions, and closes the
 * account once it is fully paid. handleAccountPayment first runs doPayments. For each pre-payment,
 * doPayments picks a finance unit and a cash drawer, builds a transaction of the unit's type, adds
 * it, and kicks drawers at the end. Afterwards handleAccountPayment locks the account,
 * acknowledges it, possibly prints and closes it, then saves and unlocks it. Payment errors are
 * logged and written into the account comment rather than thrown.
 */
package melvefen.integration.onlinesales.posthandler.payment;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.finance.FinanceSurchargeCalculator;
import melvefen.database.finance.transactions.CashTransaction;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.DebitTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.KickCashdrawer;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.database.users.User;
import melvefen.gui.SimpleSaveAccount;
import melvefen.integration.onlinesales.OnlineAccountEventContext;

/**
 * Adds the pre-payments to the account as finance transactions of a payment type.
 */

class OnlineAccountPrePaymentToPayType extends AbstractOnlineAccountPrePaymentMethod {

	    private static final String MELVEFEN_ONLINE	= "MelveFen Online";
		private static final String HUNGRY_HUNGRY 		= "HungryHungry";
		private static final String DOSHII 				= "Doshii";

		private final OnlineIntegrationConfig config;
	private boolean saveOnSet = true;
	/**
	 * @param context
	 * @param config
	 */
	OnlineAccountPrePaymentToPayType(OnlineAccountEventContext context, OnlineIntegrationConfig config){
		super(context);
		this.config = config;
	}

	@Override
	public void handleAccountPayment(Account account, User user) {
		// Payments are added before the close check, so the due amount tested in
		// canAccountBeClosed already includes them.
		doPayments(account, user);
		if (saveOnSet){
			account.lock(user);
			checkShouldCloseAndAcknowledgeAccount(account, Terminal.getLocalHost(), user);
	        // This save also stores any error comment that makePayment set.
	        account.save();
	        account.unlock();
		}
	}
	private void doPayments(Account account, User user) {
		// A set, so each drawer is opened once however many payments use it. Only units whose kick
		// setting is Always add their drawer.
		Set<CashDrawer> drawers = new HashSet<CashDrawer>();
		Terminal term = Terminal.getLocalHost();//get shift log for this terminal
		// The local terminal is reacquired before its shift is read for every transaction.
		term = (Terminal)PersistenceManager.reacquire(term);
		for(OnlineAccountPrePayment payment : context.getPrePayments()){
			FinanceUnit unit = getFinanceUnitToUse(account, payment);
			CashDrawer drawer = getCashdrawerToUse(payment, term, user);
			if (KickCashdrawer.Always.equals(unit.getKickCashdrawer())){
				drawers.add(drawer);
			}
			makePayment(payment,term,user,unit,drawer,account,account.getSource());
		}
		// Drawers open only after every payment has been added. Null and non-user-payable drawers
		// are skipped, and failures to open are only logged.
		for (CashDrawer nextDrawer :drawers){
			if (nextDrawer != null && nextDrawer.isUserPayable()){
				try {
					nextDrawer.open(user);
				} catch (Exception ex){
					MelveFen.LOG.error("Couldn't kick the cashdrawer:", ex);//move on without breath.
				}
			}
		}
	}
	
	private void makePayment(OnlineAccountPrePayment payment,Terminal term,User user,FinanceUnit unit,CashDrawer drawer,Account account,String source) {
		try {
			// Any exception from here on, including from this drawer check, is caught below, so
			// one bad payment does not stop the remaining payments.
			CashDrawer.checkTerminalCanUseCashDrawer(drawer,term,user);
			FinanceTransaction financeTransaction = 
			getFinanceTransactionForPayment(payment.getAmount(), payment.getTip(), unit, term,drawer,user,account);
			if (financeTransaction == null){
				throw new IllegalStateException("FinanceTransaction was not created.");
			}
			// The payment's own source takes precedence over the account's source; when both are
			// empty, no source is set.
			if (!StringUtils.isEmpty(payment.getSource())){
				financeTransaction.setSource(payment.getSource());
			}else if (!StringUtils.isEmpty(source)){
				financeTransaction.setSource(source);
			}
			
			if (!StringUtils.isEmpty(payment.getReference())){
				financeTransaction.setTransactionReference(payment.getReference());
				//skip payments whose reference is already on the account
				for (Object next : account.getFinanceTransactions()){
					FinanceTransaction txn = (FinanceTransaction) next;
					if (financeTransaction.getTransactionReference().equals(txn.getTransactionReference())) {
						MelveFen.LOG.warn("Error creating Transaction for prepaid Online Order, already exists."+account.getLabel());
						return;
					}
				}
			}
			
			// The payment amount already includes this surcharge, because the
			// OnlineAccountPrePayment constructor adds it.
			if (payment.getSurcharge()!=null){				
				financeTransaction.setSurcharge(payment.getSurcharge());
			}
			account.addFinanceTransaction(financeTransaction);
			// The surcharge is applied to the account only after the transaction is added, and
			// only while the transaction is ACTIVE.
			if(payment.getSurcharge() != null && "ACTIVE".equals(financeTransaction.getSystemState()))				{
				FinanceSurchargeCalculator.applySurcharge(account,
					financeTransaction.getSubType(), financeTransaction.getSurcharge(), context);
			}			
			MelveFen.LOG.info("Making payment for account :"+financeTransaction.getPaid());
		} catch (Exception e) {
			MelveFen.LOG.error("Error creating Debit Transaction for prepaid Online Order: " + account.getLabel(), e);
			// The comment is only set here; handleAccountPayment saves the account later.
			account.setComment("Error creating Debit Transaction for prepaid Online Order.\n\nPlease contact MelveFen Support.");
		}
	}
	
	

	/**
	 * @param account
	 * @param term
	 * @param user
	 */
	private void checkShouldCloseAndAcknowledgeAccount(Account account, Terminal term, User user) {
		try {
			if(account instanceof OnlineAccount
					&& saleShouldBeAcknowledged(account)) {
				((OnlineAccount)account).acknowledge();
			}
			
			// Bar tabs that pass the check are neither printed nor closed, though the fully-paid
			// message is still logged.
			if (canAccountBeClosed(account)){//just can't close a bar tab yet. no closing.
				if (!(account instanceof BarTabAccount)) {
					// Receipt dockets print before the close, and paid-off receipts print after
					// it.
					printReceipts(account);
					account.close(context);
					new SimpleSaveAccount(new DummyGUIHandler(), new SimplePrintAccount()).printPaidOffReceipts(account,context);
				}
				MelveFen.LOG.info("Payments made to account, fully paid. Will close");
			}else if (context.getVirtualPrinter() != null){
				MelveFen.LOG.info("Payments made to an account, but not fully paid. Will not close!");
			}else{
				MelveFen.LOG.info("Payments made to an account, but the virtual printer is NOT set. Will not close!");
			}
		}catch(Exception ex) {
			MelveFen.LOG.error("Error while acknowledging and closing online account.", ex);
		}
	}
	/**
	 * @param account
	 */
	private void printReceipts(Account account) {
		if (shouldReceiptsBePrinted(account)){
			try {
				account.printReceiptDockets(context.getUser(), context.getTerminal());
			} catch (Exception ex) {
				MelveFen.LOG.error("Could not print Receipt for online Order ", ex);
			}
		}
	}
	/**
	 * @param account
	 * @return true if a receipt printer was requested and a virtual printer is available
	 */
	private boolean shouldReceiptsBePrinted(Account account) {
		boolean printerRequested = !StringUtils.isEmpty(context.getMelveFenSale().getReceiptPrinterName());
		boolean printerAvailable = context.getVirtualPrinter() != null;

		return (printerRequested && printerAvailable);
	}
	/**
	 * @param account
	 * @return true if the account is paid and any requested printer is available
	 */
	private boolean canAccountBeClosed(Account account) {
		// Paid means the due amount, taken with the 0.01 argument, equals zero dollars.
		boolean accountPaid = (Price.ZERO_DOLLAR.equals(account.getDue(0.01)));
		boolean printerRequested = !StringUtils.isEmpty(context.getMelveFenSale().getReceiptPrinterName());
		boolean printerAvailable = context.getVirtualPrinter() != null;
		
		// A paid account with no printer requested can close. A paid account with a requested
		// printer closes only if the virtual printer exists. An unpaid account never closes: for
		// example, a paid order naming a receipt printer with no virtual printer stays open.
		if (accountPaid && (printerRequested && printerAvailable)){
			MelveFen.LOG.info("Account can be closed since account is paid, printer is request and printer available");
			return true;
		}else if (accountPaid && !printerRequested){
			MelveFen.LOG.info("Account can be closed since account is paid, printer is not requested");
			return true;
		}
		MelveFen.LOG.info("Account cannot be closed since accountPaid "
				+ accountPaid + " printerRequested "+ printerRequested
				+" printerAvailable : " + printerAvailable);
		return false;
	}
	
	
	/**
	 * @param account 
	 * @param payment
	 * @return the payment's own unit if of an allowed type, otherwise a configured, found or created unit
	 */
	private FinanceUnit getFinanceUnitToUse(Account account, OnlineAccountPrePayment payment) {
		FinanceUnit unit = payment.getPaymentType();
		// The payment's own unit is used directly when it is CASH, CREDIT, DEBIT or WEB. On this
		// path the ACTIVE check below is skipped.
		if(unit!=null){
			if(	"CASH".equals(unit.getType())
				|| "CREDIT".equals(unit.getType())
				|| "DEBIT".equals(unit.getType())
				|| "WEB".equals(unit.getType())
			){
				// Units for the Doshii source are made modifiable and saved.
				if (DOSHII.equals(account.getSource()) && !unit.isModifiable()){
					unit.setModifiable(true);
					unit.save();
				}
				return unit;
			}
			MelveFen.LOG.info("OnlineAccountPrePaymentToPayType - Payment Type: " + unit
					+", is not of allowed type CREDIT, DEBIT, WEB or CASH");
		}
		// Any other or missing unit falls back to the configured pay-off unit, then to a unit
		// named after the account source.
		unit = config.getPayOffFinanceUnit();
		if (unit == null) {
			// The unit name comes from the account source, with MelveFen Online mapped to
			// HungryHungry and the external origin appended. For example, source MelveFen Online
			// with origin Web gives HungryHungry - Web.
			String unitName = account.getSource();
			if (!StringUtils.isEmpty(unitName)){
				if (MELVEFEN_ONLINE.equals(unitName)) unitName = HUNGRY_HUNGRY;
				if (!StringUtils.isEmpty(account.getExtOrigin())){
					unitName = unitName+" - "+ account.getExtOrigin();
				}
				// The lookup ignores system state, and a name that is not found is created as a
				// WEB unit.
				unit = FinanceUnit.getUnitForNameIgnoreSystemState(unitName);
				if (unit == null){
					unit = FinanceUnit.createUnit(FinanceUnit.WEB_TYPE, unitName, false);
				}
			}else {
				//fall back on the old handler.
				unit = FinanceUnit.getUnitForName(INTERNET_PREPAYMENT);
				if (unit == null){
					unit = FinanceUnit.getDefaultUnitFor(FinanceUnit.WEB_TYPE);
					if (unit == null){
						unit = FinanceUnit.getUnitForNameIgnoreSystemState(INTERNET_PREPAYMENT);
						if (unit != null){
							unit.setSystemState("ACTIVE");
							PersistenceManager.save(unit);
						}else{
							unit = new FinanceUnit(INTERNET_PREPAYMENT, FinanceUnit.WEB_TYPE, false);
							PersistenceManager.save(unit);
						}
					}
				}
			}
		}
		if(unit!=null){
			if (DOSHII.equals(account.getSource())){
				if (!unit.isModifiable()){
					unit.setModifiable(true);
					unit.save();
				}
			}
			// Every fallback unit ends up ACTIVE, including the configured pay-off unit and a unit
			// found by name in another state.
			if (!"ACTIVE".equals(unit.getSystemState())){
				unit.setSystemState("ACTIVE");
				unit.save();
			}
		}
		return unit;
	}
	
	/**
	 * @param payment
	 * @param terminal 
	 * @param user 
	 * @return the payment's drawer, else the configured drawer, else the online drawer
	 */
	private CashDrawer getCashdrawerToUse(OnlineAccountPrePayment payment,
			Terminal terminal, User user) {
		if (payment.getCashdrawer() != null){
			return payment.getCashdrawer();
		}
		if (config.getCashDrawer() != null){
			return config.getCashDrawer();
		}else{
			return CashDrawer.getOnlineCashDrawer(terminal, user);
		}
	}
	/**
	 * @param amount
	 * @param tip
	 * @param unit
	 * @param term 
	 * @param drawer 
	 * @param user 
	 * @param account 
	 * @return a transaction matching the unit's type
	 */
	private  FinanceTransaction getFinanceTransactionForPayment(
			Price amount, Price tip, FinanceUnit unit,Terminal term,CashDrawer drawer, User user, Account account) {
		
		// Unit types other than CASH, CREDIT and WEB, DEBIT included, get a DebitTransaction.
		// Every transaction uses the terminal's current shift.
		if ("CASH".equals(unit.getType())){
			return new CashTransaction(user, term, amount, amount, tip, drawer, term.getShift());
		}
		if ("CREDIT".equals(unit.getType())){
			return new CreditTransaction(user, term, amount, tip, drawer, unit,term.getShift());
		}
		if ("WEB".equals(unit.getType())){
			return new WebTransaction(user, term, amount, tip, drawer, unit,term.getShift());
		}
		return new DebitTransaction(user, term, amount, tip, Price.ZERO_DOLLAR, drawer, unit,term.getShift());
	}
}
