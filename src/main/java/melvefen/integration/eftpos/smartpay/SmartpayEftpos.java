/*
 * Drives a cloud-connected card terminal through SmartpayIntegrationProcessor. performTransaction
 * builds an async request from the transaction's paid, cash-out and tip cents, then picks refund,
 * cash-out, purchase-with-cash or plain purchase. handleResponse either fails at once or polls the
 * returned polling URL until the status is completed. Before polling it saves the transaction id
 * and URL on the virtual EFTPOS record, so printInterruptedTransaction can recover the receipt
 * later. On success it prints the receipt, stores reference and auth code, and converts cent
 * amounts into an approved EftposResult. configureEftpos must run first, since most methods read
 * the virtual EFTPOS record.
 */
package melvefen.integration.eftpos.smartpay;

import static au.com.melvefen.util.Price.ZERO_DOLLAR;
import static melvefen.database.hardware.eftpos.EftposStatus.APPROVED;
import static melvefen.database.hardware.eftpos.EftposStatus.ERROR;

import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintProcessor;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.misc.BusinessInfo;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.integration.eftpos.smartpay.request.SmartpayTransactionRequest;
import melvefen.integration.eftpos.smartpay.request.SmartpayTransactionType;
import melvefen.integration.eftpos.smartpay.response.SmartpayTransactionResponse;
import melvefen.services.hardware.physical.eftpos.EftposPrintProcessorFactory;

public class SmartpayEftpos implements PhysicalEftpos {
	private VirtualEftpos vEft;
	private EftposPrintProcessor printProcessor;

	/**
	 * Status meaning the terminal has finished; any other status means the outcome must be polled.
	 */
	private final String EFTPOS_COMPLETED = "COMPLETED";
	/**
	 * Result text of an approved completed transaction; any other result on a completed status
	 * counts as an error in checkError.
	 */
	private final String EFTPOS_ACCEPTED = "OK-ACCEPTED";

	/**
	 * Milliseconds slept between polls.
	 */
	private static final int POLL_RETRY_WAIT = 2000;

	@Override
	public void configureEftpos(final VirtualEftpos virtualEftpos) {
		this.vEft = virtualEftpos;
		this.printProcessor = EftposPrintProcessorFactory.createEftposPrintProcessor();
	}

	@Override
	public void closeOff() {
	}

	/**
	 * Converts integer cents to a dollar Price, e.g. 1250 gives 12.50 and -1250 gives -12.50.
	 */
	private Price centsToPrice(final int cents) {
		return new Price(cents / 100d, 0.01);
	}

	/**
	 * An ERROR result with zero amounts and no finance unit; every failure path in handleResponse
	 * returns this.
	 */
	public EftposResult returnError(final EftposRequest request) {
		return new EftposResult(request, ERROR, null, ZERO_DOLLAR, ZERO_DOLLAR, ZERO_DOLLAR, ZERO_DOLLAR, null, "Error with response from Smartpay, check connection/logs");
	}

	/**
	 * Prints only when the response carries receipt text and the virtual EFTPOS is set to print
	 * receipts; a printing failure is logged so it cannot stop the result from being returned.
	 */
	public void printReceipts(final SmartpayTransactionResponse res, final EftposRequest request) {
		try {
			if (!StringUtils.isEmpty(res.getData().getReceipt()) && vEft.isPrintReceipts()) {
				DocketProcessor.printEftposDocket(res.getData().getReceipt(), Terminal.getLocalHost().getAvailableReceiptPrinters(), request.getTransaction(), false);
			}
		} catch (Exception ex) {
			MelveFen.LOG.error("Problem Printing Smartpay Receipt", ex);
		}
	}

	/**
	 * Persists the in-flight transaction reference and polling URL; passing nulls clears both, and
	 * printInterruptedTransaction acts only when both are set.
	 */
	public void setLastTxnRef(final String txnRef, final String endPoint) {
		vEft.setPollingUrl(endPoint);
		vEft.setLastTxnReference(txnRef);
		vEft.save();
	}

