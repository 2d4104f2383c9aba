/*
 * Static helpers for a cloud EFTPOS integration, with no mutable state of their own. They hold the
 * terminal and HTTP response-code constants and turn an HTTP status into one of the
 * STATUS_RESPONSE_* outcomes. They build and read the purchase-analysis-data (PAD) object, whose
 * surcharge and tip are strings of cents. They also convert response amounts into Price values,
 * map a response's card code to a FinanceUnit, and pick the receipt-print code for a
 * VirtualEftpos.
 */
package melvefen.integration.eftpos.linklycloud;

import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.xmlintegration.linklycloud.LinklyPADObject;
import au.com.melvefen.xmlintegration.linklycloud.LinklyTransactionResponse;

import java.util.UUID;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.VirtualEftpos;

public class LinklyCloudHelper {

	/**
	 * Terminal response codes carried in a transaction response; each is a two-character string
	 * except RC_NO_RESPONSE_2, which has three.
	 */
	public static final String RC_APPROVED = "00";
	public static final String RC_APPROVED_SIGNATURE = "08";
	public static final String RC_APPROVED_TRACK_3 = "16";
	public static final String RC_SYSTEM_ERROR_1 = "78";
	public static final String RC_SYSTEM_ERROR_2 = "79";
	public static final String RC_SYSTEM_ERROR_3 = "X2";
	public static final String RC_ALREADY_SETTLED = "97";
	public static final String RC_PRINTER_ERROR = "B1";
	public static final String RC_PINPAD_BUSY_1 = "BB";
	public static final String RC_PINPAD_BUSY_2 = "BY";
	public static final String RC_PINPAD_BUSY_ANZ = "ZB";
	public static final String RC_SERVER_ERROR = "N8";
	public static final String RC_COMMS_ERROR = "P7";
	public static final String RC_PINPAD_OFFLINE = "PF";
	public static final String RC_MODEM_ERROR_1 = "S0";
	public static final String RC_MODEM_ERROR_2 = "Z0";
	public static final String RC_NO_EFT_SERVER_1 = "S7";
	public static final String RC_NO_EFT_SERVER_2 = "S8";
	public static final String RC_TMS_REQUIRED = "TB";
	public static final String RC_INIT_REQUIRED = "TF";
	public static final String RC_OPERATOR_TIMEOUT = "TI";
	public static final String RC_OPERATOR_CANCELLED = "TM";
	public static final String RC_UNABLE_TO_PROCESS = "TX";
	public static final String RC_NO_RESPONSE_1 = "X0";
	public static final String RC_NO_RESPONSE_2 = "X0J";
	public static final String RC_TXN_NOT_SUPPORTED = "XG";
	public static final String RC_CONFIG_REQUIRED = "XT";
	public static final String RC_POWER_FAIL = "ZF";
	/**
	 * HTTP statuses that getTransactionStatus sorts; HTTP_RC_SERVER_ERROR_MIN and
	 * HTTP_RC_SERVER_ERROR_MAX bound the range it treats as recoverable.
	 */
	public static final int HTTP_RC_APPROVED = 200;
	public static final int HTTP_RC_TRANSACTION_IN_PROGRESS = 202;
	public static final int HTTP_RC_INVALID_REQUEST = 400;
	public static final int HTTP_RC_UNAUTHORISED = 401;
	public static final int HTTP_RC_URI_NOT_FOUND = 404;
	public static final int HTTP_RC_TRANSIENT_ERROR = 408;
	public static final int HTTP_RC_SERVER_ERROR_MIN = 500;
	public static final int HTTP_RC_SERVER_ERROR_MAX = 500;
	/**
	 * Outcomes returned by getTransactionStatus, one per branch of its if-chain.
	 */
	public static final int STATUS_RESPONSE_FAILED = 0;
	public static final int STATUS_RESPONSE_SUCCESS = 1;
	public static final int STATUS_RESPONSE_RECOVERY = 2;
	public static final int STATUS_RESPONSE_UNKNOWN = 3;

	/**
	 * Puts a fixed prefix before the response code and text, joined by " - ", so code TM with text
	 * X ends in "TM - X"; both the response and its getResponse() must be non-null.
	 */
	public static String buildResponseError(LinklyTransactionResponse transactionResponse) {
		return "Message from Oolio: " + transactionResponse.getResponse().getResponseCode() + " - " +
						transactionResponse.getResponse().getResponseText();
	}

	/**
	 * The same seed always yields the same UUID, because nameUUIDFromBytes hashes the bytes into a
	 * version-3 UUID. The bytes come from the platform default charset, and a null seed throws
	 * NullPointerException.
	 */
	public static String generateUUIDFromSeed(final String seed) {
		String result = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
		return result;
	}

	/**
	 * Starts from a fresh PAD object; see the two-argument form.
	 */
	public static LinklyPADObject addSurchargeData(long amt) {
		return addSurchargeData(amt, null);
	}

	/**
	 * Writes the surcharge onto the given PAD, or onto a new one when pad is null, and returns it
	 * so calls can chain. For example, 250 is stored as "250", which getSurchargeAmount reads back
	 * as 2.50. A zero amount leaves any existing surcharge untouched.
	 */
	public static LinklyPADObject addSurchargeData(long amt, LinklyPADObject pad) {
		if (pad == null) {
			pad = new LinklyPADObject();
		}
		if (amt != 0) {
			pad.setSur(String.valueOf(amt));
		}
		return pad;
	}

