package melvefen.integration.eftpos.manager;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.HtmlUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.docket.FinanceTransactionDocket;
import melvefen.database.finance.PreauthType;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.DebitTransaction;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.MOTOTransaction;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.finance.transactions.PreauthTransactionHelper;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.EftposType;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.eftpos.WebPaymentRequest;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.TakeawayAccount;
import melvefen.database.users.User;
import melvefen.integration.eftpos.EftposLogger;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.PhysicalEftposFactory;
import melvefen.internationalization.Internationalization;

/**
 * This class handles processing of eftpos transactions.
 */
public class EftposManager {

	private static EftposManager instance;
	
	private final EftposToolkit toolkit;
	
	private EftposResolver resolver;

	/**
	 * Get it through init.
	 */
    public EftposManager(EftposToolkit yourToolkit){
    	toolkit = yourToolkit;
    	resolver = new EftposResolver();
    }

    /**
     * Init Eftpos Manager, should only be called once per CP instance.
     * 
     * @param toolkit
     */
    public static final synchronized void init(EftposToolkit toolkit)
    {
        instance = new EftposManager(toolkit);
    }
    
    /**
     * Gets the Eft Pos Manager.
     * 
     * @return
     */
    public static final synchronized EftposManager getInstance()
    {
        if (instance == null) throw new IllegalStateException("Cannot call getInstance before init has been called");
        return instance;
    }
    
    /**
     * @return a toolkit
     */
    public EftposToolkit getToolkit(){
    	return toolkit;
    }