	public EftposResult handleResponse(SmartpayTransactionResponse res, final EftposRequest request, final boolean isReversal, final boolean isCashout) {
		//check for immediate error
		if (checkError(res)) {
			if (res != null && !StringUtils.isEmpty(res.getError())) {
				MelveFen.LOG.error("Smartpay Error Returned: " + res.getError());
			}
			return returnError(request);
		}
		//Transaction requires polling
		if (!res.getTransactionStatus().equals(EFTPOS_COMPLETED)) {
			final String endPoint = res.getData().getPollingUrl();
			setLastTxnRef(res.getTransactionId(), endPoint);
			// Each pass sleeps, re-fetches the transaction and re-checks it; an error response or
			// any exception clears the saved pair and returns an error result.
			while (!res.getTransactionStatus().equals(EFTPOS_COMPLETED)) {
				try {
					Thread.sleep(POLL_RETRY_WAIT);
					res = SmartpayIntegrationProcessor.getInstance().checkTransaction(endPoint);
					if (checkError(res)) {
						if (!res.getError().isEmpty()) {
							MelveFen.LOG.error("Smartpay Error Returned: " + res.getError());
						}
						setLastTxnRef(null, null);
						return returnError(request);
					}
				} catch (Exception ex) {
					MelveFen.LOG.error("Error whilst polling for smartpay request", ex);
					setLastTxnRef(null, null);
					return returnError(request);
				}
			}
		}

		printReceipts(res, request);
		// Keeps the id but clears the polling URL, so a later printInterruptedTransaction will not
		// query this finished transaction.
		setLastTxnRef(res.getTransactionId(), null);

		// Refunds report the terminal's total as a negative paid amount with no tip, surcharge or
		// cash.
		if (isReversal) {
			return new EftposResult(request, APPROVED, getFinanceUnit(res), centsToPrice(-safeParseToInt(res.getData().getAmountTotal())), ZERO_DOLLAR, ZERO_DOLLAR, ZERO_DOLLAR, null, "");
		} else {
			request.getTransaction().setTransactionReference(res.getTransactionId());
			request.getTransaction().setAuthCode(res.getData().getAuthId());
			// A pure cash-out reports the whole total as both the paid amount and the cash-out.
			if (isCashout) {
				return new EftposResult(request, APPROVED, getFinanceUnit(res), centsToPrice(safeParseToInt(res.getData().getAmountTotal())), ZERO_DOLLAR, ZERO_DOLLAR, centsToPrice(safeParseToInt(res.getData().getAmountTotal())), null, "");
			} else {
				// The POS tip was added to the request total in performTransaction, so paid
				// removes it along with the terminal's tip and cash, and the tip field adds both
				// tips back. Example: total 5000, terminal tip 0, cash 2000, POS tip 300 gives
				// paid 2700 and tip 300 cents.
				return new EftposResult(request, APPROVED, getFinanceUnit(res), centsToPrice(safeParseToInt(res.getData().getAmountTotal()) - safeParseToInt(res.getData().getAmountTip()) - safeParseToInt(res.getData().getAmountCash()) - request.getTransaction().getTip().getNumCents()),
						centsToPrice(safeParseToInt(res.getData().getAmountTip()) + request.getTransaction().getTip().getNumCents()), centsToPrice(safeParseToInt(res.getData().getAmountSurcharge())), centsToPrice(safeParseToInt(res.getData().getAmountCash())), null, "");
			}
		}
	}

	/**
	 * Every non-credit account maps to the default debit unit; credit cards are looked up by the
	 * card type name in the response.
	 */
	private FinanceUnit getFinanceUnit(final SmartpayTransactionResponse res) {
		//if card is not credit we do not care which card it is
		if (!res.getData().getAccountType().equals("CREDIT")) {
			return FinanceUnit.getDefaultUnitFor(FinanceUnit.DEBIT_TYPE);
		} else {
			return FinanceUnit.getUnitForName(res.getData().getCardType());
		}
	}

	/**
	 * A missing amount counts as zero; a non-numeric string still throws NumberFormatException.
	 */
	private int safeParseToInt(final String amount) {
		if (amount == null) {
			return 0;
		}
		return Integer.parseInt(amount);
	}

	public EftposResult doPurchase(final SmartpayTransactionRequest r, final EftposRequest request) {
		final SmartpayTransactionResponse res = SmartpayIntegrationProcessor.getInstance().doTransaction(r, SmartpayTransactionType.PURCHASE, vEft.getIpAddress());
		return handleResponse(res, request, false, false);
	}

	/**
	 * An error is a null response, any error value, or a completed status whose result is not the
	 * accepted text; a pending status with no error is not an error.
	 */
	boolean checkError(final SmartpayTransactionResponse res) {
		return res == null || res.getError() != null || (res.getTransactionStatus().equals(EFTPOS_COMPLETED) && !res.getData().getTransactionResult().equals(EFTPOS_ACCEPTED));
	}

	public EftposResult doRefund(final SmartpayTransactionRequest r, final EftposRequest request) {
		//Refund amounts are sent as positive values
		r.setAmountTotal(Math.abs(r.getAmountTotal()));
		final SmartpayTransactionResponse res = SmartpayIntegrationProcessor.getInstance().doTransaction(r, SmartpayTransactionType.REFUND, vEft.getIpAddress());
		// Sent to handleResponse as a reversal, so the amount comes back negative.
		return handleResponse(res, request, true, false);
	}

