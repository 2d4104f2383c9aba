/*
 * Builds and parses the fixed-width text messages exchanged with an Ingenico EFTPOS terminal.
 * Every outgoing request is a command body wrapped by prependHeader with a "#" and a four-digit
 * total length. Most parsers call stripHeader and then read fields at offsets built by adding the
 * width constants in protocol order. getEftposResult is the central parser: it classifies the
 * response text into an EftposStatus, writes references back onto the request's EftposTransaction,
 * and reconciles paid, tip, surcharge and cash-out amounts, using the purchase analysis data when
 * present. All members are static and share only the constant tables and one DecimalFormat.
 */
package melvefen.integration.eftpos.ingenico;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.text.DecimalFormat;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.pceftpos.PCEftposLogonResponse;

/**
 * Stateless utility class; the field-width constants below must stay in the terminal's field
 * order, because each parser derives offsets by summing them.
 */
class IngenicoHelper{
	/**
	 * Widths of the status response fields after the header is stripped; isLoggedOn and
	 * getIdIfStatusReady sum them in this order, so the logged-on flag sits at stripped offset 66
	 * and the terminal ID at 55 to 63.
	 */
	static final String REQUEST_STATUS = "K ";
	private static final int STATUS_SUBCODE = 1;
	private static final int STATUS_SUCCESS = 1;
	private static final int STATUS_RESPONSE_CODE = 2;
	private static final int STATUS_RESPONSE_TEXT = 20;
	private static final int STATUS_MERCHANT = 2;
	private static final int STATUS_AIIC = 11;
	private static final int STATUS_NII = 3;
	private static final int STATUS_MERCHANT_ID = 15;
	private static final int STATUS_TERMINAL_ID = 8;
	private static final int STATUS_TIMEOUT = 3;
	private static final int STATUS_LOGGED_ON = 1;
	private static final int STATUS_SERIAL_NUMBER = 16;
	private static final int STATUS_VERSION_NUMBER = 16;
	private static final int STATUS_EFTPOS_NETWORK = 32;
	
	/**
	 * Transaction command codes and the widths of the transaction response fields, summed in this
	 * order by getEftposResult; for example the stripped response holds cash-out at 34 to 43,
	 * purchase at 43 to 52 and tip at 52 to 61, each nine digits of cents.
	 */
	static final String REQUEST_TXN = "M0";
	static final String REQUEST_LAST_TXN = "N0";
	private static final String TXN_PAYMENT_CODE = "P";
	private static final String TXN_REFUND_CODE = "R";
	private static final String TXN_TIPPING_CODE = "T";
	private static final String TXN_CASHOUT_CODE ="C";
	private static final int TXN_SUBCODE = 1;
	private static final int TXN_SUCCESS = 1;
	private static final int TXN_RESPONSE_CODE = 2;
	private static final int TXN_RESPONSE_TEXT = 20;
	private static final int TXN_MERCHANT = 2;
	private static final int TXN_TYPE = 1;
	private static final int TXN_ACCOUNT_TYPE = 7;
	private static final int TXN_CASHOUT = 9;
	private static final int TXN_PURCHASE = 9;
	private static final int TXN_TIP = 9;
	private static final int TXN_AUTH_CODE = 6;
	private static final int TXN_REFERENCE = 16;
	private static final int TXN_STAN = 6;
	private static final int TXN_MERCHANT_ID = 15;
	private static final int TXN_TERMINAL_ID = 8;
	private static final int TXN_EXP_DATE = 4;
	private static final int TXN_SETTLE_DATE = 4;
	private static final int TXN_DATE = 6;
	private static final int TXN_TIME = 6;
	private static final int TXN_CARD_TYPE = 20; //bank mastercard(Maestro?), bankcard, maybe Visa; ie. "00","02","03" (for accounttype Credit)  or "01" (for accounttype savings)
	private static final int TXN_PAN = 20;
	private static final int TXN_TRACK_2 = 40;
	private static final int TXN_RRN = 12;
	private static final int TXN_CARD_NAME = 2;  //"MC", "VI", "BC"
	private static final int TXN_CARD_NUMBER = 20;
	private static final int TXN_FLAG_ARRAY = 8;
	private static final int TXN_BALANCE_RECIEVED = 1;
	private static final int TXN_AVAILABLE_BALANCE = 9;
	private static final int TXN_CLEAREDFUNDS_BALANCE = 9;
	
	/**
	 * Complete body of the last-transaction query: the two-character command plus two spaces.
	 */
	static final String LAST_TXN_REQUEST = "N0  ";
	