	/**
	 * Performs the Eftpos Integration part of Processing payment for a transaction.
	 * @param request
	 * @return
	 */
	public final EftposResult performTransaction(EftposRequest request) {

		EftposResult result = null;
		// When no venue eftpos resolves but the transaction already has a reference, the eftpos
		// recorded on the transaction is used instead.
		VirtualEftpos vEft = resolver.getEftposForRequest(request);
		// if we did not find a venue eftpos, lets act as a fallback.
		if(vEft==null&& !StringUtils.isEmpty(request.getTransaction().getTransactionReference())){
			vEft = request.getTransaction().getVirtualEftpos();
		}
		// This stores the chosen eftpos on the transaction before the checks below. When a later
		// check drops vEft, that only routes this call offline and leaves the stored eftpos
		// unchanged.
		request.getTransaction().setVirtualEftpos(vEft);
		resolver.getEftposForRequest(request);

		// User has created an eftpos, but it's not licensed to be in use so...
		if( (vEft!=null)&& (!(PersistentLicenseManager.getInstance().getBoolean(LicenseType.EftposIntegrationEnabled))) && !(request instanceof WebPaymentRequest) ){
			// Web payment requests skip the license check. Any other request goes offline when
			// eftpos integration is not licensed.
			MelveFenLog.LOG.warn("Virtual Eftpos has been created, but it's not licensed. Performing offline eftpos.");
			vEft = null;
		}
		
		// An offline original transaction can only be reversed offline.
		if(vEft != null && request.isReversal() && request.getTransaction().getTransactionReference() == null) {
			// An original with no transaction reference was processed offline, so its reversal is
			// also forced offline.
			MelveFenLog.LOG.info("Original Transaction was offline. Reverse cannot be performed online.");
			if( toolkit != null && toolkit.getGuiHandler() != null)
				toolkit.getGuiHandler().displayOkDialog("Refunding Offline", "The original transaction was performed offline. The refund will also be performed offline");
			vEft = null;
		}
		if(vEft != null && !(SystemState.ACTIVE_STATE.equals(vEft.getSystemState()))){
			MelveFen.LOG.warn("Virtual Eftpos " + vEft + " is not active, will not use");
			vEft = null;
		}
		
		//
		// If there is no online eftpos, then we want to offline process it.
		//
		if(vEft==null || !vEft.isOnline()) {
			// Offline processing needs both type and subtype. A tipping adjustment is never done
			// offline, so result stays null and becomes the ERROR result at the end.
			if(request.getTransaction().getSubType() != null && request.getTransaction().getType() != null) {
				if(!request.isTippingAdjustment()){
					result = performOfflineTransaction(request);
				}
			} else {
				MelveFenLog.LOG.warn("Cannot offline-process a null-type eftpos transaction.");
				result = new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR,null);
			}
		} else {

			// Each call builds a fresh driver for this eftpos. closeOff may run more than once per
			// request, because processTransactionRequest also calls it on every path.
			PhysicalEftpos pEft = getPhysicalEftpos(vEft);

			
			// we can only process if we can process...
			if( canProcess(pEft,request,vEft) ){
				// A driver exception is only logged. The result stays null and is turned into an
				// ERROR result below.
				try{
					result = processTransactionRequest(pEft,vEft,request);
					MelveFenLog.LOG.info("Transaction Result: " + result);
				}catch(Exception ex){
					MelveFenLog.LOG.error("Problem while Processing Eftpos Transaction.", ex);
				}
				
				// Handle unknown result
				if(result != null && EftposStatus.UNKNOWN.equals(result.getEftposStatus())) {
					String responseCode = result.getExplicitError();
					if(responseCode == null)
						responseCode = "<No Response>";
					EftposUnknownResponseHandler handler = new EftposUnknownResponseHandler(toolkit, responseCode);
					boolean shouldAccept = handler.warnAndPromptForUserInstruction();
					User user = result.getRequest().getTransaction().getUser();
					Terminal terminal = result.getRequest().getTransaction().getTerminal();
					String toLog = "";
					if(shouldAccept) {
						// Accepting keeps the terminal's reported card type, amounts and terminal
						// ID, and changes only the status to APPROVED. Rejecting discards the
						// amounts and keeps the expected subtype.
						result = new EftposResult(request, EftposStatus.APPROVED, result.getCardType(), result.getActualPaid(), result.getActualTip(),
								result.getActualSurcharge(), result.getActualCashout(), result.getTerminalID(), result.getExplicitError());
						toLog = "User " + user + " accepted the payment in response to the unknown PC-EFTPOS response of \"" + result.getExplicitError() + "\"";
					} else {
						result = new EftposResult(request, EftposStatus.ERROR, request.getTransaction().getSubType(), null, null, null, null, null);
						toLog = "User " + user + " rejected the payment in response to the unknown PC-EFTPOS response of \"" + responseCode + "\"";
					}
					// Either choice is written to the terminal event log with the user, so a
					// manual override can be traced.
					TerminalEventLog.logEftposEvent(user, terminal, toLog);
				}
				
				// Reconciliation runs only on non-error results whose transaction is PROCESSED.
				// Tipping adjustments never reach it.
				if(result != null && !EftposStatus.ERROR.equals(result.getEftposStatus()) && EftposTransaction.TransactionStatus.PROCESSED.equals(result.getTransactionStatus())){
	
					// shift result 
					if(!request.isTippingAdjustment()){
						// this should really not be done here...
						hotSwapCashoutTransaction(result);
						// hotSwapCashoutTransaction must run first. It reads the cashout from the
						// transaction still on the request, and modifyTransaction may then replace
						// that transaction with one built from the terminal's actual amounts.
						modifyTransaction(result);
						
						// If the eftpos terminal is no tippable, remove the tip reference.
						if(!vEft.isEnableTip()){
							// This acts on the transaction now on the request, which may be the
							// replacement built by modifyTransaction.
							result.getRequest().getTransaction().setTipReference(null);
						}
						
						// Last process
						pEft.doLastProcessesWithEftposResult(result);
					}
				}
			}

			// close off eftpos object.
			pEft.closeOff();
		}

		// just ensure we always have a result
		if(result==null){
			// Callers always receive a non-null result. The fallback is ERROR with the expected
			// subtype and null amounts.
			result = new EftposResult(request, EftposStatus.ERROR, request.getTransaction().getSubType(), null, null, null, null,null);
		}
		MelveFenLog.LOG.info("Got Eftpos result:"+result.getTransactionStatus()+" status:"+result.getEftposStatus()+" ref:"+result.getRequest().getTransaction().getTransactionReference());
	
