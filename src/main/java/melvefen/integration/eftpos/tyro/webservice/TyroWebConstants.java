/*
 * Holds the shared constants for the Tyro web service integration and has no methods or state. It
 * groups retry and timing limits, element and attribute names for requests and responses, URL path
 * segments, user-facing messages, failure tokens paired with their messages, thread names and
 * payload keys. TyroTerminalStatus uses TRUE and FALSE from here to read and build the terminal's
 * availability.
 */
package melvefen.integration.eftpos.tyro.webservice;

/**
 * Constant values for the Tyro
 *
 */
public class TyroWebConstants
{
    // Fall back limit inside of the threads to kill themselves
    public static final int ATTEMPTS_TO_DEATH = 3;

    // Timeout time for how long the EFTPOS will wait before being timed out
    public static final Integer ADD_TIMEOUT = 30000;

    // Amount of time in between thread processing
    public static final long HANG_TIME = 2000;

    // XML elements in the web service ///////////////////////////////////////////
    public static final String TXN = "transaction";
    public static final String STATUS = "status";
    public static final String TXN_ID = "id";

    /**
     * Both path segments begin with a slash, so they can be joined directly onto a base address
     * with no extra separator.
     */
    public static final String TXNS_URL = "/transactions";
    public static final String TABS_URL = "/tabs";

    // xml
    public static final String TYPE = "type";
    /**
     * Refund and purchase each pair a type value with its own amount element name, and the two
     * must not be mixed.
     */
    public static final String REFUND = "refund";
    public static final String REFUND_AMOUNT = "refundAmount";
    public static final String PURCHASE = "purchase";
    public static final String PURCHASE_AMOUNT = "purchaseAmount";

    /**
     * The tab names sit beside the purchase and refund names because a tab request needs its own
     * type value and amount elements.
     */
    public static final String OPEN_TAB = "openTab";
    public static final String TAB_LIMIT = "tabLimit";
    public static final String TAB_AMOUNT = "tabAmount";

    public static final String CASHOUT_AMOUNT = "cashoutAmount";
    public static final String RETURN_EXTRA_DATA = "returnExtraDataOnCompletion";
    public static final String RETURN_TIP_DATA = "returnTipDataOnCompletion";
    public static final String ENABLE_SURCHARGE = "enableSurcharge";
    /**
     * These are lowercase text values rather than booleans; TyroTerminalStatus compares against
     * TRUE ignoring case, so "TRUE" or "True" also counts as available, and getUnknown passes
     * FALSE to build an unavailable status.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    // xml: display
    public static final String INTEGRATED_RECEIPT = "integratedReceipt";
    public static final String KEY = "key";
    /**
     * These key labels are capitalised words, unlike the camelCase element names around them, so
     * their case must be kept as written.
     */
    public static final String RETRY = "Retry";
    public static final String CANCEL = "Cancel";
    public static final String OK = "OK";

    // xml: messages
    public static final String DISPLAY = "display";
    public static final String MESSAGE = "message";
    public static final String TEXT = "text";
    public static final String QUESTION = "question";

    // xml: response
    public static final String RECEIPTS = "receipts";
    /**
     * RECEIPTS and RECEIPT differ only by the plural, so swapping one for the other still
     * compiles.
     */
    public static final String RECEIPT = "receipt";
    public static final String SIG_REQ = "signature-required";
    public static final String OPTION = "option";
    public static final String VALUE = "value";

    /**
     * Response names from here on are hyphenated lowercase, while the request names above are
     * camelCase; a new name should follow the style of its section.
     */
    public static final String EXTRA = "extra-data";
    public static final String TXN_REF = "transaction-reference";
    public static final String AUTH_CODE = "authorisation-code";

    public static final String CARD = "card";
    public static final String RESULT = "result";
    public static final String VOID_TAB = "void-tab";
    public static final String CLOSE_TAB = "close-tab";
    public static final String RRN = "rrn";
    public static final String CARD_TYPE = "card-type";

    // xml: tip adjusment
    public static final String TIP_COMPLETION = "tip-completion-reference";
    /**
     * Each adjustment pairs an amount element with a reference element: tip-amount goes with
     * tip-completion-reference, and surcharge-amount goes with completion-reference.
     */
    public static final String TIP_AMOUNT = "tip-amount";