	/**
	 * Dialog command; the one-character values that follow it select showing or hiding the
	 * terminal's dialog.
	 */
	static final String REQUEST_DIALOG = "2 ";
	private static final String REQUEST_DIALOG_HIDDEN = "2";
	private static final String REQUEST_DIALOG_SHOWING = "1";
	private static final int REQUEST_DIALOG_TITLE = 32;
	
	/**
	 * Receipt command code; isReceiptResponse also matches responses carrying this code.
	 */
	static final String REQUEST_RECEIPT = "3";
	private static final String RECEIPT_CUSTOMER = "CUSTOMER COPY";
	@SuppressWarnings("unused")
	private static final String RECEIPT_DONT_CARE = " ";
	
	/**
	 * Account labels are compared exactly, case included, with the trimmed account field; the
	 * two-digit card codes are read by interpretCardType.
	 */
	private static final String CHEQUE_TYPE = "Cheque";
	private static final String SAVINGS_TYPE = "Savings";
	private static final String CREDIT_TYPE = "Credit";
	private static final String CARD_UNKNOWN = "00";
	private static final String CARD_DEBIT = "01";
	private static final String CARD_BANKCARD = "02";
	private static final String CARD_MASTERCARD = "03";
	private static final String CARD_VISA = "04";
	private static final String CARD_AMEX = "05";
	private static final String CARD_DINERS = "06";
	private static final String CARD_JCB = "07";
	private static final String CARD_JCB_2 = "09";
	private static final String CARD_JCB_3 = "11";
	
	/**
	 * REQUEST_REPRINT_LAST is sent as the whole body by createPrintLastDocketRequest.
	 */
	private static final String REQUEST_REPRINT = "C";
	private static final String REQUEST_REPRINT_LAST = "C2000000";
	
	/**
	 * Logon command pieces; createLoginRequest concatenates them into the body "G0001100".
	 */
	public static final String LOGON_COMMAND = "G";
	private static final String LOGON_SUBCODE_REQUEST = "0";
	private static final String LOGON_MERCHANT = "00";
	private static final String LOGON_PRINT_RECEIPT_YES = "1";
	private static final String LOGON_CUT_RECEIT_YES = "1";
	private static final String LOGON_APP = "00";
	
	public static final String LOGON_SUBCODE_RESPONSE = " ";
	public static final String LOGON_SUCCESS = "1";
	
	/**
	 * Fragments matched with contains against the lowercased response text; SUCCESS is instead
	 * compared with the one-character success flag.
	 */
	public static final String SUCCESS = "1";
	public static final String APPROVED = "approv";
	public static final String ACCEPTED = "accepted";
	public static final String SIGN_RECEIPT_ACCEPTED = "sign receipt";
	
	public static final String DECLINED = "decline";
	public static final String INCORRECT_PIN = "incorrect pin";
	public static final String PIN_REQUIRED = "pin required";
	public static final String EXPIRED = "expired";
	public static final String INVALID = "invalid";
	public static final String TIMEOUT = "timeout";
	public static final String ABORT = "abort";
	
	/**
	 * Nine-digit zero-padded cents format shared by every priceToString call; DecimalFormat is not
	 * synchronized, so calls from several threads need outside locking.
	 */
	private static final DecimalFormat priceToStringFormat = new DecimalFormat("000000000");
	
	/**
	 * Body "K 0000" (status command, app "00", merchant "00"), sent as "#0011K 0000".
	 */
	static final String createStatusRequest(){
		StringBuilder SB = new StringBuilder(REQUEST_STATUS);
		SB.append(LOGON_APP);
		SB.append(LOGON_MERCHANT);
		return prependHeader(SB.toString());
	}
	
	/**
	 * Builds a tipping ("T") transaction that sends only the tip as the amount, with a zero
	 * cash-out. It carries the transaction's auth code, space-padded to 6, and its reference,
	 * zero-padded to 16; the tip reference goes in the 12-character RRN slot.
	 */
	static final String createTipAdjustmentRequest(CreditTransaction txn){
		
		StringBuilder SB = new StringBuilder(REQUEST_TXN);
		SB.append(LOGON_APP);
		SB.append(TXN_TIPPING_CODE);
		SB.append('0'); //sub code
		SB.append(' '); //system trace audit number
		
		SB.append(priceToString(Price.ZERO_DOLLAR)); // Cash out
		SB.append(priceToString(txn.getTip())); // Amount paid
		SB.append(padString(TXN_AUTH_CODE, txn.getAuthCode(), ' '));
		SB.append(padString(TXN_REFERENCE, txn.getTransactionReference(), '0'));
		SB.append('0'); // Cutter - No
		SB.append('0'); //Print receipt = YES;
		SB.append(' '); //Reserved
		SB.append(padString(TXN_PAN, "", ' '));  //reserved
		SB.append("    ");  //merchant and adavnced merchant options must both be 2 digits.
		SB.append(padString(TXN_TRACK_2, "", ' '));  //reserved
		SB.append(' '); //Tracking
		SB.append(' '); // Flag - no balance request
		SB.append(' '); //Reserved
		SB.append(padString(TXN_RRN, txn.getTipReference(), ' ')); //Reference number
		
		return prependHeader(SB.toString());
	}
	
