/*
 * Holds the strings used around pairing and payments, in two kinds. The first group is finished
 * English text, and the rest are keys whose values equal their own names, meant for localisation
 * lookup.
 */
package melvefen.integration.eftpos.assembly;

public class AssemblyEftposMessageConstants {

	/**
	 * These are complete English sentences rather than lookup keys, so their wording is what would
	 * be displayed.
	 */
	public static final String CONNECTING = "Connecting...";
	public static final String NEGOTIATING_PAIRING = "Negotiating pairing...";
	public static final String PAIRING_SUCCESSFUL = "Pairing Successful!";
	public static final String PAIRING_FAILED = "Pairing Failed";
	public static final String REQUESTING_TO_PAIR = "Requesting to pair...";
	public static final String COULD_NOT_CONNECT_TO_PAIR = "Could not Connect to Pair";
	public static final String CONFIRM_CODE_ON_TERMINAL = "Confirm that the following code is showing on the terminal";
	public static final String CONFIRM_CODE_ON_EFTPOS = "Confirm that the following Code is what the EFTPOS showed";
	public static final String CLICK_YES_ON_EFTPOS = "Click YES on EFTPOS if code is:";

	/**
	 * AssemblyEftpos.isConnected passes these same four strings to
	 * Internationalization.getLiteralFor as literals rather than through these constants, so
	 * changing a value here does not change what it looks up.
	 */
	public static final String EFTPOS_UNPAIRED_HEADER = "EFTPOS_UNPAIRED_HEADER";
	public static final String EFTPOS_UNPAIRED_MESSAGE = "EFTPOS_UNPAIRED_MESSAGE";
	public static final String EFTPOS_DISCONNECTED = "EFTPOS_DISCONNECTED";
	public static final String EFTPOS_DISCONNECTED_MESSAGE = "EFTPOS_DISCONNECTED_MESSAGE";
	// Transaction specific messages
	public static final String TRANSACTION_STARTED = "TRANSACTION_STARTED";
	/**
	 * These follow the key pattern: each value matches its constant's name, so any display text
	 * for them depends on the localisation lookup and not on the string itself.
	 */
	public static final String TRANSACTION_CANCEL_REQUEST = "TRANSACTION_CANCEL_REQUEST";
	public static final String PRESENT_CARD_MESSAGE = "PRESENT_CARD_MESSAGE";
	public static final String REFUND_CARD_MESSAGE = "REFUND_CARD_MESSAGE";
	public static final String SIGNATURE_CONFIRMATION = "SIGNATURE_CONFIRMATION";
	public static final String SIGNATURE_CONFIRMATION_QUESTION = "SIGNATURE_CONFIRMATION_QUESTION";
	public static final String TRANSACTION_SUCCESS = "TRANSACTION_SUCCESS";
	public static final String TRANSACTION_FAILED = "TRANSACTION_FAILED";
	public static final String TRANSACTION_UNKNOWN = "TRANSACTION_UNKNOWN";
	public static final String TRANSACTION_CANCELLED = "TRANSACTION_CANCELLED";
	public static final String TRANSACTION_CANCEL_ATTEMPT = "TRANSACTION_CANCEL_ATTEMPT";
	public static final String TRANSACTION_CONFIRMATION = "TRANSACTION_CONFIRMATION";
	public static final String TRANSACTION_CONFIRMATION_QUESTION = "TRANSACTION_CONFIRMATION_QUESTION";

}
