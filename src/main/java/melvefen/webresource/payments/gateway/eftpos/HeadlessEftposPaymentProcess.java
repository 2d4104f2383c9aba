package melvefen.webresource.payments.gateway.eftpos;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.finance.FinanceSurchargeCalculator;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.WebPaymentRequest;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.sales.Account;
import melvefen.database.sales.SimplePrintAccount;
import melvefen.gui.SimpleSaveAccount;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.EftposManager;
import melvefen.integration.eftpos.manager.EftposToolkit;
import melvefen.webresource.payments.gateway.AbstractPaymentProcess;
import melvefen.webresource.payments.gateway.PaymentRequest;

/**
 * This is a headless payment process that uses an eftpos to process a
 * payment request. It is used for web payments as well as credit payments.
 * 
 */
public class HeadlessEftposPaymentProcess extends AbstractPaymentProcess {
	private EftposManager manager;
	private EftposToolkit toolkit;

	/**
	 * Pairs the eftpos toolkit with a dummy GUI handler and a HeadlessPaymentUI, so a transaction
	 * runs with no screen and every prompt is answered automatically.
	 */
	public HeadlessEftposPaymentProcess() {
		// We are running in headless mode. So create an HeadlessPaymentUI and
		// an associated DummyGUIHandler
		GuiHandler handler = new DummyGUIHandler();
		toolkit = new EftposToolkit(handler, new SimpleSaveAccount(handler,
				new SimplePrintAccount()), new HeadlessPaymentUI());
		manager = new EftposManager(toolkit);
	}