	static final String createTransactionRequest(EftposRequest request, boolean enableTipping){
		Price cashout = request.getTransaction().getCashOut();
		// The tip is sent inside the amount field; e.g. paid 20.00 and tip 5.00 gives "000002500",
		// and getEftposResult later removes the tip again.
		Price payment = request.getTransaction().getPaid().add(request.getTransaction().getTip());
		StringBuilder SB = new StringBuilder(REQUEST_TXN);
		SB.append(LOGON_APP);
		// Refund when exactly one of "amount negative" and "reversal" holds, so reversing a sale
		// becomes a refund and reversing a refund becomes a payment; otherwise a zero amount with
		// positive cash-out is a cash-out, and anything else is a payment.
		if ( request.getTransaction().getPaid().lessThan(Price.ZERO_DOLLAR) ^ request.isReversal() )
			SB.append(TXN_REFUND_CODE);
		else if ( request.getTransaction().getPaid().equals(Price.ZERO_DOLLAR ) 
				&& request.getTransaction().getCashOut().greaterThan(Price.ZERO_DOLLAR) )
			SB.append(TXN_CASHOUT_CODE);
		else
			SB.append(TXN_PAYMENT_CODE);
		SB.append('0'); //sub code
		// One-character tipping flag after the sub code.
		if (enableTipping)
			SB.append('1');
		else
			SB.append('0'); 
		// A reversal never repeats the cash-out; priceToString drops the sign, so direction is
		// carried only by the type code.
		if (!request.isReversal())
			SB.append(priceToString(cashout)); // Cash out
		else
			SB.append(priceToString(Price.ZERO_DOLLAR)); // Cash out
		SB.append(priceToString(payment)); // Amount paid
		// Fixed placeholders filling the six-character auth code slot and the sixteen-character
		// reference slot, which a tip adjustment fills with real values.
		SB.append("000001");
		SB.append("0000000000000001");
		SB.append('0'); // Cutter - No
		SB.append('0'); //Print mye receipt = YES;
		SB.append(' '); //Reserved
		SB.append(padString(TXN_PAN, "", ' '));  //reserved
		SB.append("    ");  //merchant and adavnced merchant options must both be 2 digits.
		SB.append(padString(TXN_TRACK_2, "", ' '));  //reserved
		SB.append(' '); //Tracking
		SB.append(' '); // Flag - no balance request
		SB.append(' '); //Reserved
		SB.append(padString(TXN_RRN, "", ' ')); //Reference number
		
		return prependHeader(SB.toString());
	}
	
	/**
	 * Body is "2 " plus the show flag, X and Y, a 12-character alignment, a font byte and a blank
	 * 32-character title.
	 */
	static final String createDialogRequest(boolean show){
		StringBuilder SB = new StringBuilder(REQUEST_DIALOG);
		if (show)
			SB.append(REQUEST_DIALOG_SHOWING);
		else
			SB.append(REQUEST_DIALOG_HIDDEN);
		SB.append("0000"); //X
		SB.append("0000");  //Y
		SB.append("Centre      "); //Alignment
		SB.append("1"); 		//Font Format : Just byte 1 for now- might be invertend if review dockets being shown.
		SB.append(padString(REQUEST_DIALOG_TITLE, "", ' '));
		String toSend = prependHeader(SB.toString());
		return toSend;
	}
	
	/**
	 * Reads the success flag at stripped offset 1; a null response gives false, while one under
	 * six characters makes stripHeader throw IllegalArgumentException.
	 */
	static final boolean isDialogRequestSuccessful(String response){
		return response != null 
			&& stripHeader(response).substring(1, 2).equals(SUCCESS);
	}
	
	/**
	 * Body "G0001100": logon sub code, app, print receipt, cut receipt, merchant.
	 */
	static final String createLoginRequest(){
		StringBuilder sb = new StringBuilder(LOGON_COMMAND);
		sb.append(LOGON_SUBCODE_REQUEST);
		sb.append(LOGON_APP);
		sb.append(LOGON_PRINT_RECEIPT_YES);
		sb.append(LOGON_CUT_RECEIT_YES);
		sb.append(LOGON_MERCHANT);
		return prependHeader(sb.toString());
	}
	