    // xml: surcharge adjustment
    public static final String SURCHARGE_AMOUNT = "surcharge-amount";
    public static final String COMPLETION_REF = "completion-reference";

    // TYRO STRINGS //////////////////////////////////////////////////////////////
    public static final String COMMUNICATION_ERROR = "Network Communication Error to Tyro Webserver";
    public static final String GUI_HANDLER_ERROR = "Cannot make a Tyro Purchase without a Gui Handler";
    public static final String NO_REQUEST_ERROR = "Cannot make a transaction without a request";
    /**
     * These messages end with an open parenthesis, so they read as prefixes to a value appended
     * after them; a closing parenthesis has to be added along with that value.
     */
    public static final String ACQUIRING_STATUS_MSG = "Acquiring Status...(";
    public static final String APPROVING_QUESTION_MSG = "Approving Question Response...(";
    /**
     * This message and CANT_CANCEL_MSG end with a colon, so the detail they introduce has to
     * follow them.
     */
    public static final String TXN_RETURNED_MSG = "The transaction has repeatedly returned with:";
    public static final String TYRO_ERROR = "Tyro Error";
    public static final String REFUNDS_DISABLED_ERROR = "The terminal has refunds disabled.";
    public static final String REQUESTING_CANCEL_MSG = "Requesting Cancel...";
    public static final String MANUALLY_TERMINATE_MSG = "Cannot call cancel. Manually Terminating";
    public static final String CANT_CANCEL_MSG = "Cannot Cancel:";
    public static final String CANT_SEND_RESPONSE_MSG = "Cannot send response to tyro.";
    public static final String REACQUIRE_STATUS_MSG = "Reaquiring Status...";

    // Typical failed tokens returned by Tyro preauth //////////////////////////
    public static final String ALREADY_COMPLETED = "AlreadyCompleted";
    /**
     * Each failure token is followed by its user message, so a new token should be added together
     * with a matching _MSG constant next to it.
     */
    public static final String ALREADY_COMPLETED_MSG = "This Tab has already been closed.";
    public static final String ALREADY_VOIDED = "AlreadyVoided";
    public static final String ALREADY_VOIDED_MSG = "This Tab has already been voided and cannot be closed.";
    public static final String UNKNOWN_TAB = "UnknownTransaction";
    public static final String UNKNOWN_TAB_MSG = "There is no tab for the corresponding completion ID.";
    public static final String INVALID_AMOUNT = "InvalidAmount";
    public static final String INVALID_AMOUNT_MSG = "The amount cannot be greater than the preallocated amount";

    // Thread Names /////////////////////////////////////////////////////////////
    public static final String PERFORM_TXN = "Performing Transaction";
    /**
     * Thread names are descriptive labels that share the "Performing" prefix with PERFORM_TXN, one
     * for each preauth action.
     */
    public static final String PERFORM_PREAUTH_ALLOCATION = "Performing Preauth Allocation";
    public static final String PERFORM_PREAUTH_CONSUME = "Performing Preauth Consumption";
    public static final String PERFORM_PREAUTH_VOID = "Performing Preauth Void";

    // xml for Payload /////////////////////////////////////////////////////////
    public static final String APPROVAL_CODE = "approval-code";
    /**
     * Payload keys use the same hyphenated lowercase style as the response names above.
     */
    public static final String BASE_AMOUNT = "base-amount";
    public static final String BASE_CURRENCY = "base-currency";
    public static final String CARD_CURRENCY = "card-currency";
    public static final String TXN_CURRENCY = "transaction-currency";
    public static final String ELIDED_PAN = "elided-pan";
    public static final String PAN_LENGTH = "pan-length";
    public static final String ISSUER_ACTION_CODE = "issue-action-code";
    public static final String MID = "mid";
    public static final String TID = "tid";
    public static final String RESPONSE_MESSAGE = "response-message";
    public static final String TRM_TXN_DATE = "terminal-transaction-local-date";
    public static final String TXN_TYPE = "transaction-type";
    public static final String TRN_DATE = "transmission-date-time";
}