	public EftposResult doPurchaseCash(final SmartpayTransactionRequest r, final EftposRequest request) {
		final SmartpayTransactionResponse res = SmartpayIntegrationProcessor.getInstance().doTransaction(r, SmartpayTransactionType.PURCHASE_CASH, vEft.getIpAddress());
		// Handled as an ordinary purchase, so the cash part is taken out of paid and reported as
		// cash-out.
		return handleResponse(res, request, false, false);
	}

	public EftposResult doCashout(final SmartpayTransactionRequest r, final EftposRequest request) {
		final SmartpayTransactionResponse res = SmartpayIntegrationProcessor.getInstance().doTransaction(r, SmartpayTransactionType.CASH_OUT, vEft.getIpAddress());
		return handleResponse(res, request, false, true);
	}

	@Override
	public EftposResult performTransaction(final EftposRequest request) {
		//Build base request
		final SmartpayTransactionRequest r = buildBaseRequest(request.getTerminalToUse().getName(), true);
		// Total in cents is paid plus cash-out plus tip; e.g. paid 4000, cash-out 2000, tip 0
		// gives total 6000 with cash 2000, which goes to doPurchaseCash.
		r.setAmountTotal(request.getTransaction().getPaid().getNumCents() + request.getTransaction().getCashOut().getNumCents() + request.getTransaction().getTip().getNumCents());
		r.setAmountCash(request.getTransaction().getCashOut().getNumCents());
		// A negative total or a request flagged as a reversal is sent as a refund, whatever the
		// cash-out.
		if (r.getAmountTotal() < 0 || request.isReversal()) {
			return doRefund(r, request);
		} else {
			if (r.getAmountCash() > 0) {
				// When cash is the whole total there is no purchase part, e.g. paid 0 and cash-out
				// 2000, so it is sent as a cash-out with the cash field zeroed.
				if (r.getAmountTotal() == r.getAmountCash()) {
					r.setAmountCash(0);
					return doCashout(r, request);
				} else {
					return doPurchaseCash(r, request);
				}
			} else {
				return doPurchase(r, request);
			}
		}
	}

	@Override
	public PreauthResult performPreauth(PreauthRequest request) {
		return null;
	}

	@Override
	public boolean supportsNonBlocking() {
		return false;
	}

	@Override
	public String getTerminalIDIfReady() {
		return vEft.getTerminalId();
	}

	/**
	 * The merchant id is sent as the register id; asyncMode sets the mode to ASYNC, which is what
	 * makes the processor include TransactionMode in the form.
	 */
	SmartpayTransactionRequest buildBaseRequest(final String terminalName, final boolean asyncMode) {
		final SmartpayTransactionRequest r = new SmartpayTransactionRequest();
		r.setPOSBusinessName(BusinessInfo.getInstance().getName());
		r.setPOSRegisterName(terminalName);
		r.setPOSVendorName("MelveFen");
		r.setPOSRegisterID(vEft.getMerchantId());
		if (asyncMode) {
			r.setTransactionMode("ASYNC");
		}
		return r;
	}

	@Override
	public boolean isConnected(final Terminal fromThisTerminal) {
		return true;
	}

	@Override
	public boolean supportsBlocking() {
		return false;
	}

	@Override
	public boolean supportsTipping() {
		return false;
	}

	/**
	 * Queries the terminal only when both a reference and a polling URL were saved, and prints the
	 * receipt without a transaction; the saved pair is cleared afterwards whatever the outcome.
	 */
	@Override
	public void printInterruptedTransaction(final String txnReference) {
		if (vEft.getLastTxnReference() != null && vEft.getPollingUrl() != null) {
			final SmartpayTransactionResponse res = SmartpayIntegrationProcessor.getInstance().checkTransaction(vEft.getPollingUrl());
			if (!checkError(res)) {
				if (res.getData().getReceipt() != null && !res.getData().getReceipt().isEmpty()) {
					printProcessor.printEftposDocket(res.getData().getReceipt(), null, false);
				}
			}
		}
		setLastTxnRef(null, null);
	}

	@Override
	public String clearInterruptedTransactions() {
		return null;
	}

	@Override
	public boolean supportsCashoutWithRefunds() {
		return false;
	}

	@Override
	public boolean supportsPreAuth() {
		return false;
	}

	@Override
	public List<String> supportedPreAuth() {
		return null;
	}

	@Override
	public void doLastProcessesWithEftposResult(EftposResult result) {

	}

	@Override
	public boolean supportsMOTO() {
		return false;
	}
}