	/**
	 * The stripHeader result is discarded, so that call only rejects null or short input with
	 * IllegalArgumentException; PCEftposLogonResponse parses the full response, header included.
	 */
	static final boolean isLoginSuccessful(String response) {
		 stripHeader(response);
		 PCEftposLogonResponse logonResponse = new PCEftposLogonResponse(response);
		 MelveFen.LOG.info("IngenicoHelper :: isLoginSuccessful :: " + logonResponse.isLogonSuccess());
		return logonResponse.isLogonSuccess();
	}
	
	/**
	 * Returns null for empty input; otherwise pairs the success flag at stripped offset 1 with the
	 * 20-character text at 4 to 24, skipping the two-character response code.
	 */
	static final Pair<Boolean, String> getStatus(String response){
		if ( StringUtils.isEmpty(response) )
			return null;
		String strip = stripHeader(response);
		int snippetIndex = 1;
		final boolean success = strip.substring(snippetIndex++, snippetIndex).equals(SUCCESS);
		snippetIndex += 2;
		int statusStart = snippetIndex;
		snippetIndex += STATUS_RESPONSE_TEXT;
		String statusText = strip.substring(statusStart, snippetIndex);
		
		MelveFenLog.LOG.info("PCEftpos status: " +statusText);
		return new Pair<Boolean, String>(success, statusText);
	}
	
	
	static final boolean isLoggedOn(String response){
		if (StringUtils.isEmpty(response))
			return false;
		String strip = stripHeader(response);
		// 66 is 2 plus the widths of response code, text, merchant, AIIC, NII, merchant ID,
		// terminal ID and timeout; the leading 2 covers the sub code and success flag.
		final int snippetIndex = 2 + STATUS_RESPONSE_CODE + STATUS_RESPONSE_TEXT + STATUS_MERCHANT + STATUS_AIIC + STATUS_NII
			+ STATUS_MERCHANT_ID + STATUS_TERMINAL_ID + STATUS_TIMEOUT;
		return strip.substring(snippetIndex, snippetIndex + STATUS_LOGGED_ON).equals(SUCCESS);
	}
	
	/**
	 * Walks the same fields as isLoggedOn and returns the trimmed terminal ID only when both the
	 * success flag and the logged-on flag are "1", otherwise null.
	 */
	static final String getIdIfStatusReady(String response){
		if ( StringUtils.isEmpty(response) )
			return null;
		String strip = stripHeader(response);
		int snippetIndex = 1;
		final boolean success = strip.substring(snippetIndex++, snippetIndex).equals(SUCCESS);
		snippetIndex += 2;
		snippetIndex += STATUS_RESPONSE_TEXT;
		snippetIndex += STATUS_MERCHANT;
		snippetIndex += STATUS_AIIC;
		snippetIndex += STATUS_NII;
		snippetIndex += STATUS_MERCHANT_ID;
		int terminalStart = snippetIndex;
		snippetIndex += STATUS_TERMINAL_ID;
		String actualTerminalID = strip.substring(terminalStart, snippetIndex);
		snippetIndex += STATUS_TIMEOUT;
		final boolean loggedOn = strip.substring(snippetIndex++, snippetIndex).equals(SUCCESS);
		if ( success && loggedOn)
			return actualTerminalID.trim();
		return null;
	}
	
	/**
	 * Returns "" rather than throwing when end passes the string's length; index is not checked,
	 * so a start past end still throws.
	 */
	private static String getSafeSubstring(int index, int end, String subStr) {
		if (end > subStr.length())
			return "";
		return subStr.substring(index, end);
	}

	/**
	 * Scans purchase analysis data made of records: a three-character tag, a three-digit length,
	 * then that many characters. If the first three characters are digits they are taken as the
	 * end offset of the scan and records start at 3. E.g. "AMT0041234" with tag "AMT" returns
	 * "1234". Gives null when the tag never appears or no record matches.
	 */
	private static String getPadData(String tag, String pad) {
		if ( pad == null || !pad.contains(tag) )
			return null;
		int fullPADLength = pad.length();
		int index = 0;
		if (StringUtils.isNumeric(getSafeSubstring(0, 3, pad))) {
			fullPADLength = Integer.parseInt(getSafeSubstring(0, 3, pad));
			index = 3;
		}
		while (index < fullPADLength) {
			int i = index;
			index += 3;
			String PADTag = getSafeSubstring(i, index, pad);
			int i1 = index;
			index += 3;
			// A length field that is not three digits, or lies past the end so getSafeSubstring
			// returns "", makes parseInt throw NumberFormatException.
			int PADLength = Integer.parseInt(getSafeSubstring(i1, index, pad));
			int i2 = index;
			index += PADLength;
			String PADData = getSafeSubstring(i2, index, pad);
			if (tag.equals(PADTag)) {
				return PADData;
			}
		}
		return null;
	}
	