	@Override
	public FinanceTransaction doForwardPayment(PaymentRequest request) {
		VirtualEftpos eftpos = manager.getEftposForCashDrawer(
				request.getCashdrawer(), request.getTerminal());

		// Only non-web requests need a virtual eftpos; a web request carries on with a null
		// eftpos. On failure the error is reported through the request and no transaction is
		// returned.
		if (!request.isWeb() && (eftpos == null)) {
			String error = "Cannot perform eftpos payment: No virtual Eftpos for the CashDrawer";
			MelveFen.LOG.error(error);
			request.requestProcessed(EftposStatus.ERROR, error);
			return null;
		}
		EftposRequest eftRequest;
		/*
		 * This transaction needs to take into account the possibility that the
		 * eftpos could be configured to auto apply a surcharge to an amount.
		 * 
		 * (1) Take the surcharge from the request (2) If the eftpos does not
		 * apply its own surcharge, add the surcharge to the amount to pay
		 * (3) Otherwise the surcharge for the transaction is zero
		 */
		Price toPay = request.getPayable().getDue();
		// Example: due 100.00 and surcharge 1.50 with an eftpos that does not auto surcharge gives
		// toPay 101.50 and a surcharge of 1.50. With an auto-surcharging eftpos, toPay stays
		// 100.00 and the surcharge becomes 0. A surcharge of zero or less is never added, and the
		// surcharge is not zeroed when toPay is not above zero.
		Price surchargeAmount = request.getSurcharge();

		/*
		 * Only add the surcharge to the amount to pay if the eftpos does not
		 * apply a surcharge itself
		 */
		if (Price.ZERO_DOLLAR.lessThan(surchargeAmount)
				&& (eftpos == null || !eftpos.isAutoSurcharge()))
			toPay = toPay.add(surchargeAmount);

		/*
		 * If the eftpos auto surcharges, then surcharges for the transaction is
		 * 0
		 */
		if (eftpos != null && eftpos.isAutoSurcharge()
				&& Price.ZERO_DOLLAR.lessThan(toPay))
			surchargeAmount = Price.ZERO_DOLLAR;

		if (request.isWeb()) {
			// Web payments are booked against the default web finance unit; the eftpos set on it
			// below may be null.
			EftposTransaction newTransaction = new WebTransaction(
					request.getUser(), request.getTerminal(), toPay,
					request.getTip(), request.getCashdrawer(),
					FinanceUnit
							.getDefaultUnitFor(FinanceUnit.WEB_TYPE),
					request.getTerminal().getShift());
			/*
			 * We always set this surcharge in the new transaction, but the
			 * surcharge amount might have been zeroed if the eftpos imposes
			 * its own
			 */
			newTransaction.setSurcharge(surchargeAmount);
			newTransaction.setVirtualEftpos(eftpos);
			eftRequest = new WebPaymentRequest(newTransaction,
					request.getPayable(), false, false, false,
					request.getWebPaymentCustomer());
		} else {
			// Credit payments are created with no finance unit.
			EftposTransaction newTransaction = new CreditTransaction(
					request.getUser(), request.getTerminal(), toPay,
					request.getTip(), request.getCashdrawer(), null,
					request.getTerminal().getShift());
			/*
			 * We always set this surcharge in the new transaction, but the
			 * surcharge amount might have been zeroed if the eftpos imposes
			 * its own
			 */
			newTransaction.setSurcharge(surchargeAmount);
			newTransaction.setVirtualEftpos(eftpos);
			eftRequest = new EftposRequest(newTransaction,
					request.getPayable(), false, false, false);
		}

		// The transaction is returned below even when the result is declined; only the
		// missing-eftpos case returns null.
		EftposResult result = manager.performTransaction(eftRequest);
		if (result.isApproved()) {
			MelveFen.LOG.info("Approved Transaction Result");
			if (request.getPayable() instanceof Account) {
				Account account = (Account) request.getPayable();
				EftposTransaction resultEftposTxn = eftRequest
						.getTransaction();
				/*
				 * If the surcharge is not applied up front, use the surcharge
				 * reported back by the eftpos, store it on the transaction and
				 * apply it to the account
				 */
				EventContext context = new EventContext(
						request.getTerminal(), request.getUser());
				// This starts from the request's surcharge, not the possibly zeroed value above.
				// When no pre-surcharge applies, the eftpos-reported surcharge replaces it on both
				// the transaction and the account.
				Price surchargeToApply = request.getSurcharge();
				if (!FinanceSurchargeCalculator.shouldApplyPreSurcharge(resultEftposTxn)) {
					surchargeToApply = result.getActualSurcharge();
					eftRequest.getTransaction().setSurcharge(surchargeToApply);
				}

				FinanceSurchargeCalculator.applySurcharge(account, resultEftposTxn.getSubType(),
						surchargeToApply, context);
				/*
				 * Add the transaction to the account if it is not already
				 * there
				 */
				if (!account.getFinanceTransactions()
						.contains(result.getRequest().getTransaction())) {
					// The check keeps the same transaction from being added to the account twice.
					account.addFinanceTransaction(result.getRequest()
							.getTransaction());
				}

				/*
				 * Now, close the account
				 */
				if (!toolkit.getSaveAccount().closeAccount(
						(Account)request.getPayable(), true, true,
						new EventContext(request.getTerminal(),
								request.getUser()))) {
					/*
					 * The account could not be closed, so just save it
					 */
					toolkit.getSaveAccount().saveAccount(
							account,
							new EventContext(request.getTerminal(), request
									.getUser()));
					MelveFen.LOG.info("Web transaction saved to account "
							+ account + ", but was unable to be closed.");
				}
			}
			// An approved result always reports no error text.
			request.requestProcessed(result.getEftposStatus(), null);
		} else {
			request.requestProcessed(result.getEftposStatus(),
					result.getExplicitError());
		}
		/*
		 * This may be some kind of EftposTransaction - a CreditTransaction or a
		 * WebTransaction
		 */
		return eftRequest.getTransaction();
	}

	@Override
	public boolean canHandlePaymentRequest(PaymentRequest request) {
		// This process accepts every request.
		return true;
	}

	@Override
	public void cancelPayment() {
		// The headless UI has no cancel button, so emitting its cancel signal is the only way to
		// abort a running payment.
		manager.getToolkit().getUI().getCancelSignal().emit();
	}
}
