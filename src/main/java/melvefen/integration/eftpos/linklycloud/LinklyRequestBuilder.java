/*
 * Builds the request objects that LinklyIntegrationProcessor sends, with nothing carried between
 * calls. Each factory fills a fresh LinklyTransactionRequestObject, wraps it in a
 * LinklyTransactionRequest and returns it. Purchase, cash-out and refund requests get a time-based
 * reference from createTxnRef and the fixed card application. Purchases also carry a PAD object
 * from LinklyCloudHelper.addTippingData. Amounts are passed through unchanged as longs.
 */
package melvefen.integration.eftpos.linklycloud;

import au.com.melvefen.xmlintegration.linklycloud.LinklyPADObject;
import au.com.melvefen.xmlintegration.linklycloud.LinklyPairRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyTransactionRequest;
import au.com.melvefen.xmlintegration.linklycloud.LinklyTransactionRequestObject;

public class LinklyRequestBuilder {

	//00 Default is Touch & Go
	//01 EFTPOS Savings
	private static String CARD_APPLICATION = "00";

	// Last 10 digits of the current time in milliseconds
	private static String createTxnRef() {
		// Two requests built in the same millisecond get the same reference; e.g. 1234567890123
		// becomes 4567890123.
		Long unixTime = System.currentTimeMillis();
		if (unixTime.toString().length() > 10) {
			return unixTime.toString().substring(unixTime.toString().length() - 10);
		} else {
			return unixTime.toString();
		}
	}

	/**
	 * Shortcut with no tip or cash-out, tipping off and receipt code "0"; an empty PAD object is
	 * still attached.
	 */
	public static LinklyTransactionRequest createPurchaseRequest(long amtPurchase) {
		return createPurchaseRequest(amtPurchase, 0, 0, false, "0");
	}

	//receiptType "0" Eftpos prints the receipt, "9" External handles the receipt, null - Default prints
	public static LinklyTransactionRequest createCashoutRequest(long amtCash, String receiptType) {
		// Type "C" carries only the cash-out amount, with no purchase amount and no PAD object.
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setTxnType("C");
		reqObj.setTxnRef(createTxnRef());
		reqObj.setAmtCash(amtCash);
		reqObj.setReceiptAutoPrint(receiptType);
		reqObj.setApplication(CARD_APPLICATION);

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	//receiptType "0" Eftpos prints the receipt, "9" External handles the receipt, null - Default prints
	public static LinklyTransactionRequest createPurchaseRequest(long amtPurchase, long amtTip, long amtCash, boolean tipEnabled, String receiptType) {
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setTxnType("P");
		reqObj.setAmtPurchase(amtPurchase);
		reqObj.setTxnRef(createTxnRef());
		// Tipping is on when the flag is set or the tip is positive; e.g. tip 0 with the flag on
		// sends enableTip true and a PAD tip of "0".
		reqObj.setEnableTip(tipEnabled || amtTip > 0);
		reqObj.setAmtCash(amtCash);
		reqObj.setApplication(CARD_APPLICATION);
		reqObj.setReceiptAutoPrint(receiptType);

		LinklyPADObject padObj = LinklyCloudHelper.addTippingData(amtTip, tipEnabled);

		reqObj.setPurchaseAnalysisData(padObj);

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	//receiptType "0" Eftpos prints the receipt, "9" External handles the receipt, null - Default prints
	public static LinklyTransactionRequest createPurchaseMOTORequest(long amtPurchase, long amtTip, long amtCash, boolean tipEnabled, String receiptType) {
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setTxnType("P");
		reqObj.setAmtPurchase(amtPurchase);
		reqObj.setTxnRef(createTxnRef());
		reqObj.setEnableTip(tipEnabled || amtTip > 0);
		reqObj.setAmtCash(amtCash);
		reqObj.setApplication(CARD_APPLICATION);
		reqObj.setReceiptAutoPrint(receiptType);
		// The only difference from createPurchaseRequest is the PAN source "K".
		reqObj.setPanSource("K");

		LinklyPADObject padObj = LinklyCloudHelper.addTippingData(amtTip, tipEnabled);

		reqObj.setPurchaseAnalysisData(padObj);

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	//receiptType "0" Eftpos prints the receipt, "9" External handles the receipt, null - Default prints
	public static LinklyTransactionRequest createRefundRequest(long amtRefunded, String receiptType) {
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		// Type "R" puts the refunded amount in the purchase-amount field and carries no tip,
		// cash-out or PAD.
		reqObj.setTxnType("R");
		reqObj.setReceiptAutoPrint(receiptType);
		reqObj.setAmtPurchase(amtRefunded);
		reqObj.setTxnRef(createTxnRef());
		reqObj.setApplication(CARD_APPLICATION);

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	//receiptType "0" Eftpos prints the receipt, "9" External handles the receipt, null - Default prints
	public static LinklyTransactionRequest createRefundMOTORequest(long amtRefunded, String receiptType) {
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setTxnType("R");
		reqObj.setReceiptAutoPrint(receiptType);
		// The only difference from createRefundRequest is the PAN source "K".
		reqObj.setPanSource("K");
		reqObj.setAmtPurchase(amtRefunded);
		reqObj.setTxnRef(createTxnRef());
		reqObj.setApplication(CARD_APPLICATION);

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	/**
	 * Status type "0" with no reference, amount or receipt code.
	 */
	public static LinklyTransactionRequest createStatusRequest() {
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setStatusType("0");

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	//Used for prints at status
	public static LinklyTransactionRequest createStatusRequest(String receiptType) {
		// Same as createStatusRequest() but also passes the receipt code.
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setStatusType("0");
		reqObj.setReceiptAutoPrint(receiptType);

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	/**
	 * Fixed values: receipt code "0", reprint type "2" and subcode "2".
	 */
	public static LinklyTransactionRequest createReprintReceiptRequest(String txnRef) {
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setReceiptAutoPrint("0");
		reqObj.setReprintType("2");
		reqObj.setSubCode("2");

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	/**
	 * The logon type is a single space, not an empty string.
	 */
	public static LinklyTransactionRequest createLogonRequest() {
		LinklyTransactionRequest txnReq = new LinklyTransactionRequest();
		LinklyTransactionRequestObject reqObj = new LinklyTransactionRequestObject();
		reqObj.setLogonType(" ");

		txnReq.setRequest(reqObj);

		return txnReq;
	}

	/**
	 * Copies the three values into a new LinklyPairRequest without checking them; doPair posts it
	 * to the pairing path.
	 */
	public static LinklyPairRequest createPairRequest(String username, String password, String paircode) {
		LinklyPairRequest pReq = new LinklyPairRequest();
		pReq.setPaircode(paircode);
		pReq.setUsername(username);
		pReq.setPassword(password);
		return pReq;
	}
}