	private static Price getAmountPaid(String pad) {
		if ( StringUtils.isEmpty(pad))
			return null;
		while( !StringUtils.isEmpty(pad)){
			String PADTag = getSafeSubstring(0, 3, pad);
			int PADLength = Integer.parseInt(getSafeSubstring(3,6,pad));
			String PADData = getSafeSubstring(6, pad.length(), pad);
			if ( pad.length() > 6 + PADLength)
				pad = getSafeSubstring(6 + PADLength, pad.length() - 1, pad);
			else
				pad = "";
			if ( PADTag != null && PADTag.equals("AMT") ){
				return stringToPrice(PADData);
			}
		} 
		return null;
	}
		
	/**
	 * Returns null for a null response; fixed fields up to offset 132 use substring and throw on a
	 * short response.
	 */
	static final EftposResult getEftposResult(EftposRequest request, String response){
		
		if ( response == null )
			return null;
		String stripped = stripHeader(response);
		int snippetIndex = 1;
		final String success = stripped.substring(snippetIndex++, snippetIndex);

		int codeStart = snippetIndex;
		snippetIndex += TXN_RESPONSE_CODE;
		final String code = stripped.substring(codeStart, snippetIndex);
		
		int textStart = snippetIndex;
		snippetIndex += TXN_RESPONSE_TEXT;
		final String resText = stripped.substring(textStart, snippetIndex).toLowerCase();
		snippetIndex += TXN_MERCHANT;
		snippetIndex += TXN_TYPE;
		int accountStart = snippetIndex;
		snippetIndex += TXN_ACCOUNT_TYPE;
		final String accountType = stripped.substring(accountStart, snippetIndex);  //This can only be one of: CHEQUE, SAVINGS, CREDIT
				
		int cashoutStart = snippetIndex;
		snippetIndex += TXN_CASHOUT;
		final String cashout = stripped.substring(cashoutStart, snippetIndex);
		
		int paidStart = snippetIndex;
		snippetIndex += TXN_PURCHASE;
		final String paid = stripped.substring(paidStart, snippetIndex);
		
		int tipStart = snippetIndex;
		snippetIndex += TXN_TIP;
		final String tip = stripped.substring(tipStart, snippetIndex);
		
		int authStart = snippetIndex;
		snippetIndex += TXN_AUTH_CODE;
		final String authCode = stripped.substring(authStart, snippetIndex).trim();
		
		// The 16-character reference field is skipped; the STAN after it becomes the transaction
		// reference.
		snippetIndex += TXN_REFERENCE;  
		
		int stanStart = snippetIndex;
		snippetIndex += TXN_STAN; 
		final String STAN = stripped.substring(stanStart, snippetIndex);
		
		snippetIndex += TXN_MERCHANT_ID; 
		
		int termStart = snippetIndex;
		snippetIndex += TXN_TERMINAL_ID; 
		final String termID = stripped.substring(termStart, snippetIndex);
		
		snippetIndex += TXN_EXP_DATE;
		snippetIndex += TXN_SETTLE_DATE;
		snippetIndex += TXN_DATE; 
		snippetIndex += TXN_TIME;

		// From here on getSafeSubstring is used, so a response that ends early yields empty fields
		// instead of throwing.
		int cardUnitStart = snippetIndex;
		snippetIndex += TXN_CARD_TYPE;
		final String cardUnit = getSafeSubstring(cardUnitStart, snippetIndex, stripped);
		
		// The 20-character PAN slot is skipped; the next 40 characters are read into pan.
		snippetIndex += TXN_PAN;
		int panStart = snippetIndex;
		snippetIndex += TXN_TRACK_2;
		final String pan =  getSafeSubstring(panStart, snippetIndex, stripped).trim();
		
		int rrnStart = snippetIndex;
		snippetIndex += TXN_RRN;
		final String  RRN =  getSafeSubstring(rrnStart, snippetIndex, stripped).trim();
		
		int cardNameStart = snippetIndex;
		snippetIndex += TXN_CARD_NAME;
		final String  cardName =  getSafeSubstring(cardNameStart, snippetIndex, stripped);
		
		snippetIndex += TXN_FLAG_ARRAY;
		snippetIndex += TXN_BALANCE_RECIEVED;
		snippetIndex += TXN_AVAILABLE_BALANCE;
		snippetIndex += TXN_CLEAREDFUNDS_BALANCE;
		
		// Everything after the balance fields (stripped offset 253) is purchase analysis data,
		// taken only when at least two characters remain from that offset.
		String purchaseAnalysisData = (stripped.length() - 1) > snippetIndex ? getSafeSubstring(snippetIndex, stripped.length(), stripped) : "";

		// The approval check comes first, so approved text wins over any decline word, and
		// "cancel" is tested before the decline words. A busy terminal returns at once with zero
		// amounts and no card type, leaving the transaction unchanged.
		EftposStatus eftStatus;
		if (isSuccessful(success, resText)) {
			eftStatus = EftposStatus.APPROVED;
		} else if (resText.contains("cancel")) {
			eftStatus = EftposStatus.CANCELLED;
		} else if (isDeclined(resText)) {
			eftStatus = EftposStatus.DECLINED;
		} else if (resText.contains("error") || resText.contains("pinpad offline")) {
			eftStatus = EftposStatus.ERROR;
		} else if (resText.contains("pinpad busy")){
			return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, 
					Price.ZERO_DOLLAR, termID, resText);
		} else {
			MelveFen.LOG.warn("Unrecognized response code : " + resText + " setting EftposStatus as unknown.");
			eftStatus = EftposStatus.UNKNOWN;
		}
		