	/**
	 * Checked in order. Any 2xx status is success (200, 202, or status/100 == 2, e.g. 204).
	 * Statuses 400, 401 and 404 fail. 408, or a status within the server-error bounds, asks for
	 * recovery. Anything else, e.g. 302, is unknown.
	 */
	public static int getTransactionStatus(int status) {
		if (status == HTTP_RC_APPROVED || status == HTTP_RC_TRANSACTION_IN_PROGRESS || status / 100 == 2) {
			return STATUS_RESPONSE_SUCCESS;
		} else if (status == HTTP_RC_UNAUTHORISED || status == HTTP_RC_INVALID_REQUEST || status == HTTP_RC_URI_NOT_FOUND) {
			return STATUS_RESPONSE_FAILED;
		} else if (status == HTTP_RC_TRANSIENT_ERROR || status >= HTTP_RC_SERVER_ERROR_MIN && status <= HTTP_RC_SERVER_ERROR_MAX) {
			return STATUS_RESPONSE_RECOVERY;
		} else {
			return STATUS_RESPONSE_UNKNOWN;
		}
	}

	/**
	 * Adds a newline after every line, the last included, so {"A","B"} gives "A\nB\n"; an empty
	 * array gives "" and a null array throws.
	 */
	public static String getReceiptAsString(String[] receiptLines) {
		String lineData = "";
		for (String line : receiptLines) {
			lineData += line + "\n";
		}
		return lineData;
	}

	public static LinklyPADObject addTippingData(long amt, boolean enableTip) {
		return addTippingData(amt, null, enableTip);
	}

	/**
	 * Unlike addSurchargeData, a zero tip is still written as "0" when enableTip is true, so the
	 * PAD carries a tip whenever tipping is on. With amt 0 and enableTip false, the PAD comes back
	 * without a tip.
	 */
	public static LinklyPADObject addTippingData(long amt, LinklyPADObject pad, boolean enableTip) {
		if (pad == null) {
			pad = new LinklyPADObject();
		}

		if (amt != 0 || enableTip == true) {
			pad.setTip(String.valueOf(amt));
		}

		return pad;
	}

	/**
	 * Requires getResponse() to be non-null; callers here only check the outer response.
	 */
	private static boolean hasPad(LinklyTransactionResponse transactionResponse) {
		return transactionResponse.getResponse().getPurchaseAnalysisData() != null;
	}

	/**
	 * Divides the PAD surcharge cents by 100, e.g. "250" gives 2.50. A null response, no PAD or an
	 * empty surcharge gives zero dollars, and a non-numeric surcharge throws
	 * NumberFormatException.
	 */
	public static Price getSurchargeAmount(LinklyTransactionResponse transactionResponse) {
		if (transactionResponse == null) {
			return Price.ZERO_DOLLAR;
		}
		if (hasPad(transactionResponse) && !StringUtils.isEmpty(transactionResponse.getResponse().getPurchaseAnalysisData().getSur())) {
			return new Price((double) Long.valueOf(transactionResponse.getResponse().getPurchaseAnalysisData().getSur()) / 100.0, 0.01);
		} else {
			return Price.ZERO_DOLLAR;
		}

	}

	/**
	 * Prefers the PAD amount with tip and cash-out taken off. For example, amt "1500", tip 200 and
	 * cash 300 leave 1000 cents, so 10.00. Without a PAD amount it falls back to getAmtPurchase,
	 * also divided by 100.
	 */
	public static Price getTotalPaid(LinklyTransactionResponse transactionResponse) {
		if (transactionResponse == null) {
			return Price.ZERO_DOLLAR;
		}
		if (hasPad(transactionResponse) && !StringUtils.isEmpty(transactionResponse.getResponse().getPurchaseAnalysisData().getAmt())) {
			Long amtPur = Long.valueOf(transactionResponse.getResponse().getPurchaseAnalysisData().getAmt()) - transactionResponse.getResponse().getAmtTip() -
							transactionResponse.getResponse().getAmtCash();

			return new Price((double) amtPur / 100.0, 0.01);
		} else {
			return new Price((double) transactionResponse.getResponse().getAmtPurchase() / 100.0, 0.01);
		}

	}

	/**
	 * Maps the response's two-digit card code to a FinanceUnit looked up by name. Codes 01 to 06
	 * each have their own unit, while 07, 09 and 11 share one. Any other code, such as 08 or 10,
	 * takes the first active debit unit. A null response, inner response or code returns null.
	 */
	public static FinanceUnit getCardFromResponse(LinklyTransactionResponse transactionResponse) {
		if (transactionResponse == null || transactionResponse.getResponse() == null) {
			return null;
		}
		String cardBin = transactionResponse.getResponse().getCardName();
		if (cardBin == null) {
			return null;
		}
		if (cardBin.equals("01")) {
			return FinanceUnit.getUnitForName("Savings Acc");
		} else if (cardBin.equals("02")) {
			return FinanceUnit.getUnitForName("Bankcard");
		} else if (cardBin.equals("03")) {
			return FinanceUnit.getUnitForName("Mastercard");
		} else if (cardBin.equals("04")) {
			return FinanceUnit.getUnitForName("Visa");
		} else if (cardBin.equals("05")) {
			return FinanceUnit.getUnitForName("Amex");
		} else if (cardBin.equals("06")) {
			return FinanceUnit.getUnitForName("Diners");
		} else if (cardBin.equals("07") || cardBin.equals("09") || cardBin.equals("11")) {
			return FinanceUnit.getUnitForName("JCB");
		} else {
			return FinanceUnit.getActiveDebitUnits().get(0);
		}
	}

	/**
	 * Returns "9" when the terminal record prints receipts and "0" otherwise, the same codes that
	 * LinklyRequestBuilder's receiptType parameters take.
	 */
	public static String getPrinting(VirtualEftpos vEft) {
		if (vEft.isPrintReceipts()) {
			return "9";
		} else {
			return "0";
		}
	}
}
