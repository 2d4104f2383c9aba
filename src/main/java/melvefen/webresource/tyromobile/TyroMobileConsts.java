/*
 * Holds the shared constants of the Tyro mobile integration: numeric response codes, a request
 * header name, a limit on returned accounts, JSON tag names and a text limit. Classes in the
 * package read them as static values.
 */
package melvefen.webresource.tyromobile;

public interface TyroMobileConsts {
	
	// Response Codes
	int OK_RESPONSE_CODE = 200;
	int TABLE_NOT_EXIST_RESPONSE_CODE = 400;
	int OPERATOR_ID_INVALID_RESPONSE_CODE = 401;
	int INVALID_HMAC_RESPONSE_CODE = 403;
	int INVALID_TERMINAL_RESPONSE_CODE = 404;
	int UNKNOWN_ERROR_RESPONSE_CODE = 405;

	String HEADER_HASH = "x-tyro-mac";
	
	int MAX_NUM_ACCOUNT_RETURNED = 10;
	
	// Tags to be used
	String OPEN_SALES_TAG = "open-sales";
	String AMOUNT_TAG = "amount";
	String POS_REFERENCE_TAG = "pos-reference"; // acting as the record ID of the account
	String DISPLAY_TEXT_TAG = "display-text";
	String TABLE_TAG = "table";

	String MID_TAG = "mid";
	String TID_TAG = "tid"; 
	String TIP_AMOUNT_TAG = "tip-amount";
	String BASE_AMOUNT_TAG = "base-amount";
	String BASE_CURRENCY_TAG = "base-currency";
	String CARD_TYPE_TAG = "card-type";
	String OPERATOR_ID_TAG = "operator-id";
	String RRN_TAG = "rrn";
	String SURCHARGE_AMOUNT_TAG = "surcharge-amount";
	String TRANSACTION_REFERENCE_TAG = "transaction-reference";
	String APPROVAL_CODE_TAG = "approval-code";
	String TRANSACTION_AMOUNT_TAG = "transaction-amount";
	String TRANSACTION_CURRENCY_TAG = "transaction-currency";
	String TIP_COMPLETE_REFERENCE = "tip-completion-reference";
	String TRANSACTION_RESULT_TAG = "result";
	String TRANSACTION_APPROVED = "APPROVED";
	String RETURN_OUTCOME_TAG = "always-return-outcome";
	
	/**
	 * Its 15 characters open the wrapper object; convertFromJSON cuts from its final '[' to keep
	 * only the open-sales array.
	 */
	String OPEN_SALES_PREFIX = "{\"open-sales\":[";
	
	/**
	 * getAccountDisplayText truncates display text to this many characters.
	 */
	int MAX_SALE_DESCRIPTION_CHARS = 6;
	

}