		return result;
	}		
	
	/**
	 * Performs the transaction without using an eftpos.
	 * @param request
	 * @return
	 */
	public final EftposResult performOfflineTransaction(EftposRequest request){
		// A MOTO transaction is never approved offline. It gets ERROR with an explicit message.
		if(request.getTransaction() instanceof MOTOTransaction)
			return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null, "CANNOT PERFORM MOTO TRANSACTION OFFLINE");
		MelveFen.LOG.info("Performing offline eftpos transaction"+request.getTransaction());
		EftposTransaction txn = request.getTransaction();
		// The offline path always approves with the transaction's own expected amounts. The event
		// log entry is the only record that no terminal was used.
		txn.setTransactionStatus(EftposTransaction.TransactionStatus.PROCESSED);
		User user = request.getTransaction().getUser();
		Terminal terminal = request.getTransaction().getTerminal();
		// Log the offline eftpos, along with order if it exists
		ItemGroup account = null;
		// Only an ItemGroup payable is attached to the log entry. Other payables are logged
		// without one.
		if(request.getPayable() != null && request.getPayable() instanceof ItemGroup)
			account = (ItemGroup) request.getPayable();
		TerminalEventLog.logOfflineEftpos(new EventContext(terminal, user), txn, account);
		return new EftposResult(request, EftposStatus.APPROVED, request.getTransaction().getSubType(), txn.getPaid(),txn.getTip(), txn.getSurcharge(),txn.getCashOut(),null);
	}
	
	/**
	 * will figure out if we need to create a new eftpos transaction and save it to the account.
	 * @param result
	 */
	private void hotSwapCashoutTransaction(EftposResult result) {

		// we only hot swap against refunds...
		EftposTransaction txn = result.getRequest().getTransaction();

		// Only a reversal with a non-zero cashout is split. For example, reversing with 20.00
		// cashout books a separate DebitTransaction with paid 0, tip 0 and cashout 20.00 on a new
		// takeaway account. That account is locked, closed and saved, then unlocked.
		if(result.getRequest().isReversal() && !txn.getCashOut().equals(Price.ZERO_DOLLAR)){
			
			//Create cashout transaction.
			User user = result.getRequest().getTransaction().getUser();
			Terminal terminal = result.getRequest().getTransaction().getTerminal();
			TakeawayAccount dummyAccount = new TakeawayAccount(user,terminal);
			dummyAccount.lock(user);
			DebitTransaction cashoutTxn = new DebitTransaction(txn.getUser(), txn.getTerminal(), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, txn.getCashOut(), txn.getCashDrawer(), txn.getSubType(),txn.getShift());
			dummyAccount.addFinanceTransaction(cashoutTxn );

			// Save everything
			toolkit.getSaveAccount().closeAccount(dummyAccount, true, true, new EventContext(terminal, user));
			dummyAccount.unlock();
		}
	}


	/**
	 * Handles fixing up the transaction and its corresponding details in the eftpos result.
	 * 
	 * @param result
	 */
	private void modifyTransaction(EftposResult result) {
		
		EftposRequest request = result.getRequest();
		// Persisted transactions are never replaced. Only unsaved transactions are reconciled.
		if(request.getTransaction().isPersistent()) return;
		EftposTransaction txn = request.getTransaction();
		// A non-approved result always forces a replacement, which is then kept in a deleted
		// state.
		boolean shouldModify = !result.isApproved();
		Price actualTotalPaid = result.getTotalActualPayment();
		// Expected total is paid plus tip, negated for a reversal so it compares against a
		// negative actual total. For example, paid 50.00 and tip 5.00 expect 55.00, or -55.00 on a
		// reversal.
		Price expectedTotalPaid = txn.getPaid().add(txn.getTip());
		
		if(request.isReversal())
			expectedTotalPaid = expectedTotalPaid.negate();
		
		MelveFen.LOG.info("Actual total paid: " + actualTotalPaid + ", Expected total paid: " + expectedTotalPaid);

		//
		// Check actual paid.
		if(!actualTotalPaid.equals(expectedTotalPaid)){
			if(!expectedTotalPaid.subtract(txn.getTip()).equals(txn.getPaid())){
				StringBuilder SB = new StringBuilder("<html>Total value expected paid in eftpos is different to actual amount paid:<br>");
				SB.append(actualTotalPaid.toString(true));
				SB.append("</b> was transferred but expected <b>");
				SB.append(expectedTotalPaid.toString(true));
				SB.append("</b></html>");
				
				logAndShow(SB.toString(), "Eftpos Paid Different Amount");
				
			}
			// Any total mismatch forces a replacement built from the actual amounts, whether or
			// not a dialog is shown.
			shouldModify = true;
		} else if (!result.getActualCashout().equals(txn.getCashOut())) {
			// mismatch between expected cashout versus actual cashout (can happen on refunds with cashout)
			if(!result.getRequest().isReversal() || !result.getActualCashout().equals(Price.ZERO_DOLLAR)) {
				// Cashout is compared only when the totals match. A reversal reporting zero
				// cashout passes without a warning, matching the separate cashout transaction
				// booked by hotSwapCashoutTransaction.
				StringBuilder SB = new StringBuilder("<html>Cashout amount processed by eftpos was not as expected:<br><b>");
				SB.append(result.getActualCashout().toString(true));
				SB.append("</b> was cashed out but expected <b>");
				SB.append(txn.getCashOut().toString(true));
				SB.append("</b></html>");
				logAndShow(SB.toString(), "Eftpos Cashout Different Amount");
				shouldModify = true;
			}
		}
		
		//
		// Check actual card types type.
		FinanceUnit expectedType = txn.getSubType();
		FinanceUnit actualType = result.getCardType();
		if(expectedType == null && actualType == null) {
			actualType = FinanceUnit.getDefaultUnitFor(FinanceUnit.DEBIT_TYPE);
			MelveFen.LOG.warn("Null actual and expected finance units, defaulting to savings.");
			toolkit.getGuiHandler().displayOkDialog("<html>" + Internationalization.getLiteralFor("FINANCE_UNIT_COULD_NOT_BE_DETERMINED_DEFAULT_TO_SAVINGS") + "<br>"
					+ Internationalization.getLiteralFor("PLEASE_REPORT_THIS_TO_MELVEFEN") + "</html>",
					Internationalization.getLiteralFor("CANNOT_DETERMINE_PAYMENT_UNIT"));
		}
		// A differing card type forces a replacement, including when only the terminal reported a
		// type.
		if(actualType != null && !actualType.equals(expectedType)) {
			shouldModify = true;
		}

		//
		// Handle types and shift results
		EftposTransaction newTxn = null;
		if(shouldModify) {
			// The fallback order is actual type, then expected type, then the default debit unit,
			// so createDefaultTransaction gets a non-null unit.
			if(actualType == null) {
				if(expectedType == null)
					expectedType = FinanceUnit.getDefaultUnitFor(FinanceUnit.DEBIT_TYPE);
				actualType = expectedType;
			}
			// The replacement uses the terminal's actual amounts and the local host's current
			// shift, not the original transaction's shift.
			newTxn = createDefaultTransaction(actualType, txn.getTerminal(), result.getActualPaid(), result.getActualTip(), result.getActualCashout(),
					txn.getUser(), txn.getCashDrawer(), Terminal.getLocalHost().getShift());
			newTxn.applyAccount(txn.getAccount());
			newTxn.setSurcharge(result.getActualSurcharge());
			newTxn.setSource(txn.getSource());
		}

		//
		// Safely attach data to fit whatever transaction is set.
		if(newTxn != null) {
			// Reference, status, reversal link, tip reference, auth code, eftpos, note and dockets
			// are carried over, so only amounts, type, surcharge and possibly state differ.
			newTxn.setTransactionReference(txn.getTransactionReference());
			newTxn.setTransactionStatus(txn.getTransactionStatus());
			newTxn.setReversedTransactionId(txn.getReversedTransactionId());
			newTxn.setTipReference(txn.getTipReference());
			newTxn.setAuthCode(txn.getAuthCode());
			newTxn.setVirtualEftpos(txn.getVirtualEftpos());
			newTxn.setNote(txn.getNote());
			// set all the transient transactions associated with the original
			//transactions into the new transaction
			for (FinanceTransactionDocket docket :txn.getDockets()){
				newTxn.addDocket(docket);
			}
			// if the result is not approved, we imply the system state as deleted,
			// otherwise it's the current system state.
			if(!result.isApproved()){
				// A non-approved replacement is stored as deleted. An approved one inherits the
				// original's system state.
				newTxn.setSystemState("DELETED");
			}else{
				newTxn.setSystemState(txn.getSystemState());
			}
			
			// save any child order
			if(newTxn.getReversedTransactionId() != null)
				newTxn.saveChild();

			// And finally replace the new, re-set transaction
			request.setEftposTransaction(newTxn);
		}
	}
	
	private EftposTransaction createDefaultTransaction(FinanceUnit actualType, Terminal terminal, Price paid, Price tip, Price cashout, User user, CashDrawer cashdrawer, Shift shift) {
		EftposTransaction newTxn = null;
		// The class is chosen by the unit's type string. Only the debit class carries cashout, and
		// any other type yields null.
		if(FinanceUnit.DEBIT_TYPE.toString().equals(actualType.getType())){
			newTxn = new DebitTransaction(user, terminal, paid, tip, cashout, cashdrawer, actualType,shift);
		}else if(FinanceUnit.CREDIT_TYPE.toString().equals(actualType.getType())){
			newTxn = new CreditTransaction(user, terminal, paid, tip, cashdrawer, actualType,shift);
		}else if(FinanceUnit.WEB_TYPE.toString().equals(actualType.getType())){
			newTxn = new WebTransaction(user, terminal, paid, tip, cashdrawer, actualType,shift);
		}else{
			MelveFenLog.LOG.warn("Type is not an Eftpos type:"+actualType.getType());
		}
		return newTxn;
	}

	
	/**
	 * Show this eftpos warning and log.
	 * @param message
	 * @param title
	 */
	private void logAndShow(String message,String title){
		MelveFenLog.LOG.warn(message);
		// Logging always happens. The dialog appears only when a GUI handler exists.
		if(toolkit.getGuiHandler()!=null)
			toolkit.getGuiHandler().displayOkDialog(title, message);
	}
	
	/**
	 * Checks each payable cash drawer for interrupted transactions left on its eftpos,
	 * when receipt printers are available.
	 * If it finds any, it prints and clears them.
	 */
	public void performStartupTasks() {
		final List<CashDrawer> drawers = Terminal.getLocalHost().getAvailableLogicallyConnectedCashDrawers();
		// but only if there are receipt printers (if not, no point logging unless some other computer printed it)
		for ( CashDrawer drawer : drawers ){
			if ( drawer.isUserPayable()){	
				VirtualEftpos vEft = resolver.getEftposForCashDrawer(drawer,Terminal.getLocalHostIfAvailable());
				if(vEft != null && Terminal.getLocalHost().getAvailableReceiptPrinters().size() > 0) {
					// The interrupted record is printed before it is cleared. Clearing first would
					// leave nothing to print.
					printInterruptedTransactions(vEft);
					clearInterruptedTransactions(vEft);
				}
			}
		}
	}

	/**
	 * @param pEft 
	 * @param request
	 * @param virtualEftpos
	 * @return true if the request can be processed, and warnings shown.
	 */
	private boolean canProcess(PhysicalEftpos pEft, EftposRequest request ,VirtualEftpos virtualEftpos) {
				
		// A non-reversal with negative paid and positive cashout, for example paid -10.00 and
		// cashout 20.00, needs driver support for cashout with refunds.
		EftposTransaction eftposTxn = request.getTransaction();
		
		// can we process the cashout?
		if(!request.isReversal() &&
				eftposTxn.getPaid().lessThan(Price.ZERO_DOLLAR) && 
				eftposTxn.getCashOut().greaterThan(Price.ZERO_DOLLAR) ){
			if(!pEft.supportsCashoutWithRefunds()){
				logAndShow(HtmlUtils.html("Cannot perform a cashout with a refund for this eftpos"), "No cashout on refund.");
				return false;
			}
		}

		// can we process surcharges?
		if(virtualEftpos != null && virtualEftpos.isAutoSurcharge()){
			// With auto surcharge on, a positive non-reversal sale must not already carry a
			// surcharge. A refund with negative paid must not carry a positive surcharge.
			if(!request.isReversal() && Price.ZERO_DOLLAR.lessThan(eftposTxn.getPaid()) && !Price.ZERO_DOLLAR.equals(eftposTxn.getSurcharge())){
				logAndShow(HtmlUtils.html("Cannot double surcharge, this Eftpos is configured to allow auto surcharge."), "Pre-surcharge set with auto surcharge");
				return false;
			}else if(Price.ZERO_DOLLAR.greaterThan(eftposTxn.getPaid()) && Price.ZERO_DOLLAR.lessThan(eftposTxn.getSurcharge())){
				logAndShow(HtmlUtils.html("Cannot pre-surcharge a refund."), "Pre-surcharge set with auto surcharge");
				return false;
			}
		}
		
		// can we tips adjust?
		if(request.isTippingAdjustment()){
			if(!pEft.supportsTipping()){
				logAndShow(HtmlUtils.html("Cannot set a tip post-transaction on this Eftpos installation"), "No tip adjutments");
				return false;
			}
			// A tip adjustment needs a non-null tip from zero up to paid, and a credit subtype.
			// For example, paid 40.00 with tip 45.00 is rejected.
			Price tip = eftposTxn.getTip();
			// check the amount
			if(tip == null || tip.lessThan(Price.ZERO_DOLLAR)){
				logAndShow(HtmlUtils.html("The Tip amount is invalid: "+tip), "Invalid Tip Amount");
				return false;
			}
			// check tip is less than paid
			if(tip.greaterThan(eftposTxn.getPaid())){
				logAndShow(HtmlUtils.html("The Tip amount, "+tip+" should not be greater than the paid amount, "+eftposTxn.getPaid()), "Invalid Tip Amount");
				return false;
			}
			// Is this a credit transaction?
			if(!CreditTransaction.getCreditUnitTypes().contains(request.getTransaction().getSubType())){
				logAndShow(HtmlUtils.html("Cannot perform a tip adjustment on a non-credit transaction."), "Tip Adjustment on Credit Only");
				return false;
			}
		}
		
		return true;
	}
	
	public String getEftposTerminalID(EftposRequest request) {
		VirtualEftpos eft = resolver.getEftposForRequest(request);
		if(eft != null)
			return eft.getTerminalId();
		return null;
	}
	
	private EftposResult processTransactionRequest(PhysicalEftpos pEft, VirtualEftpos vEft, EftposRequest request) {

		// MOTO needs driver support, otherwise the request gets NOT_CONNECTED status and ERROR.
		// setMoto flags the request for the driver.
		if( request.getTransaction() instanceof MOTOTransaction){
			if(!pEft.supportsMOTO()) {
				pEft.closeOff();
				request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.NOT_CONNECTED);
				EftposResult result =  new EftposResult(request, EftposStatus.ERROR, null, null, null, null,null, null);
				return result;
			} 
			request.setMoto(true);	
		}
		
		if( !pEft.isConnected(request.getTerminalToUse())) {
			pEft.closeOff();
			request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.NOT_CONNECTED);
			EftposResult result =  new EftposResult(request, EftposStatus.ERROR, null, null, null, null,null, null);
			return result;
		}

		// A null ID from the driver means the terminal is busy. A configured, non-blank ID that
		// differs from a non-empty reported ID marks the request FAILED before anything is sent. A
		// blank configured ID or an empty reported ID skips the match.
		String actualID = pEft.getTerminalIDIfReady();
		String terminalID = vEft.getTerminalId();
		EftposLogger.logMessage("EftposManager. obtained terminal ID " + actualID + " terminal ID " + terminalID);
		EftposResult result;
		if( actualID==null){
			request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.BUSY);
			result = new EftposResult(request, EftposStatus.ERROR, null, null, null, null,null, actualID);
		}else if(terminalID != null && terminalID.trim().length() > 0 && actualID.length()>0 && !actualID.equals(terminalID) ){
			request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.FAILED);
			result = new EftposResult(request, EftposStatus.ERROR, null, null, null, null,null, actualID);
		}else{
			
			//
			// Main part
			EftposLogger.logMessage("EftposManager before performTransaction ");
			result = pEft.performTransaction(request);
			
			if(result!=null){
				EftposLogger.logMessage("EftposManager after performTransaction with result : "+result.getEftposStatus());
				// Only the initial NOT_PROCESSED status is promoted to PROCESSED, so any status
				// the driver set during performTransaction is kept.
				if(request.getTransaction().getTransactionStatus().equals(EftposTransaction.TransactionStatus.NOT_PROCESSED)){
					request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.PROCESSED);
				}
				if(result.getCardType() == null) {
					MelveFen.LOG.warn("Could not determine card type from response! Check logs for response.");
				}
				if(!StringUtils.isEmpty(vEft.getLastConnectedBank())) {
					request.getTransaction().setBankDesc(vEft.getLastConnectedBank());
				}
			}else {
				EftposLogger.logMessage("EftposManager after performTransaction with no result");
				request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.FAILED);
			}
			// update the virtual Eftpos if it was actually used to process a transaction
			if( request.isUpdateOriginalDetails() ) request.getTransaction().setVirtualEftpos(vEft);			
			// Only registered eftpos types record their last reference. It is saved on its own
			// thread so the caller is not held up. printInterruptedTransactions later reads this
			// reference at startup.
			if(EftposType.getRegister().containsKey(vEft.getEftposType().getLabel())){
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								// thread it as this could slow the system down.
								vEft.setLastTxnReference(request.getTransaction().getTransactionReference());
								vEft.save();
							}
						}
					).start();
			}
		}
		
		// closeOff runs here for the main path. The early returns above call it themselves.
		pEft.closeOff();
		return result;
	}

	public void printInterruptedTransactions(VirtualEftpos vEft) {
		PhysicalEftpos pEft = getPhysicalEftpos(vEft);
		pEft.printInterruptedTransaction(vEft.getLastTxnReference());
		pEft.closeOff();
	}
	
	public void clearInterruptedTransactions(VirtualEftpos vEft) {
		PhysicalEftpos pEft = getPhysicalEftpos(vEft);
		pEft.clearInterruptedTransactions();
		pEft.closeOff();
	}
	
	private PhysicalEftpos getPhysicalEftpos(VirtualEftpos vEft) {
		PhysicalEftpos pEft = PhysicalEftposFactory.getInstance().createPhysicalEftpos( vEft, toolkit);
		pEft.configureEftpos(vEft);
		return pEft;		
	}
	
	/**
	 * @param drawer
	 * @param terminal
	 * @return Eftpos to be used for this cash drawer.
	 */
	public VirtualEftpos getEftposForCashDrawer(CashDrawer drawer,Terminal terminal){
		return resolver.getEftposForCashDrawer(drawer,terminal);
	}
	
	/**
	 * 
	 * Gets a list of what PreAuth Transactions are supported for making an allocation.
	 * 
	 * @param txn
	 * @return
	 */
	public List<String> getSupportedPreAuthTransactions(PreauthTransaction txn) {
		// Returns null, not an empty list, when no online eftpos resolves.
		VirtualEftpos vEft = resolver.getEftposForCashDrawer(txn.getCashDrawer(),txn.getTerminal());
		if(vEft != null && vEft.isOnline()){
			PhysicalEftpos pEft = getPhysicalEftpos(vEft);
			return pEft.supportedPreAuth();
		}
		return null;
	}

	/**
	 * 
	 * This method should be used to do a request
	 * for a PreAuth.
	 * 
	 * @param request
	 * @return
	 */
	public final PreauthResult performPreauthorisation(PreauthRequest request) {

		// Returns null when no online eftpos resolves, when preauth is unsupported, or when
		// doPreauth throws. Failed prechecks return UNKNOWN with a message instead.
		VirtualEftpos vEft = resolver.getEftposForCashDrawer(request.getTxn().getCashDrawer(),request.getTxn().getTerminal());
		PreauthResult result = null;
		
		if(vEft!=null&&vEft.isOnline()){
			
			PhysicalEftpos pEft = getPhysicalEftpos(vEft);
			
			// we have to have a driver that support preauth.
			if(pEft!=null&&pEft.supportsPreAuth()){
			
				// we can only process if we can.
				if( precheckPreauth(pEft,vEft,request) ){
					try{
						result = doPreauth(pEft,vEft,request);
					}catch(Exception ex){
						MelveFenLog.LOG.error("Problem while Processing Eftpos Transaction.", ex);
					}
				}else{
					result = new PreauthResult(request,EftposStatus.UNKNOWN,"Pre-auth checks failed",null);
					return result;
				}
				
			}else{
				toolkit.getGuiHandler().displayOkDialog("Preauth Not Supported", "Preauthorisation is not supported for this eftpos");
				MelveFen.LOG.warn("Cannot perform preauth on "+pEft);
			}
		}
		return result;
	
	}		
	
	/**
	 * @param pEft 
	 * @param vEft 
	 * @param request 
	 * @return
	 */
	private boolean precheckPreauth(PhysicalEftpos pEft, VirtualEftpos vEft, PreauthRequest request) {

		// are we even connected.
		if( !pEft.isConnected(request.getTxn().getTerminal())) {
			pEft.closeOff();
			getToolkit().getGuiHandler().displayOkDialog("Not Connected", "The physical eftpos is not connected.");
			return false;
		}
		
		// Is it busy
		String actualID = pEft.getTerminalIDIfReady();
		String terminalID = vEft.getTerminalId();
		// These are the same busy and terminal-ID checks as processTransactionRequest. Here they
		// are reported by dialog only, with no status change.
		if( actualID==null ){
			getToolkit().getGuiHandler().displayOkDialog("Eftpos Busy", "The physical eftpos appears to be currently busy.");
			return false;
		}
		if(terminalID != null && terminalID.trim().length() > 0 && actualID.length()>0 && !actualID.equals(terminalID) ){
			getToolkit().getGuiHandler().displayOkDialog("Eftpos Not Configured", "The eftpos has not been configured correctly.");
			return false;
		}
		
		// If we're doing a preauth close, does it have a preauth?
		if(PreauthType.CONSUMPTION.equals(request.getTxn().getType())){
			if(request.getTxn().getReferredTxn() == null){
				getToolkit().getGuiHandler().displayOkDialog("Cannot Close null Transaction", "A null transaction cannot be closed");
				return false;
			}
			
			// A consumption may not exceed the total still preauthorised on the referred
			// transaction. For example, consuming 100.00 against 80.00 is rejected.
			if(request.getTxn().getAmount().greaterThan(PreauthTransactionHelper.getInstance().getTotalPreAuth(request.getTxn().getReferredTxn()))){
				getToolkit().getGuiHandler().displayOkDialog("Cannot Consume Larger Amount", "The preauthorised amount is less than "+request.getTxn().getAmount());
				return false;
			}
		}
		return true;
	}

	/**
	 * Does the preauth.
	 * @param pEft 
	 * @param vEft 
	 * @param request 
	 */
	private PreauthResult doPreauth(PhysicalEftpos pEft,VirtualEftpos vEft, PreauthRequest request) {
		
		PreauthResult result = pEft.performPreauth( request );
		PreauthTransaction txn = request.getTxn();
		if(result!=null){
			// On approval, allocation, topup and part void stay active. Consumption and void
			// deactivate the referred preauth and, through the helper, all related preauths.
			// Anything not approved, or a null result, ends deleted.
			request.getTxn().setStatus(result.getEftposStatus());
			// If it was successfull.
			if(EftposStatus.APPROVED.equals(result.getEftposStatus())){
				// if allocated or topup the record must be active.
				if(PreauthType.ALLOCATION.equals(txn.getType())){
					txn.setSystemState(SystemState.ACTIVE_STATE);
				// if it was consumed, we have to update the older transaction stored to it
				}else if(PreauthType.CONSUMPTION.equals(txn.getType())){
					PreauthTransaction consumedTxn = txn.getReferredTxn();
					// firstly, make the allocation inactive
					consumedTxn.setSystemState(SystemState.INACTIVE_STATE);
					// tell the helper class to ensure no more active preauths
					PreauthTransactionHelper.getInstance().setAllTxnsAsInactive(txn.getReferredTxn());
					// now find the best card type we can guess at
					FinanceUnit unit = FinanceUnit.getUnitForName(consumedTxn.getCardType());
					// An unmatched card name falls back to the default credit unit. The real
					// transaction takes the consumed amount with zero tip and cashout, plus the
					// original reference and auth code.
					if(unit==null){
						unit = FinanceUnit.getDefaultUnitFor(FinanceUnit.CREDIT_TYPE);
					}
					// create the real transaction for the card type
					EftposTransaction realTxn = createDefaultTransaction(unit, txn.getTerminal(), txn.getAmount(), Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, txn.getUser(), txn.getCashDrawer(), txn.getShift());
					// copy the reference and auth code from the consumed transaction
					realTxn.setTransactionReference(consumedTxn.getTxnReference());
					realTxn.setAuthCode(consumedTxn.getAuthCode());
					// set the transient pointers
					txn.setRealTxn(realTxn);
					// add transaction to order
					request.getItemGroup().addFinanceTransaction(realTxn);
					// update all the records.
					EventContext context = new EventContext(txn.getTerminal(), txn.getUser(), txn.getShift().getTradingDay(),txn.getShift());
					// The account is saved with the preauth's own shift and trading day, not the
					// local host's shift.
					toolkit.getSaveAccount().saveAccount(request.getItemGroup().getAccount(), context);
					// mark as inactive
					txn.setSystemState(SystemState.INACTIVE_STATE);
				}else if(PreauthType.VOID.equals(txn.getType())){
					// we make it inactive whiel we're at it.
					txn.getReferredTxn().setSystemState(SystemState.INACTIVE_STATE);
					// tell the helper class to ensure no more active preauths
					PreauthTransactionHelper.getInstance().setAllTxnsAsInactive(txn.getReferredTxn());
					// and mark this one inactive
					txn.setSystemState(SystemState.INACTIVE_STATE);
				}else if(PreauthType.TOPUP.equals(txn.getType())){
					txn.setSystemState(SystemState.ACTIVE_STATE);
				}else if(PreauthType.PART_VOID.equals(txn.getType())){
					txn.setSystemState(SystemState.ACTIVE_STATE);
				}
			// if it didn't approve then we delete the record
			}else{
				txn.setSystemState(SystemState.DELETED_STATE);
			}
		}else{
			// we set the state as error
			txn.setStatus(EftposStatus.ERROR);
			txn.setSystemState(SystemState.DELETED_STATE);
		}
		// and in all cases save everything
		txn.save();
		// The preauth and its referred transaction are saved in every outcome, including driver
		// failure.
		if(txn.getReferredTxn()!=null){
			txn.getReferredTxn().save();
		}
		
		pEft.closeOff();
		return result;
	}
}