		final EftposTransaction txn = request.getTransaction();
		// Tip adjustments keep the sale's references. Otherwise the STAN becomes the reference, a
		// blank auth code is stored as null, and the RRN is kept as tip reference only when both
		// an auth code and an RRN exist.
		if ( !request.isTippingAdjustment() ){
			txn.setTransactionReference(STAN);
			txn.setAuthCode(authCode.isEmpty() ? null : authCode);
			txn.setTipReference(txn.getAuthCode() == null || RRN.isEmpty() ? null : RRN);
		}
		// The two-character card-name slot is passed as the code to interpret, and the
		// 20-character card-type slot as the fallback unit name.
		final FinanceUnit cardType = interpretCardType(accountType.trim(), cardName, cardUnit);
		Price actuallySurcharged = txn.getSurcharge(); // default to the known surcharge
		Price actuallyPaid = stringToPrice(paid); //based on the response data, this is both the amount paid and the amount surcharged.
		// Tip from the response plus the tip already on the transaction, except for reversals,
		// where only the response tip counts.
		Price actuallyTipped = stringToPrice(tip);
		if ( !request.isReversal() )
			actuallyTipped = actuallyTipped.add(txn.getTip());
		Price actuallyCashedout = stringToPrice(cashout);
		Price PADSurcharged = Price.ZERO_DOLLAR;
		// A non-zero AMT that differs from paid plus tips overrides the paid amount, and any
		// excess over paid plus tips becomes the surcharge; e.g. paid 20.00, no tip, AMT "2030"
		// gives surcharge 0.30 and actuallyPaid 20.30.
		if ( !StringUtils.isEmpty(purchaseAnalysisData) ){
			Price PADPaid = stringToPrice(getPadData("AMT", purchaseAnalysisData));
			if ( !Price.ZERO_DOLLAR.equals(PADPaid) && !PADPaid.equals(txn.getPaid().add(actuallyTipped))){
				if (PADPaid.greaterThan(txn.getPaid().add(actuallyTipped))){
					actuallySurcharged = PADPaid.subtract(txn.getPaid().add(actuallyTipped));
					PADSurcharged = actuallySurcharged;
				}
				actuallyPaid = PADPaid.subtract(actuallyTipped);
			}
		}
		// Removes the tip folded into the amount by createTransactionRequest: paid 20.00 and tip
		// 5.00 gives a response of 25.00 and tipped 5.00, and 25.00 equals 20.00 + 5.00, so
		// actuallyPaid becomes 20.00.
		if ( actuallyPaid.subtract(PADSurcharged).equals(txn.getPaid().add(txn.getTip()))){
			actuallyPaid = actuallyPaid.subtract(txn.getTip());
		}
		
		
		// Response amounts are unsigned, so the same refund test as the request restores negative
		// paid, tip and surcharge; cash-out keeps its sign.
		if ( request.getTransaction().getPaid().lessThan(Price.ZERO_DOLLAR) ^ request.isReversal() ){
			actuallyPaid = actuallyPaid.negate();
			actuallyTipped = actuallyTipped.negate();
			actuallySurcharged = actuallySurcharged.negate();
		}
		final EftposResult result = new EftposResult(request, eftStatus, cardType, actuallyPaid,
				actuallyTipped, actuallySurcharged, actuallyCashedout, termID, resText);

		return result;
	}
	
	/**
	 * Input must already be lowercased, as getEftposResult does; matching is by substring, so any
	 * text containing one of these words counts.
	 */
	static boolean isDeclined(String resText){
		return resText.contains(DECLINED)
			|| resText.contains(INCORRECT_PIN)
			|| resText.contains(PIN_REQUIRED)
			|| resText.contains(EXPIRED)
			|| resText.contains(INVALID)
			|| resText.contains(TIMEOUT)
			|| resText.contains(ABORT);
	}
	
	/**
	 * Needs the flag "1" and text that contains "approv" or "sign receipt", or is exactly
	 * "accepted" ignoring case and outer spaces; an empty flag or text gives false.
	 */
	static boolean isSuccessful(String success, String resText){
		if ((StringUtils.isEmpty(success)) || 
			StringUtils.isEmpty(resText))
			return false;
		
			return success.equals(SUCCESS) && 
					(resText.contains(APPROVED) 
							|| resText.trim().equalsIgnoreCase(ACCEPTED) || resText.contains(SIGN_RECEIPT_ACCEPTED));	
	}
	
	/**
	 * The length counts the whole message, "#" and four digits included, so a six-character body
	 * gives "#0011"; a total over 9999 prints more than four digits.
	 */
	static final String prependHeader(String stringToBuild){
		DecimalFormat DC = new DecimalFormat("0000");
		StringBuilder SB = new StringBuilder("#");
		SB.append(DC.format(5 + stringToBuild.length()));
		SB.append(stringToBuild);
		return SB.toString();
	}
	
	/**
	 * Drops the "#", the four length digits and the first command character, so offset 0 of the
	 * result is the character after the command code; null or under six characters throws
	 * IllegalArgumentException.
	 */
	static String stripHeader(String toStrip){
		
		if ((toStrip == null) || toStrip.length() < 6)
			throw new IllegalArgumentException("Cannot strip header from String:" + toStrip);
		return toStrip.substring(6);
	}
	
	/**
	 * Splits concatenated messages on '#' and returns the last one without its '#', so its offsets
	 * are one less than in a full message.
	 */
	static String getLastResponseInString(String response) {
		String[] responses = response.split("#");
		return responses[responses.length - 1];
	}
		
	/**
	 * Left-pads value to numSpaces with padWith; null counts as empty, and a value longer than
	 * numSpaces is returned whole, not cut, e.g. padString(6, "123", '0') gives "000123".
	 */
	static final String padString(int numSpaces, String value, char padWith){
		StringBuilder SB = new StringBuilder();
		String toPad = "";
		if (value != null )
			toPad = value;
		for (int i = 0; i < (numSpaces - toPad.length()); i++){
			SB.append(padWith);
		}
		SB.append(toPad);
		return SB.toString();
	}

	/**
	 * Writes absolute cents as nine digits, e.g. -12.34 becomes "000001234"; null becomes all
	 * zeros.
	 */
	static final String priceToString(Price price){
		if ( price == null )
			return priceToStringFormat.format(0);
		return priceToStringFormat.format(Math.abs(price.getNumCents()));
	}
	

	
	/**
	 * Reads cents, so "000002500" becomes 25.00. Null or blank gives zero; otherwise the untrimmed
	 * value must parse as an int, so spaces throw NumberFormatException.
	 */
	static final Price stringToPrice(String value){
		if ( value == null || value.trim().isEmpty() )
			return Price.ZERO_DOLLAR;
		int cents = Integer.parseInt(value);
		return new Price(cents / 100.0, 0.01);
	}
	
	/**
	 * Compares the command code and sub code, the two characters just after the header of an
	 * unstripped message.
	 */
	static boolean isTransactionResponse(String response) {
		return response.substring(5,7).equals(REQUEST_TXN);
	}
	
	static boolean isLastTransactionResponse(String response) {
		return response.substring(5, 7).equals(REQUEST_LAST_TXN);
	}
		
	/**
	 * True when the command character after the header is "3" (receipt) or "C" (reprint).
	 */
	static boolean isReceiptResponse(String response){
		if ( response == null )
			return false;
		String code = getCode(response);
		boolean isReceipt = code.equals("3")
				|| code.equals(REQUEST_REPRINT);
		
		return isReceipt;
	}

	/**
	 * The argument is not read; the body is always "3 ", giving "#00073 ".
	 */
	static String createReceiptRequest(String response) {
		StringBuilder SB = new StringBuilder(REQUEST_RECEIPT).append(" "); 
		return prependHeader(SB.toString());
	}

	/**
	 * 
	 * @param accountType In this case it can be either "Cheque", "Savings" or "Credit"
	 * @param toAnalyse e.g. 00 -> Unknown
	 * 01->Debit Card (this is Savings), 02 -> BankCard for Credit, 03-> Mastercard for Credit, 
	 * 04-> Visa for Credit, 05 -> Amex for Credit,  06 -> Diners for Credit, 07 -> JCB for Credit 
	 */
	static FinanceUnit interpretCardType(String accountType, String toAnalyse){
		return interpretCardType(accountType, toAnalyse, null);
	}
		
	/**
	 * Cheque and Savings labels win over the card code, and code "01" maps to the savings unit for
	 * any account type but Cheque. For Credit, known codes map to a unit name and unknown codes
	 * fall back to cardName as the unit name. A null or "00" code, or any other account label,
	 * gives null.
	 */
	static FinanceUnit interpretCardType(String accountType, String toAnalyse, String cardName){
		if ( toAnalyse == null || toAnalyse.equals(CARD_UNKNOWN) )
			return null;
		else if ( accountType.equals(CHEQUE_TYPE) )
			return FinanceUnit.getUnitForName("Cheque Acc");
		else if ( accountType.equals(SAVINGS_TYPE) || CARD_DEBIT.equals(toAnalyse) )
			return FinanceUnit.getUnitForName("Savings Acc");
		else if ( accountType.equals(CREDIT_TYPE) ) {
			String nameOfUnit = null;
			if ( CARD_VISA.equals(toAnalyse) )
				nameOfUnit  = "Visa";
			else if ( CARD_MASTERCARD.equals(toAnalyse) )
				nameOfUnit = "Mastercard";
			else if ( CARD_BANKCARD.equals(toAnalyse) )
				nameOfUnit = "Bankcard";
			else if ( CARD_DINERS.equals(toAnalyse) )
				nameOfUnit  = "Diners";
			else if ( CARD_AMEX.equals(toAnalyse) )
				nameOfUnit =  "Amex";
			else if ( CARD_JCB.equals(toAnalyse) || CARD_JCB_2.equals(toAnalyse) || CARD_JCB_3.equals(toAnalyse) )
				nameOfUnit = "JCB";
			if ( nameOfUnit != null )
				return FinanceUnit.getUnitForName(nameOfUnit);
			if ( cardName != null  )
				return FinanceUnit.getUnitForName(cardName);
		}	
		return null;
	}

	

	/**
	 * Sends the body "C2000000" as "#0013C2000000".
	 */
	static String createPrintLastDocketRequest() {
		return prependHeader(REQUEST_REPRINT_LAST);
		
	}

	/**
	 * Compares the first three stripped characters with "C 1".
	 */
	static boolean isLastDocketPrinted(String readResponse) {
		String strip = stripHeader(readResponse);
		return strip.substring(0,3).equals(REQUEST_REPRINT + " " + SUCCESS);
	}
	
	/**
	 * Accepts receipt or reprint responses, or any with sub code "R"; the docket runs from offset
	 * 7 up to the header's declared length, which counts the whole message, and is then trimmed.
	 */
	static String decodeReceipt(String response) {
		if ( !isReceiptResponse(response) && !getSubCode(response).equals("R") )
			return null;
		String docket = null;
		int length = Integer.parseInt(response.substring(1, 5));
		docket = response.substring(7, length).trim();
		return docket;
	}
	
	/**
	 * Plain substring test for the customer-copy heading.
	 */
	static boolean isCustomerReceipt(String response) {
		return response.contains(RECEIPT_CUSTOMER);
	}

	private static String getCode(String response) {
		return response.substring(5, 6);
	}
	
	private static String getSubCode(String response){
		return response.substring(6, 7);
	}
	
	/**
	 * Sent as "#0009N0  ".
	 */
	static String createGetLastTransactionRequest(){
		return prependHeader(LAST_TXN_REQUEST);
	}
	
	/**
	 * Reads six characters at positions 90 to 96 of the unstripped response; a shorter response is
	 * logged as a warning and gives null, as does null input.
	 */
	static String getLastTransactionReference(String response){
		if ( response != null ) {
			try {
				return response.substring(90,96);
			} catch(Exception ex){
				MelveFenLog.LOG.warn("Bad data for last transaction from Ingenico.", ex);
				return null;
			}
		}
		return null;
	}

}
