/*
 * Declares a flat table of public static final String constants, split into groups by blank lines
 * and short comments, for other code to reference instead of repeating literal text. Nearly all
 * values repeat the field's own name, so OMLiterals.SAVE evaluates to "SAVE"; a few hold empty
 * strings, shortened forms or sentences instead, and those are noted where they occur. There are
 * no methods, no instance fields and no mutable state, so nothing has to be called or initialised
 * first. Each value is a compile-time constant that javac copies into the classes using it, so a
 * changed literal reaches those classes only once they are recompiled.
 */
package melvefen.internationalization.bundles;

/**
 * The melvefen literals class.
 */
public class OMLiterals {
    
    /**
     * Here the value has the same characters as the identifier, so ERROR yields the five-letter
     * text "ERROR" and equals() against any string with those letters is true. The identifier and
     * the literal are still independent: renaming the field leaves the text as it was, and editing
     * the literal leaves the name as it was, so stored or transmitted copies of the old text stop
     * matching once the literal changes.
     */
    public static final String ERROR = "ERROR";
    /**
     * GST and TAX hold different text. Passing one where the other was meant produces a different
     * string rather than a compile error, because the compiler checks only that the identifier
     * exists and not which of two similar constants was intended.
     */
    public static final String GST = "GST";
    public static final String TAX = "TAX";
    /**
     * OK, YES, NO, EXIT and CONTINUE are constant expressions because each is a static final
     * String initialised from a literal. That makes them usable as case labels in a switch over a
     * String, which accepts only constant expressions there.
     */
    public static final String OK = "OK";
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String EXIT = "EXIT";
    public static final String CONTINUE = "CONTINUE";
    /**
     * YOUR_USER_HAS_BEEN_DISABLED, PLEASE_SEE_YOUR_MANAGER and USER_DISABLED are three separate
     * values. The class has no member that combines them, so code that shows more than one of them
     * has to reference each one itself.
     */
    public static final String YOUR_USER_HAS_BEEN_DISABLED = "YOUR_USER_HAS_BEEN_DISABLED";
    public static final String PLEASE_SEE_YOUR_MANAGER = "PLEASE_SEE_YOUR_MANAGER";
    public static final String USER_DISABLED = "USER_DISABLED";
    public static final String INVALID_PIN_NR = "INAVLID_PIN_NR";
    public static final String INVALID_PIN = "INVALID_PIN";
    /**
     * SWIPECARD_NOT_RECOGNISED and UNKNOWN_SWIPECARD read alike but are distinct strings. A text
     * search for one value will not turn up uses of the other, and neither compares equal to the
     * other.
     */
    public static final String SWIPECARD_NOT_RECOGNISED = "SWIPECARD_NOT_RECOGNISED";
    public static final String UNKNOWN_SWIPECARD = "UNKNOWN_SWIPECARD";
    public static final String UNREGISTERED_CARD_HAS_BEEN_SWIPED_WHAT_DO = "UNREGISTERED_CARD_HAS_BEEN_SWIPED_WHAT_DO";
    public static final String ENTER_DETAILS = "ENTER_DETAILS";
    public static final String QUICK_ASSIGN = "QUICK_ASSIGN";
    public static final String CHECKING_SERVER_FOR_CUSTOMER_INFO = "CHECKING_SERVER_FOR_CUSTOMER_INFO";
    public static final String ERROR_OCCURED_DURING_STARTUP = "ERROR_OCCURED_DURING_STARTUP";
    public static final String STARTUP_ERROR = "STARTUP_ERROR";
    public static final String UNABLE_TO_SHOW_WAITERMATE_SCREEN_DUE = "UNABLE_TO_SHOW_WAITERMATE_SCREEN_DUE";
    public static final String COULD_NOT_START = "COULD_NOT_START";
    public static final String SELECT_CORRECT_ITEM = "SELECT_CORRECT_ITEM";
    public static final String THE_USER_IS_CURRENTLY_CLOCKED_ON = "THE_USER_IS_CURRENTLY_CLOCKED_ON";
    /**
     * THERE_ARE_RISKS_PERFORMING_RESTART and I_UNDERSTAND_THERE_ARE_RISKS_TO_PERFORM_RESTARTING
     * share most of their words but not their values, so one cannot stand in for the other in a
     * comparison or a lookup.
     */
    public static final String I_UNDERSTAND_THERE_ARE_RISKS_TO_PERFORM_RESTARTING = "I_UNDERSTAND_THERE_ARE_RISKS_TO_PERFORM_RESTARTING";    
    public static final String OPEN_CASH_DRAWERS = "OPEN_CASH_DRAWERS";
    public static final String PLEASE_ENSURE_ALL_DATA_HAS_BEEN_SAVED = "PLEASE_ENSURE_ALL_DATA_HAS_BEEN_SAVED";
    public static final String PRINT_ALL_OPEN_ACCOUNTS = "PRINT_ALL_OPEN_ACCOUNTS";
    public static final String THERE_ARE_RISKS_PERFORMING_RESTART = "THERE_ARE_RISKS_PERFORMING_RESTART";
    /**
     * At 71 characters this is one of the longer values in the group. That is far below the
     * 65535-byte limit the class-file format sets for a single string constant, so longer wording
     * would still compile as one literal.
     */
    public static final String THIS_ACTION_WILL_RESTART_ALL_TERMINALS_AND_WILL_CAUSE_UNSAVED_DATA_LOSS = "THIS_ACTION_WILL_RESTART_ALL_TERMINALS_AND_WILL_CAUSE_UNSAVED_DATA_LOSS";
    
    /**
     * From ACCOUNT_ADMIN onward the values are navigation labels and connection messages. Each
     * initialiser here is a literal rather than a reference to another field, so the order of
     * these declarations has no effect on their values, and they can be moved or regrouped without
     * changing anything at run time.
     */
    public static final String ACCOUNT_ADMIN = "ACCOUNT_ADMIN";
    public static final String BACK = "BACK";
    public static final String FROM = "FROM";
    public static final String CANCEL = "CANCEL";    
    public static final String CLEAR = "CLEAR";
    public static final String FORWARD = "FORWARD";
    public static final String LOGOUT = "LOGOUT";
    public static final String PRINT_BILL = "PRINT_BILL";
    public static final String SYSTEM_ADMIN = "SYSTEM_ADMIN";    
    public static final String IN = "IN";   
    public static final String SECONDS = "SECONDS";
    public static final String DISCONNECTED_FROM_SERVER = "DISCONNECTED_FROM_SERVER";
    public static final String DOES_NOT_MATCH_THIS_VERSION = "DOES_NOT_MATCH_THIS_VERSION";
    public static final String INCORRECT_PIN = "INCORRECT_PIN";
    public static final String INCORRECT_PIN_NR = "INCORRECT_PIN_NR";
    /**
     * SERVER_VERSION and SERVER_VERSION_MISMATCH differ only by a suffix. Because their values
     * differ, both can appear as separate case labels in one String switch; two constants with
     * equal values in the same switch would be a compile error for duplicate labels.
     */
    public static final String SERVER_VERSION = "SERVER_VERSION";
    public static final String SERVER_VERSION_MISMATCH ="SERVER_VERSION_MISMATCH";     
    /**
     * TIME and TIMES are a separate singular and plural pair. The class holds no count, so any
     * choice between them for a number such as 1 or 3 is left to the code that reads them.
     */
    public static final String TIME = "TIME";
    public static final String TIMES = "TIMES";
    public static final String TRIED_TO_CONNECT = "TRIED_TO_CONNECT";  
    public static final String WAITERMATE_WILL_ATTEMPT_TO_RECONNECT = "WAITERMATE_WILL_ATTEMPT_TO_RECONNECT";
    public static final String SELECT_AN_OBJECT = "SELECT_AN_OBJECT";

    public static final String COMMENT = "COMMENT";
    public static final String CUSTOMER_COMMENT = "CUSTOMER_COMMENT";
    /**
     * The value spells out the word EXCLAMATION and contains no '!' character. It is exactly the
     * 25 characters of the name, so a call such as endsWith("!") on it returns false.
     */
    public static final String NO_COMMENT_IN_EXCLAMATION = "NO_COMMENT_IN_EXCLAMATION";
    public static final String ENTER_PIN_SWIPE_CARD_OR = "ENTER_PIN_SWIPE_CARD_OR";
    public static final String USE_PROXIMITY_BAND_TO_LOGIN = "USE_PROXIMITY_BAND_TO_LOGIN";
    /**
     * FALSE and TRUE are strings, not booleans. Boolean.parseBoolean(TRUE) returns true because
     * that method ignores case, but TRUE.equals("true") is false, so comparing against lower-case
     * text needs equalsIgnoreCase or parseBoolean.
     */
    public static final String FALSE = "FALSE";
    public static final String TRUE = "TRUE";
    
    public static final String CLEAR_COMMENT = "CLEAR_COMMENT";
    public static final String EDIT_COMMENT = "EDIT_COMMENT";
    /**
     * NO_COMMENT_SET_IN_EXCLAMATION differs from NO_COMMENT_IN_EXCLAMATION by the word SET, which
     * makes them two separate values. CLEAR_COMMENT and EDIT_COMMENT are likewise independent of
     * COMMENT, and COMMENTS in the customer group is a further plural value.
     */
    public static final String NO_COMMENT_SET_IN_EXCLAMATION = "NO_COMMENT_SET_IN_EXCLAMATION";  
    public static final String CUSTOMER_COMMENTS = "CUSTOMER_COMMENTS";
    /**
     * COLON holds the five letters C, O, L, O, N, so COLON.length() is 5 and COLON.equals(":") is
     * false. The same holds for COMMA, QUESTIONMARK and the names ending in _COLON or
     * _QUESTIONMARK: their values name the punctuation mark in words rather than containing it.
     */
    public static final String COLON = "COLON";
    /**
     * The account-summary group starts here. Short single-word values such as EMPTY, DUE and NOTE
     * are declared once and not redeclared in later groups, so a change to one of these literals
     * reaches each class that refers to it after that class is recompiled.
     */
    public static final String ACCOUNT_IS_EMPTY = "ACCOUNT_IS_EMPTY";
    public static final String ACCOUNT_SUMMARY = "ACCOUNT_SUMMARY";
    public static final String ADDRESS = "ADDRESS";
    public static final String COURSE = "COURSE";
    public static final String CUSTOMER = "CUSTOMER";
    public static final String CUSTOMER_EMAIL = "CUSTOMER_EMAIL";
    public static final String DOCKET_REFERENCE_NR = "DOCKET_REFERENCE_NR";
    public static final String DUE = "DUE";
    public static final String EMPTY = "EMPTY";
    public static final String HAS_BEEN_PAID = "HAS_BEEN_PAID";
    public static final String NO_ACCOUNTS_SELECTED = "NO_ACCOUNTS_SELECTED";
    public static final String NO_FINANCE_TRANSACTION_SELECTED = "NO_FINANCE_TRANSACTION_SELECTED";
    public static final String NOT_PAID = "NOT_PAID";
    public static final String NOT_SUPPLIED = "NOT_SUPPLIED";
    public static final String NOTE = "NOTE";
    public static final String NOTHING_TO_DISPLAY = "NOTHING_TO_DISPLAY";
    public static final String OFF_SALE = "OFF_SALE";
    public static final String ONLINE_ACCOUNT_SUMMARY = "ONLINE_ACCOUNT_SUMMARY";
    public static final String OR = "OR";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String ORDER_TIME = "ORDER_TIME";
    public static final String PAY_OFF_SALE = "PAY_OFF_SALE";
    public static final String PAYMENT_DETAILS = "PAYMENT_DETAILS";
    public static final String PAYMENTS = "PAYMENTS";
    public static final String PAYS = "PAYS";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String REPRINT_EFTPOS = "REPRINT_EFTPOS";
    public static final String SOURCE = "SOURCE";
    /**
     * TOTAL, TOTAL_INC_TAX and TOTAL_INC_TAX_COLON are three distinct values. _TOTAL, TOTAL_COLON,
     * TOTALS and ITEM_TOTAL further down are yet more separate strings, so none of these totals
     * can be swapped for another without changing the text produced.
     */
    public static final String TOTAL = "TOTAL";
    public static final String TOTAL_INC_TAX = "TOTAL_INC_TAX";
    public static final String TOTAL_INC_TAX_COLON = "TOTAL_INC_TAX_COLON";
    public static final String UNASSIGNED_PAYMENT = "UNASSIGNED_PAYMENT";
    
    /**
     * The docket messages here are independent values.
     * CANNOT_PRINT_OFF_THE_DOCKET_AS_NO_RECEIPT_PRINTERS_ON_TERMINAL and the later
     * OPEN_ACCOUNTS_CAN_ONLY_BE_PRINTED_FROM_A_TERMINAL_WITH_A_RECEIPT_PRINTER describe related
     * conditions but share no text, so editing one leaves the other unchanged.
     */
    public static final String CANNOT_DOWNLOAD_DOCKET = "CANNOT_DOWNLOAD_DOCKET";
    public static final String CANNOT_PRINT_DOCKET = "CANNOT_PRINT_DOCKET";
    public static final String CANNOT_PRINT_OFF_THE_DOCKET_AS_NO_RECEIPT_PRINTERS_ON_TERMINAL = "CANNOT_PRINT_OFF_THE_DOCKET_AS_NO_RECEIPT_PRINTERS_ON_TERMINAL";
    public static final String PRINT_ONLINE_DOCKET = "PRINT_ONLINE_DOCKET";
    public static final String THE_ONLINE_DOCKET_INFORMATION_COULD_NOT_BE_RETRIEVED = "THE_ONLINE_DOCKET_INFORMATION_COULD_NOT_BE_RETRIEVED";

    public static final String AVAIL_SHORT = "AVAIL_SHORT";
    public static final String COMMA = "COMMA";
    public static final String COMMA_ETC = "COMMA_ETC";
    public static final String CATEGORY = "CATEGORY";
    public static final String FIND_AN_ITEM = "FIND_AN_ITEM";
    public static final String ITEM_NAME = "ITEM_NAME";
    public static final String NO_RESULTS_TRY_WIDER_SEARCH = "NO_RESULTS_TRY_WIDER_SEARCH";
    public static final String RESULTS = "RESULTS";
    public static final String SELECT_CATEGORIES = "SELECT_CATEGORIES";

    public static final String PERFORMED_BY = "PERFORMED_BY";
    public static final String PRINT = "PRINT";
    public static final String TERMINAL_SKIMS_FOR_SHIFT = "TERMINAL_SKIMS_FOR_SHIFT";
    
    /**
     * AVAILABLE_COMBOS, COMBOS_TO_BREAK and the other combo labels are each their own value.
     * BREAK_COMBOS, MAKE_COMBOS, BREAK_COMBO and MAKE_COMBO declared later are four more, so
     * singular and plural forms are not aliases of one another.
     */
    public static final String AVAILABLE_COMBOS = "AVAILABLE_COMBOS";
    public static final String BREAK_THIS_COMBOS = "BREAK_THIS_COMBOS";
    public static final String COMBOS_TO_BREAK = "COMBOS_TO_BREAK";
    public static final String COMBOS_TO_MAKE = "COMBOS_TO_MAKE";
    public static final String MAKE_THESE_COMBOS = "MAKE_THESE_COMBOS";
    public static final String ORDERED_COMBOS = "ORDERED_COMBOS";
    public static final String SELECT_ALL = "SELECT_ALL";
    public static final String SELECT_NONE = "SELECT_NONE";
    
    /**
     * ID, CARD_ID and VOUCHER_ID are separate values of 2, 7 and 10 characters. ID_EQUALS and
     * STORE_ID elsewhere are also distinct, so picking the wrong one yields different text rather
     * than an error.
     */
    public static final String CLEAR_THE_ID_FROM_THE_FIELD = "CLEAR_THE_ID_FROM_THE_FIELD";
    public static final String EMIT_ACCOUNT_BARCODE = "EMIT_ACCOUNT_BARCODE";
    public static final String EMIT_ITEM_BARCODE = "EMIT_ITEM_BARCODE";
    public static final String EMITS_THE_GIVEN_ID_AS_AN_ACCOUNT_BARCODE = "EMITS_THE_GIVEN_ID_AS_AN_ACCOUNT_BARCODE";
    public static final String EMITS_THE_GIVEN_ID_AS_AN_ITEM_BARCODE = "EMITS_THE_GIVEN_ID_AS_AN_ITEM_BARCODE";
    public static final String ID = "ID";
    public static final String CARD_ID = "CARD_ID";
    public static final String VOUCHER_ID = "VOUCHER_ID";
    
    
    /**
     * SKIM is one value; CASHDRAWER_SKIMS and TERMINAL_SKIMS_FOR_SHIFT are others. The shared word
     * does not link them, and no member here derives one from another.
     */
    public static final String SKIM = "SKIM";
    
    public static final String CASHDRAWER = "CASHDRAWER";
    /**
     * DATE, DAY, WEEK and MONTH hold text only. They carry no calendar arithmetic, unlike the
     * java.time units whose names they resemble, and SELECT_DATE, SELECT_DAY and SELECT_MONTH are
     * further separate values.
     */
    public static final String DATE = "DATE";
    public static final String DAY = "DAY";
    public static final String MONTH = "MONTH";
    public static final String SELECT_DATE = "SELECT_DATE";
    public static final String WEEK = "WEEK";


    /**
     * IS_CURRENTLY_IN_USE_BY ends with the word BY and holds no user name.
     * THAT_ACCOUNT_IS_CURRENTLY_IN_USE_BY and IS_CURRENTLY_LOCKED_TO_ANOTHER_USER declared later
     * are separate values, so each has its own text to maintain.
     */
    public static final String IS_CURRENTLY_IN_USE_BY = "IS_CURRENTLY_IN_USE_BY";
    public static final String IS_NOT_CURRENTLY_LOCKED = "IS_NOT_CURRENTLY_LOCKED";
    public static final String UNLOCK = "UNLOCK";
    public static final String UNLOCK_ACCOUNTS = "UNLOCK_ACCOUNTS";

    public static final String NO_ITEMS_SELECTED = "NO_ITEMS_SELECTED";
    public static final String TO_CONTINUE_YOU_MUST_SELECT_AN_ITEM = "TO_CONTINUE_YOU_MUST_SELECT_AN_ITEM";

    public static final String PRESS_TO_REMOVE = "PRESS_TO_REMOVE";


    /**
     * HOLD_TIME_IN_MINUTES holds only its label text; no minute count is stored in this class. The
     * lack of spaces around the equals sign in this and the following declarations is layout only
     * and does not change the compiled value.
     */
    public static final String HOLD_TIME_IN_MINUTES="HOLD_TIME_IN_MINUTES";
    
    /**
     * The hold messages come in short and long forms, for example CANNOT_HOLD_ITEMS beside
     * CANNOT_HOLD_ITEMS_IN_AN_ACCOUNT_THAT_IS_ON_HOLD. Each form is stored independently, so
     * rewording one leaves its partner untouched.
     */
    public static final String ACCOUNT_HAS_DELIVERY="ACCOUNT_HAS_DELIVERY";
    public static final String ALL_ITEMS_IN_THE_ACCOUNT_HAVE_BEEN_SAVED="ALL_ITEMS_IN_THE_ACCOUNT_HAVE_BEEN_SAVED";
    public static final String CANNOT_CHANGE_THIS_ACCOUNT_AS_IT_HAS_A_DELIVERY_ASSOCIATED_WITH_IT="CANNOT_CHANGE_THIS_ACCOUNT_AS_IT_HAS_A_DELIVERY_ASSOCIATED_WITH_IT";
    public static final String CANNOT_HOLD_ITEMS="CANNOT_HOLD_ITEMS";
    public static final String CANNOT_HOLD_ITEMS_IN_AN_ACCOUNT_THAT_IS_ON_HOLD="CANNOT_HOLD_ITEMS_IN_AN_ACCOUNT_THAT_IS_ON_HOLD";
    public static final String CANNOT_TRANSFER_ITEMS_FROM_AN_ACCOUNT_ON_HOLD="CANNOT_TRANSFER_ITEMS_FROM_AN_ACCOUNT_ON_HOLD";
    public static final String ENTIRE_ACCOUNT_IS_ON_HOLD="ENTIRE_ACCOUNT_IS_ON_HOLD";
    public static final String NO_ITEMS="NO_ITEMS";
    public static final String ONLY_ITEMS_WHICH_HAVE_BEEN_SAVED_CAN_BE_HELD="ONLY_ITEMS_WHICH_HAVE_BEEN_SAVED_CAN_BE_HELD";
    public static final String THE_ACCOUNT_IS_ON_HOLD="THE_ACCOUNT_IS_ON_HOLD";
    public static final String THERE_ARE_NO_ITEMS_TO_DISCOUNT="THERE_ARE_NO_ITEMS_TO_DISCOUNT";
    public static final String THERE_ARE_NO_ITEMS_TO_TRANSFER="THERE_ARE_NO_ITEMS_TO_TRANSFER";

    public static final String UPSELL_SUGGESTION="UPSELL_SUGGESTION";

    /**
     * BREAK_COMBOS and MAKE_COMBOS here are distinct from BREAK_THIS_COMBOS, COMBOS_TO_BREAK,
     * MAKE_THESE_COMBOS and COMBOS_TO_MAKE declared earlier. Text looked up or compared under one
     * of them will not match the others.
     */
    public static final String BREAK_COMBOS = "BREAK_COMBOS";
    public static final String CUSTOMER_DISPLAY_MESSAGE = "CUSTOMER_DISPLAY_MESSAGE";
    public static final String DISCOUNT_ITEMS = "DISCOUNT_ITEMS";
    public static final String FIND_ITEM = "FIND_ITEM";
    public static final String HOLD_ITEMS = "HOLD_ITEMS";
    public static final String MAKE_COMBOS = "MAKE_COMBOS";

    public static final String PICKUP_OR_DELIVERY = "PICKUP_OR_DELIVERY";
    public static final String REMOVE_CUSTOMER = "REMOVE_CUSTOMER";

    public static final String REPRINT_PREP_DOCKETS = "REPRINT_PREP_DOCKETS";

    public static final String SET_CUSTOMER = "SET_CUSTOMER";
    public static final String TRANSFER_ITEMS = "TRANSFER_ITEMS";

    public static final String REFUND_ITEMS = "REFUND_ITEMS";
    
    public static final String OVERRIDE_TRIGGER = "OVERRIDE_TRIGGER";

    /**
     * Several VOUCHER_ prefixed values have an unprefixed twin below, for example VOUCHER_TOPUPS
     * with TOPUPS and VOUCHER_REDEEMS with REDEEMS. The prefix is part of the value, so the two
     * members of each pair are different strings, and VOUCHER_TOPUP declared later is a singular
     * value separate from both.
     */
    public static final String VOUCHERS_ADMIN = "VOUCHERS_ADMIN";
    public static final String VOUCHER_PURCHASE = "VOUCHER_PURCHASE";
    public static final String VOUCHER_SEARCH = "VOUCHER_SEARCH";
    public static final String VOUCHER_HISTORY = "VOUCHER_HISTORY";
    public static final String VOUCHER = "VOUCHER";
    public static final String VOUCHER_BALANCE = "VOUCHER_BALANCE";
    /**
     * The _CAPITAL suffix is kept in the value, so VOUCHER_CAPITAL is a different string from
     * VOUCHER. The same applies to PRICES_CAPITAL, CASH_CAPITAL, CREDIT_CAPITAL, DEBIT_CAPITAL and
     * CARD_CAPITAL against their plain forms.
     */
    public static final String VOUCHER_CAPITAL = "VOUCHER_CAPITAL";
    public static final String VOUCHER_TOPUPS = "VOUCHER_TOPUPS";
    public static final String VOUCHER_REDEEMS = "VOUCHER_REDEEMS";
    public static final String VOUCHER_TOPUP_REVERSALS = "VOUCHER_TOPUP_REVERSALS";
    public static final String VOUCHER_REDEEM_REVERSALS = "VOUCHER_REDEEM_REVERSALS";
    public static final String TOPUPS = "TOPUPS";
    public static final String REDEEMS = "REDEEMS";
    public static final String TOPUP_REVERSALS = "TOPUP_REVERSALS";
    public static final String REDEEM_REVERSALS = "REDEEM_REVERSALS";
    
    public static final String ACCOUNT_HAS_NO_ITEMS = "ACCOUNT_HAS_NO_ITEMS";
    public static final String CANCEL_NOT_ALLOWED = "CANCEL_NOT_ALLOWED";
    public static final String CANNOT_CANCEL_AN_ACCOUNT_WITH_NEW_TRANSACTIONS = "CANNOT_CANCEL_AN_ACCOUNT_WITH_NEW_TRANSACTIONS";
    public static final String CHEAPEST_PRICE = "CHEAPEST_PRICE";
    public static final String DO_YOU_REALLY_WANT_TO_CANCEL = "DO_YOU_REALLY_WANT_TO_CANCEL";
    public static final String ITEM = "ITEM";
    /**
     * The four PART constants differ only in their final digit and hold four distinct values. The
     * class offers no array or method that lists or joins them, so code needing all four names
     * each one in the order it wants, and adding another part means updating each such place.
     */
    public static final String MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART1 = "MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART1";
    public static final String MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART2 = "MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART2";
    public static final String MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART3 = "MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART3";
    public static final String MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART4 = "MESSAGE_WARNING_ACCOUNT_DETAILS_SAVED_PART4";
    public static final String PRICES = "PRICES";
    public static final String REFUND = "REFUND";
    public static final String CLOSE_STALE_ACCOUNT = "CLOSE_STALE_ACCOUNT";
    public static final String REMOVE_THE_NEW_TRANSACTIONS_FIRST = "REMOVE_THE_NEW_TRANSACTIONS_FIRST";
  // AddEditNameScreen.java
    public static final String RENAME_BARTAB = "RENAME_BARTAB";
    /**
     * CREATE_BARTAB and RENAME_BARTAB, the latter declared just above under its screen comment,
     * are separate from RENAME_TAB, TABS and BAR_TABS declared later. BARTAB and TAB are different
     * substrings, so these values are unrelated as strings.
     */
    public static final String CREATE_BARTAB = "CREATE_BARTAB";
    public static final String BARTAB_ALREADY_EXISTS = "BARTAB_ALREADY_EXISTS";
    public static final String THERE_ARE_NO_ITEMS_TO_PAY_OFF = "THERE_ARE_NO_ITEMS_TO_PAY_OFF";
    public static final String UPDATED = "UPDATED";

    /**
     * The account-action labels from CREDIT_LIMIT to TOTAL_COLON include PRICES_CAPITAL, which
     * differs from PRICES earlier and from _PRICES, CHEAPEST_PRICE and CHEAPEST_PRICES later. Five
     * near-identical values coexist, and only the exact identifier decides which text a caller
     * gets.
     */
    public static final String CREDIT_LIMIT = "CREDIT_LIMIT";
    public static final String DELIVERY = "DELIVERY";
    public static final String HOLD = "HOLD";
    public static final String INFO = "INFO";
    public static final String LOCATION = "LOCATION";
    public static final String MAKE_COMBO = "MAKE_COMBO";
    public static final String ORDER = "ORDER";
    public static final String ORDER_EXT_REF = "ORDER_EXT_REF";
    public static final String PAY = "PAY";
    public static final String PREAUTH = "PREAUTH";
    public static final String PICKUP = "PICKUP";
    public static final String PRICES_CAPITAL = "PRICES_CAPITAL";
    public static final String PRINT_ALL_BILLS = "PRINT_ALL_BILLS";
    public static final String PRINT_ORDER = "PRINT_ORDER";
    public static final String RENAME_TAB = "RENAME_TAB";
    public static final String SAVE = "SAVE";
    public static final String SHOW_ORDER = "SHOW_ORDER";
    public static final String TABLE_STATE = "TABLE_STATE";
    public static final String TOTAL_COLON = "TOTAL_COLON";

    /**
     * ENTER_ITEM_NOTES, NOTES_COLON, ITEM_NOTES and NOTES are four values. NOTES_COLON names its
     * punctuation in words, as do QTY_COLON, PRICE_COLON, PORTIONS_COLON and SIZES_COLON.
     */
    public static final String ENTER_ITEM_NOTES = "ENTER_ITEM_NOTES";
    public static final String NOTES_COLON = "NOTES_COLON";

    public static final String CLEAR_ITEMS = "CLEAR_ITEMS";
    public static final String PRESS_OK_OR = "PRESS_OK_OR";

    /**
     * NOT_ENOUGH_ITEMS_ORDERED and TOO_MANY_ITEMS_ORDERED describe a lower and an upper bound as
     * text only. Neither limit is stored here, so the quantities that trigger them are decided
     * outside this class.
     */
    public static final String NOT_ENOUGH_ITEMS_ORDERED = "NOT_ENOUGH_ITEMS_ORDERED";
    public static final String QTY_COLON = "QTY_COLON";
    public static final String SELECT_AN_ITEM_TO_ADD = "SELECT_AN_ITEM_TO_ADD";
    public static final String SELECT_AN_ITEM_TO_REMOVE = "SELECT_AN_ITEM_TO_REMOVE";
    public static final String THERE_ARE_NO_ITEMS_IN_THIS_GROUP = "THERE_ARE_NO_ITEMS_IN_THIS_GROUP";
    public static final String TOO_MANY_ITEMS_ORDERED = "TOO_MANY_ITEMS_ORDERED";
  
    /**
     * The menu messages come as short and long pairs: NO_ACTIVE_MENU_SECTIONS with
     * THERE_ARE_NO_ACTIVE_MENU_SECTIONS_FOR_THIS_ACCOUNT_TYPE, and NO_PROFILE_SETUP with
     * THERE_IS_NO_MENU_PROFILE_ASSIGNED_TO_THIS_ACCOUNT_TYPE. The two halves of each pair are
     * separate strings.
     */
    public static final String NO_ACTIVE_MENU_SECTIONS = "NO_ACTIVE_MENU_SECTIONS";
    public static final String NO_PROFILE_SETUP = "NO_PROFILE_SETUP";
    public static final String SELECT_REMAINING_PORTION = "SELECT_REMAINING_PORTION";
    public static final String THERE_ARE_NO_ACTIVE_MENU_SECTIONS_FOR_THIS_ACCOUNT_TYPE = "THERE_ARE_NO_ACTIVE_MENU_SECTIONS_FOR_THIS_ACCOUNT_TYPE";
    public static final String THERE_IS_NO_MENU_PROFILE_ASSIGNED_TO_THIS_ACCOUNT_TYPE = "THERE_IS_NO_MENU_PROFILE_ASSIGNED_TO_THIS_ACCOUNT_TYPE";
    // IngredientScreen.java and Date_Time_Picker_Week.java
    public static final String ALL = "ALL";
    // SelectTableScreen.java
    public static final String QUICK_SEAT_SELECT = "QUICK_SEAT_SELECT";
    public static final String THERE_ARE_NO_MENU_GROUPS = "THERE_ARE_NO_MENU_GROUPS";
    /**
     * AND, like OR earlier, is a word held as text. Nothing in this class evaluates either one as
     * logic.
     */
    public static final String AND = "AND";
    public static final String MODIFY = "MODIFY";
    public static final String SAVE_LAST = "SAVE_LAST";
    // PlusesAndMinusesScreen.java
    public static final String NO_OPTIONS_SELECTED_TO_CANCEL = "NO_OPTIONS_SELECTED_TO_CANCEL";
    /**
     * RESET is a general label that RESET_AND_PRINT and RESET_STOCK_COUNT_DOWN elsewhere do not
     * share. NO_OPTIONS_SELECTED_TO_CANCEL, declared just above, and
     * THERE_ARE_NO_OPTIONS_SELECTED_TO_CANCEL form a short and long pair of distinct values.
     */
    public static final String RESET = "RESET";
    public static final String THERE_ARE_NO_OPTIONS_FOR_THIS_ITEM = "THERE_ARE_NO_OPTIONS_FOR_THIS_ITEM";
    public static final String THERE_ARE_NO_OPTIONS_SELECTED_TO_CANCEL = "THERE_ARE_NO_OPTIONS_SELECTED_TO_CANCEL";
    // PriceAndSizeScreen.java
    public static final String ENTER_ITEM_PRICE = "ENTER_ITEM_PRICE";
    public static final String PRICE_COLON = "PRICE_COLON";
    public static final String PORTIONS_COLON = "PORTIONS_COLON";
    public static final String SIZES_COLON = "SIZES_COLON";
    public static final String THERE_ARE_NO_PORTIONS_FOR_THIS_ITEM = "THERE_ARE_NO_PORTIONS_FOR_THIS_ITEM";
    public static final String THERE_ARE_NO_SIZES_FOR_THIS_ITEM = "THERE_ARE_NO_SIZES_FOR_THIS_ITEM";
    public static final String SELECT_PORTION_AND_SIZE = "SELECT_PORTION_AND_SIZE";
    /**
     * A_REALLY_LONG_NAMED_ITEM holds the 24 characters of its own name. The class imposes no
     * length on this or any other value; LONG_NAMED_SUBURB and REALLY_LONG_STREET_NAME later are
     * likewise ordinary text.
     */
    public static final String A_REALLY_LONG_NAMED_ITEM = "A_REALLY_LONG_NAMED_ITEM";
    // Scales.java
    public static final String GENERAL_SCALES_ERROR_SEE_LOGS = "GENERAL_SCALES_ERROR_SEE_LOGS";
    /**
     * The scales group mixes status reports such as SCALES_ARE_OVERLOADED and SCALES_ARE_UNLEVEL
     * with prompts such as PLEASE_PLACE_THE_ITEM_ON_THE_SCALES. KG is a two-letter text value and
     * performs no unit conversion.
     */
    public static final String GETTING_WEIGHT_FROM_SCALES = "GETTING_WEIGHT_FROM_SCALES";
    public static final String GETTING_WEIGHT_VALUE = "GETTING_WEIGHT_VALUE";
    public static final String KG = "KG";
    public static final String MAUNAL_ENTRY = "MAUNAL_ENTRY";
    public static final String NEGATIVE_VALUE_ON_SCALES = "NEGATIVE_VALUE_ON_SCALES";
    public static final String PLEASE_PLACE_THE_ITEM_ON_THE_SCALES = "PLEASE_PLACE_THE_ITEM_ON_THE_SCALES";
    public static final String SCALES_ARE_OVERLOADED = "SCALES_ARE_OVERLOADED";
    public static final String SCALES_ARE_UNLEVEL = "SCALES_ARE_UNLEVEL";
    public static final String SCALES_ARE_UNREACHABLE = "SCALES_ARE_UNREACHABLE";
    public static final String WEIGHT_DETERMINED = "WEIGHT_DETERMINED";
    
    /**
     * ACCOUNT_SHOULD_NOT_BE_NULL is text only. Referring to it performs no null check, so whatever
     * check it describes has to be written by the caller.
     */
    public static final String ACCOUNT_SHOULD_NOT_BE_NULL = "ACCOUNT_SHOULD_NOT_BE_NULL";
    // ModifyOrder.java
    public static final String CANNOT_MODIFY_LAST_ITEM = "CANNOT_MODIFY_LAST_ITEM";
    /**
     * ITEM_CANNOT_BE_ORDERED holds its own name, while ITEM_CANNOT_BE_ORDERED_ with a trailing
     * underscore, declared near the end of the class, holds an empty string. The single extra
     * character in the identifier selects an entirely different value.
     */
    public static final String ITEM_CANNOT_BE_ORDERED = "ITEM_CANNOT_BE_ORDERED";
    public static final String NO_ITEMS_PREVIOUSLY_SELECTED_CANNOT_MODIFY_LAST_ITEM = "NO_ITEMS_PREVIOUSLY_SELECTED_CANNOT_MODIFY_LAST_ITEM";
    public static final String SELECT_A_COMBO = "SELECT_A_COMBO";
    // MelvefenItem.java
    public static final String THE_SELECTED_ITEM_AND_SIZE_HAS_NO_CURRENTLY_ACTIVE_PRICES = "THE_SELECTED_ITEM_AND_SIZE_HAS_NO_CURRENTLY_ACTIVE_PRICES";
    /**
     * This constant holds its name as text, unlike the three ..._TO_RECTIFY_THIS_SITUATION_1 to _3
     * constants declared later, which hold empty strings. The shared prefix does not make them
     * related values.
     */
    public static final String THERE_IS_NO_PRICE_OR_SIZE_ASSOCIATED_WITH_THIS_ITEM_PLEASE_CONTACT_YOUR_MANAGER = "THERE_IS_NO_PRICE_OR_SIZE_ASSOCIATED_WITH_THIS_ITEM_PLEASE_CONTACT_YOUR_MANAGER";
    // ClearTableStateScreen.java
    public static final String CHANGE_TABLE_STATE_TO = "CHANGE_TABLE_STATE_TO";
    /**
     * CHANGE_TABLE_STATE_TO, CLEAR_TABLE_STATE, TABLE_STATE, CLEAR_STATE and PLEASE_SELECT_A_STATE
     * are separate values. STATE in the address group and STATES later are distinct again, and
     * each of them is one constant shared by every class that references it.
     */
    public static final String CLEAR_TABLE_STATE = "CLEAR_TABLE_STATE";
    public static final String THIS_TABLE_IS_LOCKED_BY_ANOTHER_USER = "THIS_TABLE_IS_LOCKED_BY_ANOTHER_USER";
    // ChangeTableStateScreen.java
    public static final String CLEAR_STATE = "CLEAR_STATE";
    public static final String PLEASE_SELECT_A_STATE = "PLEASE_SELECT_A_STATE";
    public static final String SELECT_ACCOUNT_TO_UNLOCK = "SELECT_ACCOUNT_TO_UNLOCK";
    // AdministrationScreen.java
    public static final String SELECT_ADMINISTRATION_FUNCTION = "SELECT_ADMINISTRATION_FUNCTION";
    
    // SystemMaintenanceScreen.java
    public static final String THE_SYSTEM_WILL_AUTOMATICALLY_LEAVE_THIS_SCREEN = "THE_SYSTEM_WILL_AUTOMATICALLY_LEAVE_THIS_SCREEN";
    
    public static final String DIGITAL_SIGNAGE = "DIGITAL_SIGNAGE";
    /**
     * The time-adjustment messages run from ADJUST_TIME to YOU_ARE_ABOUT_TO_SET_THE_TIME_TO_COLON.
     * Some overlap in wording, such as THE_TIME_WILL_NOT_BE_CHANGED and WILL_NOT_CHANGE_TIME, yet
     * each is a distinct value and neither is derived from the other.
     */
    public static final String ADJUST_TIME = "ADJUST_TIME";
    public static final String ARE_YOU_SURE_YOU_WISH_TO_PROCEED = "ARE_YOU_SURE_YOU_WISH_TO_PROCEED";
    public static final String CONFIRM_CHANGE = "CONFIRM_CHANGE";
    public static final String ONCE_THE_TIME_HAS_BEEN_SET_ON_THE_SERVER_THIS_TERMINAL_WILL_RESTART = "ONCE_THE_TIME_HAS_BEEN_SET_ON_THE_SERVER_THIS_TERMINAL_WILL_RESTART";
    public static final String OTHER_WAITERMATE_TERMINALS_MUST_BE_RESTARTED_TO_SYNCHRONIZE_WITH_THE_NEW_TIME = "OTHER_WAITERMATE_TERMINALS_MUST_BE_RESTARTED_TO_SYNCHRONIZE_WITH_THE_NEW_TIME";
    public static final String PLEASE_NOTE_THAT_IMPROPERLY_ADJUSTING_THE_TIME_CAN_RESULT_IN_ERRORS_IN_REPORTS_AND_TAKINGS = "PLEASE_NOTE_THAT_IMPROPERLY_ADJUSTING_THE_TIME_CAN_RESULT_IN_ERRORS_IN_REPORTS_AND_TAKINGS";
    public static final String PLEASE_RESTART_ANY_WAITERAMTE_TERMINALS_TO_SYNCHRONISE_THE_TIME = "PLEASE_RESTART_ANY_WAITERAMTE_TERMINALS_TO_SYNCHRONISE_THE_TIME";
    public static final String PLEASE_TRY_AGAIN_IN_A_FEW_MINUTES = "PLEASE_TRY_AGAIN_IN_A_FEW_MINUTES";
    public static final String PLEASE_TRY_AGAIN_NEXT_TRADING_DAY = "PLEASE_TRY_AGAIN_NEXT_TRADING_DAY";
    public static final String PROCEED = "PROCEED";
    public static final String THE_DATE_HAS_ROLLED_TO_THE_NEXT_DAY_THE_TIME_WILL_NOT_BE_CHANGED = "THE_DATE_HAS_ROLLED_TO_THE_NEXT_DAY_THE_TIME_WILL_NOT_BE_CHANGED";
    public static final String THE_NEW_TIME_IS_BEFORE_THE_CHANGE_OF_TRADING_DAY = "THE_NEW_TIME_IS_BEFORE_THE_CHANGE_OF_TRADING_DAY";
    public static final String THE_NEW_TIME_WILL_CHANGE_THE_TRADING_DAY = "THE_NEW_TIME_WILL_CHANGE_THE_TRADING_DAY";
    public static final String THE_TIME_CHANGE_REQUEST_HAS_BEEN_SENT_TO_THE_SERVER = "THE_TIME_CHANGE_REQUEST_HAS_BEEN_SENT_TO_THE_SERVER";
    public static final String THE_TIME_WILL_NOT_BE_CHANGED = "THE_TIME_WILL_NOT_BE_CHANGED";
    public static final String THIS_TERMINAL_WILL_NOW_RESTART = "THIS_TERMINAL_WILL_NOW_RESTART";
    public static final String TIME_MAY_HAVE_CHANGED = "TIME_MAY_HAVE_CHANGED";
    public static final String WILL_NOT_CHANGE_TIME = "WILL_NOT_CHANGE_TIME";
    public static final String YOU_ARE_ABOUT_TO_SET_THE_TIME_TO_COLON = "YOU_ARE_ABOUT_TO_SET_THE_TIME_TO_COLON";
    // BarStockClosedScreen.java and Barstock.java
    public static final String AN_ERROR_OCCURED_COMMUNICATION_WITH_BARSTOCK_SYSTEM = "AN_ERROR_OCCURED_COMMUNICATION_WITH_BARSTOCK_SYSTEM";
    public static final String BARSTOCK = "BARSTOCK";
    // BarstockError.java
    public static final String BARSTOCK_ERROR = "BARSTOCK_ERROR";
    public static final String CLOSE_BARSTOCK = "CLOSE_BARSTOCK";
    public static final String CRASH_BARSTOCK = "CRASH_BARSTOCK";
    public static final String PLEASE_CHECK_THAT_THE_SYSTEM_IS_TURNED_ON = "PLEASE_CHECK_THAT_THE_SYSTEM_IS_TURNED_ON";
    public static final String START_BARSTOCK = "START_BARSTOCK";
    
    /**
     * CASHOUT here, CASHOUT_ and CASH_OUT and CASH__OUT later are four separate values told apart
     * only by underscores. The double underscore in CASH__OUT is kept in its value, making it 9
     * characters against 8 for CASH_OUT.
     */
    public static final String CASHOUT = "CASHOUT";
    public static final String TRANSACTION_APPROVED = "TRANSACTION_APPROVED";
    public static final String CLOCK_OFF = "CLOCK_OFF";
    public static final String CLOCK_ON = "CLOCK_ON";
    public static final String CLOCK_ON_TIME = "CLOCK_ON_TIME";
    public static final String DEPARTMENT = "DEPARTMENT";
    public static final String CLOCKED_OFF = "CLOCKED_OFF";
    public static final String CLOCKED_ON = "CLOCKED_ON";
    public static final String OFF = "OFF";
    public static final String ON = "ON";
    public static final String PLEASE_ENSURE_YOU_CLOCK_OFF_AGAIN_AT_THE_END_OF_YOUR_SHIFT = "PLEASE_ENSURE_YOU_CLOCK_OFF_AGAIN_AT_THE_END_OF_YOUR_SHIFT";
    /**
     * The _1 and _2 constants for clocking on and off are separate halves with their own values.
     * The digit is part of the text, and the class does not join a _1 with its _2.
     */
    public static final String PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_OFF_1 = "PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_OFF_1";
    public static final String PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_OFF_2 = "PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_OFF_2";
    public static final String PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_ON_1 = "PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_ON_1";
    public static final String PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_ON_2 = "PLEASE_GET_YOUR_MANAGER_TO_SWIPE_THEIR_CARD_TO_ENABLE_YOU_TO_CLOCK_ON_2";
    public static final String PRESS_THE_CLOCK_OFF_BUTTON_TO_END_YOUR_SHIFT = "PRESS_THE_CLOCK_OFF_BUTTON_TO_END_YOUR_SHIFT";
    public static final String PRESS_THE_CLOCK_ON_BUTTON_TO_BEGIN_YOUR_SHIFT = "PRESS_THE_CLOCK_ON_BUTTON_TO_BEGIN_YOUR_SHIFT";
    /**
     * TOTAL_SHIFT_TIME, TOTAL_TIME and TOTAL_TIME_SHIFT are three values. TOTAL_SHIFT_TIME and
     * TOTAL_TIME_SHIFT contain the same words in a different order and do not compare equal.
     */
    public static final String TOTAL_SHIFT_TIME = "TOTAL_SHIFT_TIME";
    public static final String TOTAL_TIME = "TOTAL_TIME";
    public static final String TOTAL_TIME_SHIFT = "TOTAL_TIME_SHIFT";
    public static final String YOU_ARE_CURRENTLY = "YOU_ARE_CURRENTLY";
    public static final String YOU_ARE_CURRENTLY_CLOCKED = "YOU_ARE_CURRENTLY_CLOCKED";
    /**
     * The leading underscore is kept in the value, so _CLOCKED_OFF.equals(CLOCKED_OFF) is false
     * and the two differ in length by one. The same applies to _CLOCKED_ON against CLOCKED_ON.
     */
    public static final String _CLOCKED_OFF = "_CLOCKED_OFF";
    public static final String _CLOCKED_ON = "_CLOCKED_ON";
    // ClockOut.java - ClockIn.java
    public static final String CLOCK_ON_CLOCK_OFF = "CLOCK_ON_CLOCK_OFF";
    // DeliveryPerformanceScreen.java
    public static final String DELIVERIES_FOR = "DELIVERIES_FOR";
    public static final String DELIVERIES_REMOVED = "DELIVERIES_REMOVED";   
    
    public static final String DELIVERY_IS_LOCKED_BY_ANOTHER_USER_AND_CANT_BE_CHANGED = "DELIVERY_IS_LOCKED_BY_ANOTHER_USER_AND_CANT_BE_CHANGED";
    public static final String DELIVERY_LOCKED = "DELIVERY_LOCKED";
    public static final String DO_YOU_WANT_TO_CLOCK_ON_NOW = "DO_YOU_WANT_TO_CLOCK_ON_NOW";
    
    
    public static final String ENTER_YOUR_FLOAT_AMOUNT = "ENTER_YOUR_FLOAT_AMOUNT";
    
    /**
     * FOR_THE_WEEK_BEGINNING, NO_TIMESHEET_ENTRIES_FOR, PRINT_CURRENT_WEEK and PRINT_LAST_WEEK are
     * labels only. No dates or week boundaries are computed in this class.
     */
    public static final String FOR_THE_WEEK_BEGINNING = "FOR_THE_WEEK_BEGINNING";
    public static final String NO_TIMESHEET_ENTRIES_FOR = "NO_TIMESHEET_ENTRIES_FOR";
    public static final String NOT_BEEN_CLOCKED_OFF = "NOT_BEEN_CLOCKED_OFF";
    public static final String NOT_BEEN_CLOCKED_ON = "NOT_BEEN_CLOCKED_ON";
    public static final String PRINT_CURRENT_WEEK = "PRINT_CURRENT_WEEK";
    public static final String PRINT_LAST_WEEK = "PRINT_LAST_WEEK";
    public static final String PRINT_TIMESHEETS = "PRINT_TIMESHEETS";
    /**
     * REJECTED_FINGERPRINT is a short value. YOUR_FINGERPRINT_COULD_NOT_BE_VERIFIED_YOU_HAVE and
     * YOUR_FINGERPRINT_DID_NOT_MATCH_ANY_ENROLED_PRINTS_YOU_HAVE below both end with the words
     * YOU_HAVE and contain no count, so any number shown with them comes from outside this class.
     */
    public static final String REJECTED_FINGERPRINT = "REJECTED_FINGERPRINT";
    
    public static final String RETURN_DRIVER = "RETURN_DRIVER";
    public static final String RETURNED = "RETURNED";
    /**
     * The longest driver message is still a single literal held in one field. Splitting it or
     * joining it with UNRETURNED_DELIVERIES or UNSETTLED_DELIVERIES is left to the code that uses
     * these values.
     */
    public static final String THIS_DRIVER_HAS_UNRETURNED_DELIVERIES_YOU_CAN_RETURN_AND_SETTLE_THIS_DELIVERIES_OR_ASSIGN_THE_TO_ANOTHER_DRIVER = "THIS_DRIVER_HAS_UNRETURNED_DELIVERIES_YOU_CAN_RETURN_AND_SETTLE_THIS_DELIVERIES_OR_ASSIGN_THE_TO_ANOTHER_DRIVER";
    public static final String UNASSIGN_ORDERS = "UNASSIGN_ORDERS";
    public static final String UNRETURNED_DELIVERIES = "UNRETURNED_DELIVERIES";
    public static final String UNSETTLED_DELIVERIES = "UNSETTLED_DELIVERIES";
    public static final String THE_USER_HAS_NO_DEPARTMENTS_WITH_A_PAYRATE = "THE_USER_HAS_NO_DEPARTMENTS_WITH_A_PAYRATE";
    public static final String YOU_HAVE_BEEN = "YOU_HAVE_BEEN";
    public static final String YOU_HAVE_UNSETLED_DELIVERIES_PLEASE_SETTLE_THEM_NOW = "YOU_HAVE_UNSETLED_DELIVERIES_PLEASE_SETTLE_THEM_NOW";
    public static final String YOUR_FINGERPRINT_COULD_NOT_BE_VERIFIED_YOU_HAVE = "YOUR_FINGERPRINT_COULD_NOT_BE_VERIFIED_YOU_HAVE";
    public static final String YOUR_FINGERPRINT_DID_NOT_MATCH_ANY_ENROLED_PRINTS_YOU_HAVE = "YOUR_FINGERPRINT_DID_NOT_MATCH_ANY_ENROLED_PRINTS_YOU_HAVE";
    public static final String ACCOUNTS_SELECTED_TOTALING = "ACCOUNTS_SELECTED_TOTALING";
    // DebtorSearch.java
    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /**
     * STALE_ACCOUNT_TYPE, SELECT_STALE_ACCOUNT_TYPES and SELECT_STALE_ACCOUNT_TYPE mirror
     * ACCOUNT_TYPE, SELECT_ACCOUNT_TYPES and SELECT_ACCOUNT_TYPE. Singular and plural forms are
     * separate values, so SELECT_ACCOUNT_TYPE and SELECT_ACCOUNT_TYPES are not equal.
     */
    public static final String STALE_ACCOUNT_TYPE = "STALE_ACCOUNT_TYPE";
    public static final String ALLOCATE_TO_TRAINING = "ALLOCATE_TO_TRAINING";
    public static final String AMOUNT = "AMOUNT";
    public static final String ANY = "ANY";
    public static final String DATE_RANGE = "DATE_RANGE";
    public static final String EFTPOS_CODE = "EFTPOS_CODE";
    public static final String ENTER_AN_APPROXIMATE_AMOUNT = "ENTER_AN_APPROXIMATE_AMOUNT";
    public static final String ENTER_FIELDS_TO_SEARCH_ON = "ENTER_FIELDS_TO_SEARCH_ON";
    /**
     * The EFTPOS-code prompt is split into _1 and _2 values that differ only in their last digit.
     * The class does not concatenate them.
     */
    public static final String ENTER_THE_EFTPOS_AUTHORISATION_CODE_OR_TRANSACTION_REFERENCE_1 = "ENTER_THE_EFTPOS_AUTHORISATION_CODE_OR_TRANSACTION_REFERENCE_1";
    public static final String ENTER_THE_EFTPOS_AUTHORISATION_CODE_OR_TRANSACTION_REFERENCE_2 = "ENTER_THE_EFTPOS_AUTHORISATION_CODE_OR_TRANSACTION_REFERENCE_2";
    public static final String ENTER_THE_RECEIPT_NUMBER = "ENTER_THE_RECEIPT_NUMBER";
    public static final String ENTER_THE_VOUCHER_ID = "ENTER_THE_VOUCHER_ID";
    /**
     * CANNOT_GENERATE_VOUCHER_EXPL adds _EXPL to both the name and the value of
     * CANNOT_GENERATE_VOUCHER, so the two remain independent strings of different lengths.
     */
    public static final String CANNOT_GENERATE_VOUCHER = "CANNOT_GENERATE_VOUCHER";
    public static final String CANNOT_GENERATE_VOUCHER_EXPL = "CANNOT_GENERATE_VOUCHER_EXPL";
    
    public static final String SELECT_VOUCHER_PROVIDER = "SELECT_VOUCHER_PROVIDER";
    public static final String AUTO_CREATE_VOUCHER = "AUTO_CREATE_VOUCHER";
    
    public static final String FILTER = "FILTER";
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    /**
     * RECEIPT_NUMBERSIGN spells the sign as a word. The value holds no '#' character, in the same
     * way that the _COLON values hold no colon.
     */
    public static final String RECEIPT_NUMBERSIGN = "RECEIPT_NUMBERSIGN";
    public static final String REFERENCE_CODE = "REFERENCE_CODE";
    public static final String SEARCH = "SEARCH";
    public static final String SELECT_ACCOUNT_TYPES = "SELECT_ACCOUNT_TYPES";
    public static final String SELECT_STALE_ACCOUNT_TYPES = "SELECT_STALE_ACCOUNT_TYPES";
    public static final String SELECT_END_DATE = "SELECT_END_DATE";
    public static final String SELECT_MANY = "SELECT_MANY";
    public static final String SELECT_ONE = "SELECT_ONE";
    public static final String SELECT_PAYMENT_TYPES = "SELECT_PAYMENT_TYPES";
    public static final String SELECT_SHIFT = "SELECT_SHIFT";
    public static final String SELECT_START_DATE = "SELECT_START_DATE";
    /**
     * SHIFT is distinct from CURRENT_SHIFT, SELECT_SHIFT, SELECT_DAY_SHIFT and CHANGE_SHIFT. Each
     * carries its own text, so changing the wording of SHIFT leaves the others as they were.
     */
    public static final String SHIFT = "SHIFT";
    // DebtorSearchResultsScreen.java
    public static final String THERE_ARE_NO_CLOSED_ACCOUNTS_FOR_THIS_DAY = "THERE_ARE_NO_CLOSED_ACCOUNTS_FOR_THIS_DAY";
    public static final String THERE_ARE_NO_STALE_ACCOUNTS_FOR_THIS_TYPE = "THERE_ARE_NO_STALE_ACCOUNTS_FOR_THIS_TYPE";
    // WhichReportsScreen.java
    public static final String ACCOUNTS = "ACCOUNTS";
    public static final String ERROR_PRINTNG_TAKINGS_DOCKET = "ERROR_PRINTNG_TAKINGS_DOCKET";
    public static final String PRINT_SALES = "PRINT_SALES";
    public static final String PRINT_TAKINGS = "PRINT_TAKINGS";

    public static final String SELECT_ACCOUNT_TYPE = "SELECT_ACCOUNT_TYPE";
    public static final String SELECT_STALE_ACCOUNT_TYPE = "SELECT_STALE_ACCOUNT_TYPE";
    public static final String SELECT_DAY_SHIFT = "SELECT_DAY_SHIFT";
    /**
     * VIEW_CLOSED_ACCOUNTS and VIEW_STALE_ACCOUNTS parallel CLOSED_ACCOUNTS and STALE_ACCOUNTS
     * declared later. The VIEW_ prefix is part of the value, so the four are distinct strings.
     */
    public static final String VIEW_CLOSED_ACCOUNTS = "VIEW_CLOSED_ACCOUNTS";
    public static final String VIEW_STALE_ACCOUNTS = "VIEW_STALE_ACCOUNTS";
    public static final String VIEW_TAKINGS = "VIEW_TAKINGS";
    
    // AccountDetailsScreen.java
    public static final String CUSTOMER_AND_BALANCE_THE_ACCOUNT = "CUSTOMER_AND_BALANCE_THE_ACCOUNT";
    public static final String BY = "BY";
    public static final String ENTERED = "ENTERED";
    public static final String FINANCE_INFO = "FINANCE_INFO";
    /**
     * These three parts and the four ..._YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_ parts
     * further down form two separate families, with three and four parts respectively and
     * different wording. A part from one family cannot be swapped for the same-numbered part of
     * the other without changing the text.
     */
    public static final String IF_YOU_CONTINUE_THE_CHANGES_THE_ACCOUNT_WILL_BE_SAVED_TO_THE_DB_1 = "IF_YOU_CONTINUE_THE_CHANGES_THE_ACCOUNT_WILL_BE_SAVED_TO_THE_DB_1";
    public static final String IF_YOU_CONTINUE_THE_CHANGES_THE_ACCOUNT_WILL_BE_SAVED_TO_THE_DB_2 = "IF_YOU_CONTINUE_THE_CHANGES_THE_ACCOUNT_WILL_BE_SAVED_TO_THE_DB_2";
    public static final String IF_YOU_CONTINUE_THE_CHANGES_THE_ACCOUNT_WILL_BE_SAVED_TO_THE_DB_3 = "IF_YOU_CONTINUE_THE_CHANGES_THE_ACCOUNT_WILL_BE_SAVED_TO_THE_DB_3";
    /**
     * ON_ keeps its trailing underscore in the value, so it is three characters against two for
     * ON, and the two are not equal.
     */
    public static final String ON_ = "ON_";
    public static final String REFUNDS_MUST_BE_DONE_THROUGH_THE_DEBTOR_SCREEN = "REFUNDS_MUST_BE_DONE_THROUGH_THE_DEBTOR_SCREEN";
    public static final String THIS_ACCOUNT_WAS_TRANSFERRED_TO_DEBTOR = "THIS_ACCOUNT_WAS_TRANSFERRED_TO_DEBTOR";
    // FinanceTransactionScreen.java
    public static final String ARE_YOU_SURE_YOU_WANT_TO_CONTINUE = "ARE_YOU_SURE_YOU_WANT_TO_CONTINUE";
    /**
     * FINANCE_TRANSACTIONS is distinct from TRANSACTIONS, declared later, and from
     * NO_FINANCE_TRANSACTION_SELECTED earlier. The FINANCE_ prefix is part of the text.
     */
    public static final String FINANCE_TRANSACTIONS = "FINANCE_TRANSACTIONS";
    
    
    // EditAccountScreen.java
    public static final String CANNOT_ASSIGN_TO_TRAINING_FOR_VOUCHERS = "CANNOT_ASSIGN_TO_TRAINING_FOR_VOUCHERS";
    
    /**
     * The two TRAINING_MODE parts differ only in their last digit. Like the other numbered
     * families, they are separate strings that the class neither orders nor joins.
     */
    public static final String IF_YOU_ALLOCATE_THIS_ACCOUNT_TO_TRAINING_MODE_IT_WILL_BE_PERMANENTELY_DELETED_AND_CANNOT_BE_UNDONE_1 = "IF_YOU_ALLOCATE_THIS_ACCOUNT_TO_TRAINING_MODE_IT_WILL_BE_PERMANENTELY_DELETED_AND_CANNOT_BE_UNDONE_1";
    public static final String IF_YOU_ALLOCATE_THIS_ACCOUNT_TO_TRAINING_MODE_IT_WILL_BE_PERMANENTELY_DELETED_AND_CANNOT_BE_UNDONE_2 = "IF_YOU_ALLOCATE_THIS_ACCOUNT_TO_TRAINING_MODE_IT_WILL_BE_PERMANENTELY_DELETED_AND_CANNOT_BE_UNDONE_2";
    public static final String IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_1 = "IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_1";
    public static final String IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_2 = "IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_2";
    public static final String IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_3 = "IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_3";
    public static final String IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_4 = "IF_YOU_CONTINUE_THE_CHANGES_YOU_HAVE_MADE_TO_THE_ACCOUNT_WILL_BE_SAVED_TO_DB_4";
    public static final String ITEM_TOTAL = "ITEM_TOTAL";
    /**
     * NON_ZERO_BALANCE and THE_ACCOUNT_HAS_A_NON_ZERO_DOLLAR_BALANCE are a short and long pair of
     * separate values. No balance is compared to zero here; the condition they describe is tested
     * elsewhere, if at all.
     */
    public static final String NON_ZERO_BALANCE = "NON_ZERO_BALANCE";
    public static final String PLEASE_RECTIFY_THIS_IN_THE_PAYMENTS_SCREEN = "PLEASE_RECTIFY_THIS_IN_THE_PAYMENTS_SCREEN";
    public static final String THE_ACCOUNT_HAS_A_NON_ZERO_DOLLAR_BALANCE = "THE_ACCOUNT_HAS_A_NON_ZERO_DOLLAR_BALANCE";
    public static final String TRANSACTION_TOTAL = "TRANSACTION_TOTAL";
    // WaitermateManifest_Tables.java - AccountTables.java
    public static final String ACCOUNTS_CONTAINED_IN_THIS_DELIVERY = "ACCOUNTS_CONTAINED_IN_THIS_DELIVERY";    
    
    public static final String THERE_ARE_NO_COMPLETED_DELIVERIES_FOR_THIS_DAY = "THERE_ARE_NO_COMPLETED_DELIVERIES_FOR_THIS_DAY";
    public static final String VIEW_COMPLETED_DELIVERIES = "VIEW_COMPLETED_DELIVERIES";
    
    // Customer.java
    public static final String ADD_CUSTOMER = "ADD_CUSTOMER";
    public static final String SEARCH_CUSTOMER = "SEARCH_CUSTOMER";
    public static final String RETRY = "RETRY";
    /**
     * STARTUP_ERROR_LOG is distinct from STARTUP_ERROR and ERROR_LOG. The heading comment above
     * does not scope these fields; like every field here, they are public and static and usable
     * from any class.
     */
    public static final String STARTUP_ERROR_LOG = "STARTUP_ERROR_LOG";
    public static final String CANNOT_VIEW_TAKINGS = "CANNOT_VIEW_TAKINGS";
    public static final String CASHDRAWER_SKIMS = "CASHDRAWER_SKIMS";
    public static final String CASHOUT_ = "CASHOUT_";
    public static final String CHANGE_SHIFT = "CHANGE_SHIFT";
    /**
     * CLOCK_ON___OFF keeps its three underscores in the value, which makes it 14 characters.
     * CLOCK_ON_OFF, with 12 characters, and CLOCK_ON_CLOCK_OFF are two further separate values.
     */
    public static final String CLOCK_ON___OFF = "CLOCK_ON___OFF";
    public static final String CLOSED_ACCOUNTS = "CLOSED_ACCOUNTS";
    public static final String STALE_ACCOUNTS = "STALE_ACCOUNTS";
    public static final String COMPLETED_DELIVERIES = "COMPLETED_DELIVERIES";
    public static final String DAILY_SURCHARGE_DISCOUNTS = "DAILY_SURCHARGE_DISCOUNTS";
    public static final String DAILY_TASKS = "DAILY_TASKS";
    public static final String ERROR_LOG = "ERROR_LOG";
    public static final String ITEM_COUNTDOWN = "ITEM_COUNTDOWN";
    public static final String MESSAGE_OF_THE_DAY = "MESSAGE_OF_THE_DAY";
    public static final String NO_SALE = "NO_SALE";
    public static final String REPORTS = "REPORTS";
    public static final String TABLE_SETUP = "TABLE_SETUP";
    public static final String UNLOCK_ACCOUNTS_AND_SECTIONS = "UNLOCK_ACCOUNTS_AND_SECTIONS";
    public static final String WASTE = "WASTE";
    public static final String YOU_MUST_DO_A_CASHDRAWER_SKIM_BEFORE_YOU_CAN_VIEW_THE_TAKINGS = "YOU_MUST_DO_A_CASHDRAWER_SKIM_BEFORE_YOU_CAN_VIEW_THE_TAKINGS";
    
    //GUI_Config_Screen.java
    public static final String CANNOT_EDIT_CURRENT_LOOK_AND_FEEL = "CANNOT_EDIT_CURRENT_LOOK_AND_FEEL";
    /**
     * The display-configuration messages include short and long pairs, such as
     * LOOK_AND_FEEL_NOT_FOUND with
     * THE_CURRENT_LOOK_AND_FEEL_COULD_NOT_BE_FOUND_THE_DEFAULT_WILL_BE_USED. These are texts only
     * and select no look and feel themselves.
     */
    public static final String CONFIGURE_THE_DISPLAY_OPTIONS = "CONFIGURE_THE_DISPLAY_OPTIONS";
    public static final String DISPLAY_CONFIGURATION_UPDATED = "DISPLAY_CONFIGURATION_UPDATED";
    public static final String EXAMPLE = "EXAMPLE";
    public static final String FONT_SIZE = "FONT_SIZE";
    public static final String LOOK_AND_FEEL_CHANGED_BY = "LOOK_AND_FEEL_CHANGED_BY";
    public static final String LOOK_AND_FEEL_NOT_FOUND = "LOOK_AND_FEEL_NOT_FOUND";
    public static final String PUBLISH_TO_ALL = "PUBLISH_TO_ALL";
    public static final String SELECT_THE_GUI_OPTIONS_TO_CONFIG = "SELECT_THE_GUI_OPTIONS_TO_CONFIG";
    public static final String STYLE = "STYLE";
    public static final String THE_CURRENT_LOOK_AND_FEEL_COULD_NOT_BE_FOUND_THE_DEFAULT_WILL_BE_USED = "THE_CURRENT_LOOK_AND_FEEL_COULD_NOT_BE_FOUND_THE_DEFAULT_WILL_BE_USED";
    public static final String THE_DISPLAY_SETTINGS_HAVE_BEEN_UPDATED = "THE_DISPLAY_SETTINGS_HAVE_BEEN_UPDATED";
    public static final String UNABLE_TO_EDIT_LOOK_AND_FEEL = "UNABLE_TO_EDIT_LOOK_AND_FEEL";
    public static final String WAITERMATE_WILL_NEED_TO_BE_RESTARTED_FOR_FULL_CHANGES_TO_TAKE_EFFECT = "WAITERMATE_WILL_NEED_TO_BE_RESTARTED_FOR_FULL_CHANGES_TO_TAKE_EFFECT";
    
    
    //MessageOfTHeDayScreen.java
    public static final String CHARACTERS = "CHARACTERS";
    /**
     * MAXIMUM_LENGTH_IS ends without a number, and CHARACTERS is a separate word. The limit itself
     * is not stored in this class.
     */
    public static final String MAXIMUM_LENGTH_IS = "MAXIMUM_LENGTH_IS";
    public static final String SET_THE_MESSAGE_OF_THE_DAY_OR_PRESS_CLEAR_TO_REMOVE_IT = "SET_THE_MESSAGE_OF_THE_DAY_OR_PRESS_CLEAR_TO_REMOVE_IT";

    ////OpenAccountsPrintingScreen.java
    public static final String COULD_NOT_PRINT = "COULD_NOT_PRINT";
    /**
     * ID_EQUALS holds the words of its name and no '=' character, so ID_EQUALS.contains("=") is
     * false.
     */
    public static final String ID_EQUALS = "ID_EQUALS";
    public static final String OPEN_ACCOUNTS_CAN_ONLY_BE_PRINTED_FROM_A_TERMINAL_WITH_A_RECEIPT_PRINTER = "OPEN_ACCOUNTS_CAN_ONLY_BE_PRINTED_FROM_A_TERMINAL_WITH_A_RECEIPT_PRINTER";
    public static final String PRINT_OPEN_ACCOUNTS = "PRINT_OPEN_ACCOUNTS";
    /**
     * PRINT_OPEN_ACCOUNTS_TODAY, PRINT_OPEN_ACCOUNTS and the earlier PRINT_ALL_OPEN_ACCOUNTS are
     * three distinct values, and PRINTING_OPEN_ACCOUNTS below is a fourth.
     */
    public static final String PRINT_OPEN_ACCOUNTS_TODAY = "PRINT_OPEN_ACCOUNTS_TODAY";
    //RedirectPrintersScreen.java
    public static final String PRINTER_ADMIN = "PRINTER_ADMIN";
    /**
     * PRINTING and PRINTING_OPEN_ACCOUNTS differ by a suffix that is kept in the value.
     * PRINTER_ADMIN and REDIRECT_PRINTERS are again separate strings.
     */
    public static final String PRINTING = "PRINTING";
    public static final String PRINTING_OPEN_ACCOUNTS = "PRINTING_OPEN_ACCOUNTS";
    public static final String REDIRECT_PRINTERS = "REDIRECT_PRINTERS";
    public static final String SELECT_RECEIPT_PRINTER = "SELECT_RECEIPT_PRINTER";
    public static final String UNABLE_TO_PRINT_ACCOUNT = "UNABLE_TO_PRINT_ACCOUNT";
    //RedirectPrintersScreen.java - PrinterBindingScreen.java     
    // VirtualPrinterScreen.java
    public static final String DIRECT_JOBS_TO = "DIRECT_JOBS_TO";
    /**
     * REAL_PRINTERS and VIRTUAL_PRINTERS are labels only. No printer list or binding is stored in
     * this class.
     */
    public static final String REAL_PRINTERS = "REAL_PRINTERS";
    public static final String UNDO_LATEST_CHANGES = "UNDO_LATEST_CHANGES";
    public static final String VIRTUAL_PRINTERS = "VIRTUAL_PRINTERS";
    // ViewSelectedDockets.java
    public static final String AN_ERROR_OCCURED_AND_THE_DOCKET_COULD_NOT_BE_PRINTED = "AN_ERROR_OCCURED_AND_THE_DOCKET_COULD_NOT_BE_PRINTED";
    /**
     * REPRINT_QUESTIONMARK, REPRINT_SELECTED_DOCKETS, REPRINT_DOCKETS_FROM_PRINTER and the earlier
     * REPRINT_PREP_DOCKETS and REPRINT_EFTPOS share a prefix but no value. FROM_DOCKET_NUMBER and
     * TO are also distinct from FROM declared near the top.
     */
    public static final String ARE_YOU_SURE_YOU_WANT_TO_REPRINT_THESE_PREP_DOCKETS = "ARE_YOU_SURE_YOU_WANT_TO_REPRINT_THESE_PREP_DOCKETS";
    public static final String ERROR_PRINTING = "ERROR_PRINTING";
    public static final String FIND_PREP_DOCKETS = "FIND_PREP_DOCKETS";
    public static final String FROM_DOCKET_NUMBER = "FROM_DOCKET_NUMBER";
    public static final String NO_PREP_DOCKETS_HAVE_BEEN_PRINTED_FOR_THIS_ACCOUNT = "NO_PREP_DOCKETS_HAVE_BEEN_PRINTED_FOR_THIS_ACCOUNT";
    public static final String NONE = "NONE";
    public static final String REPRINT_DOCKETS_FROM_PRINTER = "REPRINT_DOCKETS_FROM_PRINTER";
    public static final String REPRINT_QUESTIONMARK = "REPRINT_QUESTIONMARK";
    public static final String REPRINT_SELECTED_DOCKETS = "REPRINT_SELECTED_DOCKETS";
    public static final String SELECT_DOCKETS_TO_REPRINT = "SELECT_DOCKETS_TO_REPRINT";
    public static final String SELECT_THE_PREP_DOCKETS_TO_REPRINT = "SELECT_THE_PREP_DOCKETS_TO_REPRINT";
    public static final String TO = "TO";
    public static final String VIEW_SELECTED_DOCKETS = "VIEW_SELECTED_DOCKETS";
    // TradingDayChangeScreen.java
    public static final String ALL_TERMINALS_WERE_CHANGED_TO_SHIFT = "ALL_TERMINALS_WERE_CHANGED_TO_SHIFT";
    public static final String CANNOT_CHANGE_DAY = "CANNOT_CHANGE_DAY";
    public static final String CANNOT_CHANGE_TRADING_DAY_UNTIL = "CANNOT_CHANGE_TRADING_DAY_UNTIL";
    public static final String CHANGE_OF_DAY_COULD_NOT_OCCUR_NOT_YET = "CHANGE_OF_DAY_COULD_NOT_OCCUR_NOT_YET";
    public static final String CHANGE_TRADING_DAY_QUESTIONMARK = "CHANGE_TRADING_DAY_QUESTIONMARK";
    public static final String CHANGING_TRADING_DAY_WHILE_THERE_ARE_STILL_ACCOUNTS_OPEN_MAY_CAUSE_DISCREPANCIES_BETWEEN_THE_SALES_REPORT_AND_MY_TILLS_1 = "CHANGING_TRADING_DAY_WHILE_THERE_ARE_STILL_ACCOUNTS_OPEN_MAY_CAUSE_DISCREPANCIES_BETWEEN_THE_SALES_REPORT_AND_MY_TILLS_1";
    public static final String CHANGING_TRADING_DAY_WHILE_THERE_ARE_STILL_ACCOUNTS_OPEN_MAY_CAUSE_DISCREPANCIES_BETWEEN_THE_SALES_REPORT_AND_MY_TILLS_2 = "CHANGING_TRADING_DAY_WHILE_THERE_ARE_STILL_ACCOUNTS_OPEN_MAY_CAUSE_DISCREPANCIES_BETWEEN_THE_SALES_REPORT_AND_MY_TILLS_2";
    public static final String CHANGING_TRADING_DAY_WHILE_THERE_ARE_STILL_ACCOUNTS_OPEN_MAY_CAUSE_DISCREPANCIES_BETWEEN_THE_SALES_REPORT_AND_MY_TILLS_3 = "CHANGING_TRADING_DAY_WHILE_THERE_ARE_STILL_ACCOUNTS_OPEN_MAY_CAUSE_DISCREPANCIES_BETWEEN_THE_SALES_REPORT_AND_MY_TILLS_3";
    
    
    public static final String CURRENT_SHIFT = "CURRENT_SHIFT";
    public static final String DO_YOU_WANT_TO_CONTINUE_QUESTIONMARK = "DO_YOU_WANT_TO_CONTINUE_QUESTIONMARK";
    public static final String FOR_ALL_TERMINALS = "FOR_ALL_TERMINALS";
    public static final String MULTIPLE_TERMINAL_CHANGE = "MULTIPLE_TERMINAL_CHANGE";
    /**
     * NEW_TRADING_DAY has 15 characters and NEW_TRADING_DAY_ has 16, because the trailing
     * underscore is part of the value. NEW_TRADING_DAY_CREATED_FOR is a third value.
     */
    public static final String NEW_TRADING_DAY = "NEW_TRADING_DAY";
    public static final String NEW_TRADING_DAY_ = "NEW_TRADING_DAY_";
    public static final String NEW_TRADING_DAY_CREATED_FOR = "NEW_TRADING_DAY_CREATED_FOR";
    public static final String THE_FOLLOWING_TERMINALS_SHARE_CASH_DRAWERS_WITH_THIS_TERMINAL = "THE_FOLLOWING_TERMINALS_SHARE_CASH_DRAWERS_WITH_THIS_TERMINAL";
    /**
     * The letter X in these values is plain text; the class substitutes no count for it. The _1
     * and _2 halves here, like the THEY_WILL_ALSO_BE_CHANGED_ONTO_THE_X_SHIFT and
     * THIS_TERMINALS_AND_X_WITH_SHARED_CASHDRAWERS pairs below, are separate strings with nothing
     * placed between them.
     */
    public static final String THERE_ARE_X_OPEN_ACCOUNTS_1 = "THERE_ARE_X_OPEN_ACCOUNTS_1";
    public static final String THERE_ARE_X_OPEN_ACCOUNTS_2 = "THERE_ARE_X_OPEN_ACCOUNTS_2";
    public static final String THEY_WILL_ALSO_BE_CHANGED_ONTO_THE_X_SHIFT_1 = "THEY_WILL_ALSO_BE_CHANGED_ONTO_THE_X_SHIFT_1";
    public static final String THEY_WILL_ALSO_BE_CHANGED_ONTO_THE_X_SHIFT_2 = "THEY_WILL_ALSO_BE_CHANGED_ONTO_THE_X_SHIFT_2";
    public static final String THIS_TERMINAL_WAS_CHANGED_TO_SHIFT = "THIS_TERMINAL_WAS_CHANGED_TO_SHIFT";
    public static final String THIS_TERMINALS_AND_X_WITH_SHARED_CASHDRAWERS_WERE_CHANGED_TO_SHIFT_1 = "THIS_TERMINALS_AND_X_WITH_SHARED_CASHDRAWERS_WERE_CHANGED_TO_SHIFT_1";
    public static final String THIS_TERMINALS_AND_X_WITH_SHARED_CASHDRAWERS_WERE_CHANGED_TO_SHIFT_2 = "THIS_TERMINALS_AND_X_WITH_SHARED_CASHDRAWERS_WERE_CHANGED_TO_SHIFT_2";
    
    // Literals with empty values
    public static final String ITEM_CANNOT_BE_ORDERED_ = "";
    /**
     * These three constants hold the empty string rather than a copy of their names, so they are
     * equal to one another and to ITEM_CANNOT_BE_ORDERED_ and
     * REMAINING_STOCK_TO_SELL_THE_FOLLOWING_ITEMS. isEmpty() is true for each, and two of them
     * used as case labels in one switch would be rejected as duplicates.
     */
    public static final String THERE_IS_NO_PRICE_OR_SIZE_ASSOCIATED_WITH_THIS_ITEM_PLEASE_CONTACT_YOUR_MANAGER_TO_RECTIFY_THIS_SITUATION_1 = "";
    public static final String THERE_IS_NO_PRICE_OR_SIZE_ASSOCIATED_WITH_THIS_ITEM_PLEASE_CONTACT_YOUR_MANAGER_TO_RECTIFY_THIS_SITUATION_2 = "";
    public static final String THERE_IS_NO_PRICE_OR_SIZE_ASSOCIATED_WITH_THIS_ITEM_PLEASE_CONTACT_YOUR_MANAGER_TO_RECTIFY_THIS_SITUATION_3 = "";
    
    // DISCOUNT AND SURCHARGE
    public static final String DISCOUNT = "DISCOUNT";
    /**
     * DISCOUNT and SURCHARGE are full words, while DIS and SUR declared later are separate
     * three-letter values. DOLLAR_AMOUNT and PERCENTAGE are labels and apply no arithmetic.
     */
    public static final String DISCOUNT_SURCHARGE_FOR = "DISCOUNT_SURCHARGE_FOR";
    public static final String DOLLAR_AMOUNT = "DOLLAR_AMOUNT";
    public static final String NO_AMOUNT_ENTERED = "NO_AMOUNT_ENTERED";
    public static final String PERCENTAGE = "PERCENTAGE";
    public static final String PLEASE_ENTER_AN_AMOUNT = "PLEASE_ENTER_AN_AMOUNT";
    public static final String SURCHARGE = "SURCHARGE";
    public static final String TYPE = "TYPE";
    public static final String UNIT = "UNIT";
    
    // Daily Surcharge Discounts Screen & Surcharge Act
    public static final String CLICK_TO_EDIT = "CLICK_TO_EDIT";
    public static final String CLICK_TO_REMOVE = "CLICK_TO_REMOVE";
    public static final String CLICK_TO_SET_SURCHARGE_OR_DISCOUNT = "CLICK_TO_SET_SURCHARGE_OR_DISCOUNT";
    
    public static final String THERE_ARE_NO_SURCHARGES_OR_DISCOUNTS_TODAY = "THERE_ARE_NO_SURCHARGES_OR_DISCOUNTS_TODAY";
    public static final String THERE_IS_A = "THERE_IS_A";
    public static final String TODAY = "TODAY";
    
    // Melvefen Manager Main Screen
    public static final String ABOUT = "ABOUT";
    /**
     * The manager-screen labels from ABOUT to YOUR_IP_ADDRESS_IS are plain text. IP_ADDRESS,
     * MY_IP_ADDRESS and YOUR_IP_ADDRESS_IS hold no address, and the class performs no network
     * lookup.
     */
    public static final String ADD_TO_CLUSTER = "ADD_TO_CLUSTER";
    public static final String CHANGE_TERMINAL_LOCATION = "CHANGE_TERMINAL_LOCATION";
    public static final String CHANGE_SALES_LOCATION = "CHANGE_SALES_LOCATION";
    /**
     * CHANGE_TERMINAL_LOCATION and CHANGE_SALES_LOCATION each have a _PURPOSE counterpart. The
     * suffix is kept in the value, giving four distinct strings.
     */
    public static final String CHANGE_TERMINAL_LOCATION_PURPOSE = "CHANGE_TERMINAL_LOCATION_PURPOSE";
    public static final String CHANGE_SALES_LOCATION_PURPOSE = "CHANGE_SALES_LOCATION_PURPOSE";
    public static final String CONFIGURE_DISPLAY = "CONFIGURE_DISPLAY";
    public static final String COULD_NOT_DETERMINE_YOUR_IP_ADDRESS = "COULD_NOT_DETERMINE_YOUR_IP_ADDRESS";
    public static final String COULD_NOT_FIND_BACKUP_FOLDER = "COULD_NOT_FIND_BACKUP_FOLDER";
    public static final String COULD_NOT_FIND_BACKUP_FOLDER_FOR_THIS_TERMINAL = "COULD_NOT_FIND_BACKUP_FOLDER_FOR_THIS_TERMINAL";
    public static final String COULD_NOT_LOAD_OFFICEMATE = "COULD_NOT_LOAD_OFFICEMATE";
    public static final String COULD_NOT_OPEN = "COULD_NOT_OPEN";
    public static final String COULD_NOT_USE_THE_DESKTOP_TO_OPEN_THE_FOLDER = "COULD_NOT_USE_THE_DESKTOP_TO_OPEN_THE_FOLDER";
    
    public static final String DATABASE_OPTIMISE = "DATABASE_OPTIMISE";
    public static final String DOWNLOAD_MENU = "DOWNLOAD_MENU";
    public static final String IP_ADDRESS = "IP_ADDRESS";
    public static final String KEY_MANAGEMENT = "KEY_MANAGEMENT";
    public static final String MY_IP_ADDRESS = "MY_IP_ADDRESS";
    public static final String OFFICEMATE = "OFFICEMATE";
    public static final String OFFICEMATE_COULD_NOT_BE_LOADED = "OFFICEMATE_COULD_NOT_BE_LOADED";
    
    public static final String OPEN_BACKUP_FOLDER = "OPEN_BACKUP_FOLDER"; 
      
    public static final String OPTIMISE_DATABASE = "OPTIMISE_DATABASE";
    public static final String MELVEFEN_ADMIN = "MELVEFEN_ADMIN";
    public static final String MELVEFEN_VERSION = "MELVEFEN_VERSION";
    public static final String PLEASE_CONTACT_YOUR_MELVEFEN_REPRESENTATIVE = "PLEASE_CONTACT_YOUR_MELVEFEN_REPRESENTATIVE";
    
    public static final String POS_GEAR = "POS_GEAR";
    public static final String REMOVE_FROM_CLUSTER = "REMOVE_FROM_CLUSTER";
    public static final String SAFE_RESTART = "SAFE_RESTART";
    public static final String SYSTEM = "SYSTEM";
    public static final String TERMINAL = "TERMINAL";
    public static final String THIS_MAY_TAKE_SEVERAL_MINUTES = "THIS_MAY_TAKE_SEVERAL_MINUTES";
    public static final String THIS_WILL_CLOSE_WAITERMATE_ARE_YOU_SURE = "THIS_WILL_CLOSE_WAITERMATE_ARE_YOU_SURE";
    public static final String UNABLE_TO_OPEN_FOLDER = "UNABLE_TO_OPEN_FOLDER";
    public static final String UNABLE_TO_OPEN_URL = "UNABLE_TO_OPEN_URL";
    public static final String WAITERMATE = "WAITERMATE";
    public static final String WAITERMATE_WILL_NOW_OPTIMISE_THE_DATABASE = "WAITERMATE_WILL_NOW_OPTIMISE_THE_DATABASE";
    public static final String YOUR_IP_ADDRESS_IS = "YOUR_IP_ADDRESS_IS";
    
    
    // User assign cashdrawers
    public static final String CLEAR_DRAWER_ASSIGNMENT = "CLEAR_DRAWER_ASSIGNMENT";
    
    //User Screens
    public static final String AWAITING_SCAN = "AWAITING_SCAN";
    /**
     * CHANGE_PIN, PIN_NUMBER, CANNOT_ALTER_PIN and YOUR_PIN_NUMBER_IS_INVALID hold text about PINs
     * but no PIN data. The PIN messages near the top of the class and INVALID_PIN_NUMBER later are
     * further separate values.
     */
    public static final String CANNOT_ALTER_PIN = "CANNOT_ALTER_PIN";
    public static final String CHANGE_PIN = "CHANGE_PIN";
    public static final String CLOCK_ON_OFF = "CLOCK_ON_OFF";
    public static final String DOT_SWAP = "DOT_SWAP";
    public static final String ENROL_FINGERPRINT = "ENROL_FINGERPRINT";
    public static final String FINGERPRINTS = "FINGERPRINTS";
    public static final String HEAD_OFFICE_USERS_CANNOT_EDIT_THEIR_PINS_LOCALLY = "HEAD_OFFICE_USERS_CANNOT_EDIT_THEIR_PINS_LOCALLY";
    public static final String NO_PRINTS = "NO_PRINTS";
    public static final String NO_PRINTS_ENROLED = "NO_PRINTS_ENROLED";
    public static final String PIN_NUMBER = "PIN_NUMBER";
    public static final String PRINTS_ENROLED = "PRINTS_ENROLED";
    public static final String PROXIMITY_BAND_ID = "PROXIMITY_BAND_ID";
    public static final String QUESTIONMARK = "QUESTIONMARK";
    public static final String SAVE_USER = "SAVE_USER";
    /**
     * SWAP_BAND_QUESTIONMARK and SWAP_CARD_QUESTIONMARK differ by one word. Each names its
     * question mark in words, with no '?' in the value.
     */
    public static final String SWAP_BAND_QUESTIONMARK = "SWAP_BAND_QUESTIONMARK";
    public static final String SWAP_CARD_QUESTIONMARK = "SWAP_CARD_QUESTIONMARK";
    public static final String SWIPECARD_ID = "SWIPECARD_ID";
    public static final String THIS_PIN_HAS_BEEN_ALREADY_ASSIGNED_TO_ANOTHER_USER = "THIS_PIN_HAS_BEEN_ALREADY_ASSIGNED_TO_ANOTHER_USER";
    public static final String THIS_PROXIMITY_BAND_IS_SET_FOR = "THIS_PROXIMITY_BAND_IS_SET_FOR";
    public static final String THIS_SWIPECARD_IS_SET_FOR = "THIS_SWIPECARD_IS_SET_FOR";
    public static final String USER = "USER";
    public static final String WARNING_PIN_NOT_SET = "WARNING_PIN_NOT_SET";
    public static final String YOUR_PIN_NUMBER_IS_INVALID = "YOUR_PIN_NUMBER_IS_INVALID";
    
    //Signup screen
    public static final String EMAIL = "EMAIL";
    /**
     * MOBILE_STAR spells its marker as the word STAR and contains no asterisk.
     * STAR_INDICATES_OPTIONAL_FIELDS is likewise plain words, and EMAIL differs from EMAIL_ADDRESS
     * and CUSTOMER_EMAIL.
     */
    public static final String EMAIL_TAX_INVOICE = "EMAIL_TAX_INVOICE";
    public static final String FIRST_NAME = "FIRST_NAME";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String MOBILE_STAR = "MOBILE_STAR";
    public static final String POSITION = "POSITION";
    public static final String SIGN_UP = "SIGN_UP";
    public static final String STAR_INDICATES_OPTIONAL_FIELDS = "STAR_INDICATES_OPTIONAL_FIELDS";
    
    public static final String ASSIGN_CASHDRAWERS = "ASSIGN_CASHDRAWERS";
    
    //Newsletter Literals
    public static final String MELVEFEN_NEWSLETTER = "MELVEFEN_NEWSLETTER";
    public static final String SETUP_MY_LOGIN = "SETUP_MY_LOGIN";
    public static final String SETUP_USER_LOGIN = "SETUP_USER_LOGIN";
    public static final String USERS = "USERS";
    
    //Customer Purchases Literals
    public static final String DOES_NOT_HAVE_ANY_PAST_SALES = "DOES_NOT_HAVE_ANY_PAST_SALES";
    /**
     * DOES_NOT_HAVE_ANY_PAST_SALES and SALES_HISTORY_FOR hold no customer name. NO_PAST_SALES is a
     * shorter separate value.
     */
    public static final String NO_PAST_SALES = "NO_PAST_SALES";
    public static final String SALES_HISTORY_FOR = "SALES_HISTORY_FOR";

    
    //Customer.java
    public static final String ARE_YOU_SURE_YOU_WANT_TO_DELETE = "ARE_YOU_SURE_YOU_WANT_TO_DELETE";
    public static final String DELETE_CUSTOMER_QUESTIONMARK = "DELETE_CUSTOMER_QUESTIONMARK";
    /**
     * PLEASE_ENTER_CUSTOMER_DATA_1 to _3 are three separate values that differ only in their last
     * digit; this class neither orders nor joins them.
     */
    public static final String PLEASE_ENTER_CUSTOMER_DATA_1 = "PLEASE_ENTER_CUSTOMER_DATA_1";
    public static final String PLEASE_ENTER_CUSTOMER_DATA_2 = "PLEASE_ENTER_CUSTOMER_DATA_2";
    public static final String PLEASE_ENTER_CUSTOMER_DATA_3 = "PLEASE_ENTER_CUSTOMER_DATA_3";
    public static final String REQUIRED_FIELDS_NOT_ENTERED = "REQUIRED_FIELDS_NOT_ENTERED";
    
    //Customer_Loyalty
    public static final String CUSTOMER_CARD = "CUSTOMER_CARD";
    public static final String DELETE = "DELETE";
    public static final String HISTORY = "HISTORY";
    public static final String SHOW_SALES = "SHOW_SALES";
    public static final String SUGGESTED_TEXT = "SUGGESTED_TEXT";
    
    
    //Customer_Loyalty2.java
    public static final String CANNOT_SYNCHRONISE_POINTS = "CANNOT_SYNCHRONISE_POINTS";
    /**
     * ERROR_RESETTING_CUSTOMER_PORTAL_PASSWORD and its twin with a trailing underscore are two
     * different strings. SYNCHRONISE, UNABLE_TO_SYNCHRONISE and CANNOT_SYNCHRONISE_POINTS are
     * three more, none derived from another.
     */
    public static final String CHANGE_CARD_OWNDER_QUESTIONMARK = "CHANGE_CARD_OWNDER_QUESTIONMARK";
    public static final String COULD_NOT_SET_THE_CUSTOMER_POINTS = "COULD_NOT_SET_THE_CUSTOMER_POINTS";
    public static final String CUSTOMER_POINTS = "CUSTOMER_POINTS";
    public static final String CUSTOMER_PORTAL_PASSWORD_RESET = "CUSTOMER_PORTAL_PASSWORD_RESET";
    public static final String CUSTOMER_PORTAL_PASSWORD_WAS_RESET_SUCCESSFULLY = "CUSTOMER_PORTAL_PASSWORD_WAS_RESET_SUCCESSFULLY";
    public static final String ENSURE_INTERNET_CONNECTION_IS_ACTIVE_AND_HEADOFFICE_IS_RUNNING = "ENSURE_INTERNET_CONNECTION_IS_ACTIVE_AND_HEADOFFICE_IS_RUNNING";
    public static final String ERROR_RESETTING_CUSTOMER_PORTAL_PASSWORD = "ERROR_RESETTING_CUSTOMER_PORTAL_PASSWORD";
    public static final String ERROR_RESETTING_CUSTOMER_PORTAL_PASSWORD_ = "ERROR_RESETTING_CUSTOMER_PORTAL_PASSWORD_";
    public static final String HAS_THIS_CAR_ASSIGNED_TO_THEM = "HAS_THIS_CAR_ASSIGNED_TO_THEM";
    public static final String HEAD_OFFICE_COULD_NOT_BE_REACHED_POINTS_ARE_NOT_SYNCHRONISED = "HEAD_OFFICE_COULD_NOT_BE_REACHED_POINTS_ARE_NOT_SYNCHRONISED";
    public static final String POINTS = "POINTS";
    public static final String PORTAL_PASSWORD = "PORTAL_PASSWORD";
    public static final String RESET_AND_PRINT = "RESET_AND_PRINT";
    public static final String SCAN_CARD_TO_SET_FOR_CUSTOMER = "SCAN_CARD_TO_SET_FOR_CUSTOMER";
    public static final String SYNCHRONISE = "SYNCHRONISE";
    public static final String TRANSFER_CONTROL_OF_THIS_CARD_TO = "TRANSFER_CONTROL_OF_THIS_CARD_TO";
    public static final String UNABLE_TO_SYNCHRONISE = "UNABLE_TO_SYNCHRONISE";
    
    
    // Customer_Address.java
    public static final String DELIVERY_ZONE = "DELIVERY_ZONE";
    /**
     * POST_CODE and POSTCODE are separate values, "POST_CODE" and "POSTCODE", so swapping one for
     * the other changes the string even though both names suggest the same field. POST, HOUSE,
     * HOUSE_NUMBER and NUMBER are likewise all distinct.
     */
    public static final String HOUSE_NUMBER = "HOUSE_NUMBER";
    public static final String MELWAYS_REFERENCE = "MELWAYS_REFERENCE";
    public static final String NO_ZONE = "NO_ZONE";
    public static final String NUMBER = "NUMBER";
    public static final String POST_CODE = "POST_CODE";
    public static final String POSTCODE = "POSTCODE";
    public static final String ROOM_APT_NO = "ROOM_APT_NO";
    public static final String SELECT_STATE = "SELECT_STATE";
    public static final String SELECT_STREET_TYPE = "SELECT_STREET_TYPE";
    public static final String STATE = "STATE";
    public static final String STREET = "STREET";
    public static final String STREET_NAME = "STREET_NAME";
    public static final String STREET_REF = "STREET_REF";
    public static final String STREET_TYPE = "STREET_TYPE";
    public static final String SUBURB = "SUBURB";
    
    // Customer_Personal.java
    public static final String BASIC = "BASIC";

    /**
     * The personal-details group holds labels only. SELECT_DAY, SELECT_MONTH and SELECT_YEAR carry
     * no ranges of days or years, and GENDER and TITLE hold no option lists.
     */
    public static final String COMMENTS = "COMMENTS";
    public static final String COMPANY = "COMPANY";
    public static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";
    /**
     * DOB_WITH_FORMAT holds the text of its name and no date-format pattern, so the format it
     * refers to, if any, is defined outside this class.
     */
    public static final String DOB_WITH_FORMAT = "DOB_WITH_FORMAT";
    public static final String OCCUPATION = "OCCUPATION";
    public static final String PERSONAL = "PERSONAL";
    public static final String GENDER = "GENDER";
    public static final String SELECT_DAY = "SELECT_DAY";
    public static final String SELECT_MONTH = "SELECT_MONTH";
    public static final String SELECT_TITLE = "SELECT_TITLE";
    public static final String SELECT_YEAR = "SELECT_YEAR";
    public static final String TITLE = "TITLE";
    
    // Customer_Contact.java
    public static final String CONTACT = "CONTACT";
    /**
     * RECEIVE_MARKETING and RECEIVE_MARKETING_QUESTIONMARK are two values, and PRIMARY_PHONE and
     * PRIMARY_PHONE_NUMBER are two more. PHONE, PHONE_NUMBER and the SECONDARY_ pair are separate
     * again.
     */
    public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
    public static final String PRIMARY_PHONE = "PRIMARY_PHONE";
    public static final String PRIMARY_PHONE_NUMBER = "PRIMARY_PHONE_NUMBER";
    public static final String RECEIVE_MARKETING = "RECEIVE_MARKETING";
    public static final String RECEIVE_DEBTOR_INVOICE = "RECEIVE_DEBTOR_INVOICE";
    public static final String RECEIVE_MARKETING_QUESTIONMARK = "RECEIVE_MARKETING_QUESTIONMARK";
    public static final String SECONDARY_PHONE = "SECONDARY_PHONE";
    public static final String SECONDARY_PHONE_NUMBER = "SECONDARY_PHONE_NUMBER";
    
    // Customer_Search.java - Voucher search.java
    
    public static final String _1_SEARCH_FOR_CUSTOMER = "_1_SEARCH_FOR_CUSTOMER";
    /**
     * A Java identifier cannot begin with a digit, so these names start with an underscore, and
     * the values copy the name including that underscore: _1_SEARCH_FOR_CUSTOMER yields text
     * starting with "_1".
     */
    public static final String _1_SEARCH_FOR_VOUCHER=  "_1_SEARCH_FOR_VOUCHER";
    /**
     * _1234 is a five-character string that begins with an underscore, not a number.
     * Integer.parseInt(_1234) throws NumberFormatException.
     */
    public static final String _1234 = "_1234";
    public static final String _2_SELECT_CUSTOMER = "_2_SELECT_CUSTOMER";
    public static final String _2_SELECT_VOUCHER =  "_2_SELECT_VOUCHER";
    /**
     * _NO_CATEGORY_ keeps both its leading and trailing underscores in the value. It is unrelated
     * to CATEGORY and NONE as a string.
     */
    public static final String _NO_CATEGORY_ = "_NO_CATEGORY_";
    public static final String ADDRESS_AND_PERSONAL = "ADDRESS_AND_PERSONAL";
    public static final String BASIC_AND_CONTACT = "BASIC_AND_CONTACT";
    public static final String NO_CUSTOMERS_FOUND = "NO_CUSTOMERS_FOUND";
    public static final String NO_VOUCHERS_FOUND = "NO_VOUCHERS_FOUND";
    public static final String LAST_ACTIVE_BETWEEN = "LAST_ACTIVE_BETWEEN";
    public static final String HIDE_ZERO_DOLLAR = "HIDE_ZERO_DOLLAR";

    // RegionSearch.java
    public static final String CLEAR_SEARCH = "CLEAR_SEARCH";
    
    public static final String CODE = "CODE";

    public static final String HOUSE = "HOUSE";
    /**
     * LONG_NAMED_SUBURB and REALLY_LONG_STREET_NAME hold the text of their own names, and their
     * length is simply the length of that text. NAME_AND_PHONE is distinct from NAME and PHONE.
     */
    public static final String LONG_NAMED_SUBURB = "LONG_NAMED_SUBURB";
    public static final String NAME = "NAME";
    public static final String NAME_AND_PHONE = "NAME_AND_PHONE";
    public static final String PHONE = "PHONE";
    public static final String PLEASE_SWIPE_YOUR_CARD_TO_LOGIN_AS_A_DIFFERENT_USER = "PLEASE_SWIPE_YOUR_CARD_TO_LOGIN_AS_A_DIFFERENT_USER";
    public static final String PORT_MELBOURNE = "PORT_MELBOURNE";
    public static final String POST = "POST";
    public static final String REALLY_LONG_STREET_NAME = "REALLY_LONG_STREET_NAME";
    public static final String ROOM_APT = "ROOM_APT";
    public static final String SELECT = "SELECT";

    
    
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_ADD_CUSTOMERS = "YOU_DO_NOT_HAVE_PERMISSION_TO_ADD_CUSTOMERS";
    
    // DTI
    public static final String ALLOW_ANYWAY_QUESTIONMARK = "ALLOW_ANYWAY_QUESTIONMARK";
    public static final String ALLOW_OVERSOLD_ITEMS_QUESTIONMARK = "ALLOW_OVERSOLD_ITEMS_QUESTIONMARK";
    public static final String ALLOW_OVERSOLT_ITEM_QUESTIONMARK = "ALLOW_OVERSOLT_ITEM_QUESTIONMARK";
    public static final String CANNOT_LOCK_ACCOUNT = "CANNOT_LOCK_ACCOUNT";
    public static final String COMMA_ALLOW_ANYWAY_QUESTIONMARK = "COMMA_ALLOW_ANYWAY_QUESTIONMARK";
    public static final String COMMA_DO_YOU_WANT_TO_CLEAR_IT_QUESTIONMARK = "COMMA_DO_YOU_WANT_TO_CLEAR_IT_QUESTIONMARK";
    public static final String IS_LOCKED_AND_CANNOT_BE_PRINTED = "IS_LOCKED_AND_CANNOT_BE_PRINTED";
    public static final String OVERSOLD_ITEM = "OVERSOLD_ITEM";
    public static final String OVERSOLD_ITEMS = "OVERSOLD_ITEMS";
    public static final String PRINT_JOB_CANCELLED = "PRINT_JOB_CANCELLED";
    public static final String REMAINING_STOCK_TO_SELL = "REMAINING_STOCK_TO_SELL";
    /**
     * Unlike REMAINING_STOCK_TO_SELL just above, this constant holds the empty string and so
     * equals the other empty-valued constants. The matching prefix of the two names does not give
     * them related values.
     */
    public static final String REMAINING_STOCK_TO_SELL_THE_FOLLOWING_ITEMS = "";
    public static final String RESET_STOCK_COUNT_DOWN = "RESET_STOCK_COUNT_DOWN";
    public static final String THAT_ACCOUNT_CANNOT_BE_LOCKED = "THAT_ACCOUNT_CANNOT_BE_LOCKED";
    public static final String THAT_ACCOUNT_IS_CURRENTLY_IN_USE_BY = "THAT_ACCOUNT_IS_CURRENTLY_IN_USE_BY";
    public static final String THERE_IS_NOT_ENOUGH = "THERE_IS_NOT_ENOUGH";
    public static final String THERE_IS_NOT_ENOUGH_REMAINING_STOCK_TO_SELL = "THERE_IS_NOT_ENOUGH_REMAINING_STOCK_TO_SELL";
   
    //Termial.java
    public static final String INVALID_PIN_NUMBER = "INVALID_PIN_NUMBER";
    
    public static final String NETWORK_STATUS = "NETWORK_STATUS";

    public static final String UPDATING_ETC = "UPDATING_ETC";

    // Job Status panel
    public static final String ARE = "ARE";
    /**
     * THERE, ARE and the two PENDING values are separate strings. Any phrase built from them, and
     * any choice between IS_ONE_NEW_ONLINE_ORDER_PENDING for a count of 1 and
     * NEW_ONLINE_ORDERS_PENDING for 2 or more, is made outside this class.
     */
    public static final String IS_ONE_NEW_ONLINE_ORDER_PENDING = "IS_ONE_NEW_ONLINE_ORDER_PENDING";
    public static final String LOGIN = "LOGIN";
    /**
     * MESSAGE_OF_THE_DAY_CAPITALD and MESSAGE_OF_THE_DAY are distinct values. The suffix is in the
     * text, so the two do not compare equal.
     */
    public static final String MESSAGE_OF_THE_DAY_CAPITALD = "MESSAGE_OF_THE_DAY_CAPITALD";
    public static final String NEW_ONLINE_ORDER = "NEW_ONLINE_ORDER";
    public static final String NEW_ONLINE_ORDERS_PENDING = "NEW_ONLINE_ORDERS_PENDING";
    public static final String THERE = "THERE";
    public static final String WAITERMATE_VERSION = "WAITERMATE_VERSION";
    
    
    //Builder Screen 
    public static final String INGREDIENTS = "INGREDIENTS";
    
    //IngredientScreen
    public static final String CHOOSE_A_PRICE_LEVEL = "CHOOSE_A_PRICE_LEVEL";
    public static final String MULTIPLIER = "MULTIPLIER";
    public static final String SELECT_AN_INGREDIENT_TO_ADD = "SELECT_AN_INGREDIENT_TO_ADD";
    /**
     * THERE_ARE_NO_PLUSES_FOR_THIS_ITEM here and THERE_ARE_NO_MINUSES_FOR_THIS_ITEM near the end
     * are a pair declared far apart. MULTIPLIER above is a label and holds no factor.
     */
    public static final String THERE_ARE_NO_PLUSES_FOR_THIS_ITEM = "THERE_ARE_NO_PLUSES_FOR_THIS_ITEM";
    
    
    //BarcodeScreen
    public static final String ITEM_BARCODE = "ITEM_BARCODE";
    /**
     * ITEM_BARCODE and ITEM_BARCODES are singular and plural values, and the
     * TO_ADD_A_BARCODE_..._1 and _2 parts are two more strings that this class does not join.
     */
    public static final String ITEM_BARCODES = "ITEM_BARCODES";
    public static final String MANUAL_BARCODE_ENTRY = "MANUAL_BARCODE_ENTRY";
    public static final String TO_ADD_A_BARCODE_SWIPE_THE_ITEM_OR_ENTER_THE_BARCODE_MANUALLY_1 = "TO_ADD_A_BARCODE_SWIPE_THE_ITEM_OR_ENTER_THE_BARCODE_MANUALLY_1";
    public static final String TO_ADD_A_BARCODE_SWIPE_THE_ITEM_OR_ENTER_THE_BARCODE_MANUALLY_2 = "TO_ADD_A_BARCODE_SWIPE_THE_ITEM_OR_ENTER_THE_BARCODE_MANUALLY_2";
    
    
    //AndroidStockControlScreen
    public static final String PRICE_EX_TAX = "PRICE_EX_TAX";
    /**
     * PRICE_EX_TAX, COGS_EX_TAX, GP_MARGIN and GROSS_PROFIT are labels only. No prices, costs or
     * margins are calculated here.
     */
    public static final String BARCODE = "BARCODE";
    public static final String CANNOT_DELETE = "CANNOT_DELETE";
    public static final String COGS_EX_TAX = "COGS_EX_TAX";
    public static final String CONTROL_INFO = "CONTROL_INFO";
    public static final String COUNT = "COUNT";
    public static final String GP_MARGIN = "GP_MARGIN";
    public static final String GROSS_PROFIT = "GROSS_PROFIT";
    public static final String INVALID_SEAT_NUMBER  = "INVALID_SEAT_NUMBER";
    public static final String ITEM_NOTES = "ITEM_NOTES";
    public static final String MINUS = "MINUS";
    public static final String NO_INGREDIENTS_SET = "NO_INGREDIENTS_SET";
    /**
     * NO_INGREDIENTS_SET_ keeps its trailing underscore, so it is one character longer than
     * NO_INGREDIENTS_SET and not equal to it. ON_HAND_DASH names a dash in words and holds no '-'.
     */
    public static final String NO_INGREDIENTS_SET_ = "NO_INGREDIENTS_SET_";
    public static final String NO_LONGER_AVAILABLE_AT_THIS_PRICE_LEVEL = "NO_LONGER_AVAILABLE_AT_THIS_PRICE_LEVEL";
    public static final String NO_OPTIONS_CHOSEN = "NO_OPTIONS_CHOSEN";
    public static final String NOTES = "NOTES";
    public static final String ON_HAND_ALL_AREAS = "ON_HAND_ALL_AREAS";
    public static final String ON_HAND_DASH = "ON_HAND_DASH";
    public static final String OPTIONS = "OPTIONS";
    public static final String PLUS = "PLUS";
    public static final String PLUSES_AND_MINUSES = "PLUSES_AND_MINUSES";
    public static final String PRICE_LEVEL = "PRICE_LEVEL";
    public static final String PRINT_RECIPE = "PRINT_RECIPE";
    public static final String PROCEDURE = "PROCEDURE";
    public static final String QUANTITY = "QUANTITY";
    public static final String RECIPE = "RECIPE";
    public static final String REMOVABLE_INGREDIENTS = "REMOVABLE_INGREDIENTS";
    public static final String REMOVE_INGREDIENTS = "REMOVE_INGREDIENTS";
    public static final String SELECT_PLUS_OR_MINUS_TO_MODIFY_THIS_ITEM = "SELECT_PLUS_OR_MINUS_TO_MODIFY_THIS_ITEM";
    public static final String SPLIT = "SPLIT";
    public static final String STOCK = "STOCK";
    /**
     * STOCK_CONTROL_INFO, STOCK_CONTROL_INFORMATION and CONTROL_INFO are three separate values.
     * The full and abbreviated forms are not aliases.
     */
    public static final String STOCK_CONTROL_INFO = "STOCK_CONTROL_INFO";
    public static final String STOCK_CONTROL_INFORMATION = "STOCK_CONTROL_INFORMATION";
    public static final String YOU_DO_NOT_HAVE_PERMISSION_TO_REMOVE_PRINTED_ITEMS = "YOU_DO_NOT_HAVE_PERMISSION_TO_REMOVE_PRINTED_ITEMS";
    
    //ModifyOrder
    public static final String BREAK_COMBO = "BREAK_COMBO";
    public static final String COMPONENTS = "COMPONENTS";
    public static final String FOR_THIS_TABLE = "FOR_THIS_TABLE";
    public static final String SELECT_A_PORTION_TO_EDIT = "SELECT_A_PORTION_TO_EDIT";
    public static final String THERE_IS_NO_SEAT_NUMBER = "THERE_IS_NO_SEAT_NUMBER";
    
    //Price Screen (OMMobileClient)
    public static final String ENTER_NEW_PRICE_FOR_ITEM = "ENTER_NEW_PRICE_FOR_ITEM";
    /**
     * PRICE is distinct from PRICES, PRICE_LEVEL and PRICE_COLON.
     * MAKE_CHANGE_PERMANENT_FOR_PRICE_LEVEL is a label and changes no price itself.
     */
    public static final String MAKE_CHANGE_PERMANENT_FOR_PRICE_LEVEL = "MAKE_CHANGE_PERMANENT_FOR_PRICE_LEVEL";
    public static final String PRICE = "PRICE";
    public static final String SALES_ITEM_PRICE_CHANGED = "SALES_ITEM_PRICE_CHANGED";
    
    //Stock Screen (OMMobileClient)
    public static final String CHECK_YOUR_COUNT_AND_RETRY = "CHECK_YOUR_COUNT_AND_RETRY";
    /**
     * CONCURRENT_MODIFICATION is text only and has no link to
     * java.util.ConcurrentModificationException. Nothing in this class detects concurrent edits.
     */
    public static final String CONCURRENT_MODIFICATION = "CONCURRENT_MODIFICATION";
    public static final String ENTER_NEW_STOCK_COUNT_FOR_ITEM = "ENTER_NEW_STOCK_COUNT_FOR_ITEM";
    public static final String INCLUDE_CURRENT_ORDERED_QUANTITY = "INCLUDE_CURRENT_ORDERED_QUANTITY";
    public static final String INCLUDE_CURRENT_ORDERED_QUANTITY_QUESTIONMARK = "INCLUDE_CURRENT_ORDERED_QUANTITY_QUESTIONMARK";
    public static final String STOCK_COUNT_ENABLED = "STOCK_COUNT_ENABLED";
    public static final String THIS_STOCK_COUNT_HAS_BEEN_CHANGED_AT_THE_SAME_TIME_BY_SOMEONE_ELSE = "THIS_STOCK_COUNT_HAS_BEEN_CHANGED_AT_THE_SAME_TIME_BY_SOMEONE_ELSE";
    public static final String ZERO_STOCK = "ZERO_STOCK";
    
    //Specific Stock Control Screens
    public static final String SELECT_INGREDIENT_TO_REMOVE = "SELECT_INGREDIENT_TO_REMOVE";
    public static final String THERE_ARE_NO_MINUSES_FOR_THIS_ITEM = "THERE_ARE_NO_MINUSES_FOR_THIS_ITEM";

  /**
   * _PRICES keeps its leading underscore in the value and is therefore distinct from PRICES and
   * PRICES_CAPITAL. ACC_ADMIN is likewise separate from ACCOUNT_ADMIN.
   */
  public static final String _PRICES = "_PRICES";    
  public static final String ACC_ADMIN = "ACC_ADMIN";
  public static final String ACCOUNT_HAS_MOVED_TO_ANOTHER_TERMINAL = "ACCOUNT_HAS_MOVED_TO_ANOTHER_TERMINAL";
  public static final String ALREADY_LOGGED = "ALREADY_LOGGED";
  /**
   * The card-scheme labels in this block are ordinary text values. They hold no routing or payment
   * logic, and each compares equal only to its own uppercase name.
   */
  public static final String AMEX = "AMEX";
  public static final String CANNOT_TRANSFER_TO_TAB = "CANNOT_TRANSFER_TO_TAB";
  public static final String CHANGE = "CHANGE";
  public static final String CHEAPEST_PRICES = "CHEAPEST_PRICES";
  public static final String COMBO = "COMBO";
  public static final String CREATE_MORE_QUICKSALES = "CREATE_MORE_QUICKSALES";
  public static final String CUSTOMER_MESSAGE = "CUSTOMER_MESSAGE";
  public static final String DINE_IN = "DINE_IN";
  public static final String DINERS = "DINERS";
  /**
   * DIS and SUR are three-letter values separate from DISCOUNT and SURCHARGE. A comparison against
   * one form does not match the other.
   */
  public static final String DIS = "DIS";
  public static final String DOWNLOAD = "DOWNLOAD";
  public static final String EFTPOS = "EFTPOS";
  public static final String INACTIVE_CARD = "INACTIVE_CARD";
  public static final String LOG_OFF = "LOG_OFF";
  public static final String LOYALTY = "LOYALTY";
  public static final String MASTERCARD = "MASTERCARD";
  public static final String NO_GUI_CONFIGURATION = "NO_GUI_CONFIGURATION";
  public static final String NO_GUI_CONFIGURATION_FOUND_FOR_THIS_QUICK_SALE = "NO_GUI_CONFIGURATION_FOUND_FOR_THIS_QUICK_SALE";
  public static final String ORDER_INFO = "ORDER_INFO";
  /**
   * PAID, _PAID and AMOUNT_PAID are three distinct values, as are HAS_BEEN_PAID and NOT_PAID
   * earlier. The underscore and prefixes are part of each string.
   */
  public static final String PAID = "PAID";
  public static final String PAY_TO_CARD = "PAY_TO_CARD";
  public static final String PLEASE_SWIPE_CARD_TO_LOGON = "PLEASE_SWIPE_CARD_TO_LOGON";
  public static final String PREV_SALES = "PREV_SALES";
  public static final String PREVIOUS_ACCOUNTS = "PREVIOUS_ACCOUNTS"; 
  
  public static final String PRINT_LAST = "PRINT_LAST";
  public static final String QUICK_DEBTOR = "QUICK_DEBTOR";
  public static final String QUICK_EFTPOS = "QUICK_EFTPOS";
  public static final String QUICK_PAY = "QUICK_PAY";
  public static final String QUICK_SALE = "QUICK_SALE";
  public static final String QUICK_SALE_IS_LOCKED_BY = "QUICK_SALE_IS_LOCKED_BY";
  public static final String QUICKSALE_CLOSED = "QUICKSALE_CLOSED";
  public static final String SELECT_A_MENU_GROUP_TO_BEGIN_ORDERING = "SELECT_A_MENU_GROUP_TO_BEGIN_ORDERING";
  public static final String SET_ONE_UP_IN_OFFICEMATE = "SET_ONE_UP_IN_OFFICEMATE";
  public static final String SUR = "SUR";
  public static final String TAB_DEBTOR = "TAB_DEBTOR";
  public static final String TAKEAWAY = "TAKEAWAY";
  public static final String TENDERED = "TENDERED";
  public static final String THAT_CARD_HAS_BEEN_SET_TO_INACTIVE = "THAT_CARD_HAS_BEEN_SET_TO_INACTIVE";
  public static final String THE_SALE_WAS_CLOSED_ON_ANOTHER_TERMINAL_PRIOR_TO_DOWNLOAD = "THE_SALE_WAS_CLOSED_ON_ANOTHER_TERMINAL_PRIOR_TO_DOWNLOAD";
  
  public static final String TRANSFER = "TRANSFER";
  public static final String VISA = "VISA";
  public static final String YOU_HAVE_QUICKSALE_ACCOUNTS_ON_ANOTHER_TERMINAL_1 = "YOU_HAVE_QUICKSALE_ACCOUNTS_ON_ANOTHER_TERMINAL_1";
  public static final String YOU_HAVE_QUICKSALE_ACCOUNTS_ON_ANOTHER_TERMINAL_2 = "YOU_HAVE_QUICKSALE_ACCOUNTS_ON_ANOTHER_TERMINAL_2";
  
  public static final String CUSTOMER_DEBTORS = "CUSTOMER_DEBTORS";
  public static final String ROOM_ACCOUNTS = "ROOM_ACCOUNTS";
  public static final String SELECT_DEBTOR_TYPE = "SELECT_DEBTOR_TYPE";
  public static final String TABS = "TABS";
   public static final String _ITEM  = "_ITEM";
   public static final String IS_CURRENTLY_LOCKED_TO_ANOTHER_USER = "IS_CURRENTLY_LOCKED_TO_ANOTHER_USER";
   public static final String THE_CURRENT_BARTAB_FOR = "THE_CURRENT_BARTAB_FOR";
   /**
    * UPDATED_FULLSTOP names its period in words and holds no '.' character, so it is not UPDATED
    * with a full stop appended. The two are separate values.
    */
   public static final String UPDATED_FULLSTOP = "UPDATED_FULLSTOP";
  public static final String ADD_NOTE = "ADD_NOTE";
  public static final String AMOUNT_ENTRY = "AMOUNT_ENTRY";
  public static final String VALUE_DEPOSITED = "VALUE_DEPOSITED";
  public static final String CURRENT_VALUE = "CURRENT_VALUE";
  public static final String AMOUNT_TENDERED = "AMOUNT_TENDERED";
  public static final String AMOUNT_CHARGEABLE = "AMOUNT_CHARGEABLE";
  public static final String BALANCE = "BALANCE";
  public static final String CASH_CAPITAL = "CASH_CAPITAL";
  public static final String VOUCHER_TOPUP = "VOUCHER_TOPUP";
  /**
   * DOLLAR_ZERO_DOT_ZERO is 20 characters of words with no '$' sign or digits. Double.parseDouble
   * on it throws NumberFormatException, so it cannot serve as a numeric default.
   */
  public static final String DOLLAR_ZERO_DOT_ZERO = "DOLLAR_ZERO_DOT_ZERO";
  /**
   * SUBTOTAL here and SUB_TOTAL a few fields below are separate values that differ by one
   * underscore, and they do not compare equal.
   */
  public static final String SUBTOTAL = "SUBTOTAL";
  public static final String TIP = "TIP";
  public static final String EXPIRY_DATE = "EXPIRY_DATE";
  public static final String DOES_NOT_EXPIRE = "DOES_NOT_EXPIRE";
  public static final String NO_EXPIRY_DATE = "NO_EXPIRY_DATE";
  public static final String TABLE = "TABLE";
  public static final String TABLES = "TABLES";
  public static final String PHONE_WITH_DELIVERY = "PHONE_WITH_DELIVERY";
  public static final String DRIVE_THRU = "DRIVE_THRU";
  public static final String BAR_TABS = "BAR_TABS";
  public static final String DEBTORS="DEBTORS";
  public static final String ONLINE="ONLINE";
  public static final String CUSTOMERS="CUSTOMERS";
  /**
   * DOLLAR_SIGN holds its name as text and contains no '$'. PRICE_PATTERN likewise holds its own
   * name, not a number-format pattern.
   */
  public static final String DOLLAR_SIGN = "DOLLAR_SIGN";
  public static final String PRICE_PATTERN = "PRICE_PATTERN";
  public static final String SUB_TOTAL = "SUB_TOTAL";
  public static final String CASH_OUT = "CASH_OUT";
  public static final String CASH__OUT = "CASH__OUT";
  public static final String CANNOT_DETERMINE_PAYMENT_UNIT = "CANNOT_DETERMINE_PAYMENT_UNIT";
  public static final String CANNOT_PERFORM_ZERO_DOLLAR_TRANSACTION = "CANNOT_PERFORM_ZERO_DOLLAR_TRANSACTION";
  public static final String CANNOT_REFUND_CASHOUT = "CANNOT_REFUND_CASHOUT";
  public static final String CASHOUTS_CANNOT_BE_REFUNDED = "CASHOUTS_CANNOT_BE_REFUNDED";

  
  /**
   * The EFTPOS short codes from EFTPOS_BUSY to EFTPOS_CANCEL_FAILED sit beside longer
   * sentence-style values, such as EFTPOS_DECLINED with
   * THE_EFTPOS_TRANSACTION_WAS_DECLINED_BY_THE_BANK. Each is stored separately, and none is
   * derived from another.
   */
  public static final String EFTPOS_BUSY = "EFTPOS_BUSY";
  public static final String EFTPOS_CANCELLED = "EFTPOS_CANCELLED";
  public static final String EFTPOS_DECLINED = "EFTPOS_DECLINED";
  public static final String EFTPOS_NOT_CONNECTED = "EFTPOS_NOT_CONNECTED";
  public static final String EFTPOS_CANCEL_FAILED = "EFTPOS_CANCEL_FAILED";
  public static final String FAILED_TO_CANCEL_THE_EFTPOS_TRANSACTION = "FAILED_TO_CANCEL_THE_EFTPOS_TRANSACTION";
  public static final String EFTPOS_TRANSACTIONS_MUST_BE_FOR_A_PAYABLE_OBJECT = "EFTPOS_TRANSACTIONS_MUST_BE_FOR_A_PAYABLE_OBJECT";
  public static final String FINANCE_UNIT_COULD_NOT_BE_DETERMINED_DEFAULT_TO_SAVINGS = "FINANCE_UNIT_COULD_NOT_BE_DETERMINED_DEFAULT_TO_SAVINGS";
  public static final String NO_PAYABLE_OBJECT = "NO_PAYABLE_OBJECT";
  public static final String OFFLINE_EFTPOS = "OFFLINE_EFTPOS"; 
  public static final String PERFORM_OFFLINE = "PERFORM_OFFLINE"; 
  public static final String PLEASE_CONTACT_YOUR_EFTPOS_PROVIDER_FOR_FURTHER_INFORMATION = "PLEASE_CONTACT_YOUR_EFTPOS_PROVIDER_FOR_FURTHER_INFORMATION";
  public static final String PLEASE_FOLLOW_PROMPTS_ON_EFTPOS_MACHINE = "PLEASE_FOLLOW_PROMPTS_ON_EFTPOS_MACHINE";
  public static final String PLEASE_HOLD_CARD_AGAINST_READER_TO_PAY = "PLEASE_HOLD_CARD_AGAINST_READER_TO_PAY";
  public static final String QUICK_EFTPOS_UNAVAILABLE = "QUICK_EFTPOS_UNAVAILABLE";
  public static final String REFUND_COMPLETE = "REFUND_COMPLETE";
  public static final String THE_EFTPOS_TRANSACTION_WAS_CANCELLED_BY_THE_USER = "THE_EFTPOS_TRANSACTION_WAS_CANCELLED_BY_THE_USER";
  public static final String THE_EFTPOS_TRANSACTION_WAS_DECLINED_BY_THE_BANK = "THE_EFTPOS_TRANSACTION_WAS_DECLINED_BY_THE_BANK";
  /**
   * THE_EFTPOS_TRANSACTION_WAS_REJECTED_BY_THE_BANK and THE_EFTPOS_WAS_REJECTED_BY_THE_BANK differ
   * by one word and hold different values. They are not interchangeable in a comparison.
   */
  public static final String THE_EFTPOS_TRANSACTION_WAS_REJECTED_BY_THE_BANK = "THE_EFTPOS_TRANSACTION_WAS_REJECTED_BY_THE_BANK";
  public static final String THE_EFTPOS_WAS_REJECTED_BY_THE_BANK = "THE_EFTPOS_WAS_REJECTED_BY_THE_BANK";
  public static final String THE_TRANSACTION_HAS_BEEN_REFUNDED_SUCCESSFULLY = "THE_TRANSACTION_HAS_BEEN_REFUNDED_SUCCESSFULLY";
  public static final String TYPE_NOTE = "TYPE_NOTE";
  
  public static final String ZERO_DOLLAR_TRANSACTIONS_ARE_NOT_PERMITTED = "ZERO_DOLLAR_TRANSACTIONS_ARE_NOT_PERMITTED";
  public static final String PLEASE_REPORT_THIS_TO_MELVEFEN = "PLEASE_REPORT_THIS_TO_MELVEFEN";
  public static final String NITROSKYZER_CONTROL_PANEL_STRING = "NITROSKYZER_CONTROL_PANEL_STRING";
  
  public static final String NEXT_CUSTOMER = "NEXT_CUSTOMER";
  
  /**
   * _WAYS keeps its leading underscore and holds no number. Any count placed before it comes from
   * outside this class.
   */
  public static final String _WAYS = "_WAYS";
  
  /**
   * ADVANCED_SPLIT, EQUAL_SPLIT, SPLIT_BILL, AUTO_SPLIT_BILL and PERCENTAGE_SPLIT_BILL are labels
   * only. No bill is divided and no shares are computed here, so SELECT_NUMBER_OF_WAYS_TO_SPLIT
   * sets no upper or lower bound.
   */
  public static final String ADVANCED_SPLIT = "ADVANCED_SPLIT"; 
  public static final String EQUAL_SPLIT = "EQUAL_SPLIT";
  public static final String SELECT_NUMBER_OF_WAYS_TO_SPLIT = "SELECT_NUMBER_OF_WAYS_TO_SPLIT";
  public static final String SPLIT_BILL = "SPLIT_BILL";
  public static final String YOU_MUST_SELECT_AT_LEAST_ONE_CUSTOMER_TO_CONTINUE = "YOU_MUST_SELECT_AT_LEAST_ONE_CUSTOMER_TO_CONTINUE"; 
  /**
   * _AMOUNT, _DUE, _PAID and _TOTAL form a family whose leading underscore is part of each value.
   * They are distinct from AMOUNT, DUE, PAID and TOTAL.
   */
  public static final String _AMOUNT = "_AMOUNT";
  public static final String ADD = "ADD";
  public static final String CUSTOM = "CUSTOM";
  /**
   * The double underscore in EXISTING_ADJUSTMENTS__PRESS_TO_REMOVE is kept in the value. The
   * string contains PRESS_TO_REMOVE as a substring but is not equal to it.
   */
  public static final String EXISTING_ADJUSTMENTS__PRESS_TO_REMOVE = "EXISTING_ADJUSTMENTS__PRESS_TO_REMOVE";
  public static final String WHAT_IS_THE_REASON_FOR_THIS_DISCOUNT = "WHAT_IS_THE_REASON_FOR_THIS_DISCOUNT";
  public static final String _DUE = "_DUE";
  public static final String _PAID = "_PAID";
  public static final String _TOTAL = "_TOTAL";
  
  public static final String ACCOUNT_DISCOUNT = "ACCOUNT_DISCOUNT";
  /**
   * The extra spaces before the equals sign in this and nearby declarations are layout only and do
   * not change any compiled value.
   */
  public static final String ACCOUNT_BALANCE  = "ACCOUNT_BALANCE";
  public static final String ADD_TIP = "ADD_TIP";
  public static final String AMOUNT_DUE    = "AMOUNT_DUE";
  public static final String AMOUNT_PAID  = "AMOUNT_PAID";
  public static final String APPLY_PREVIOUS_TRANSCTION  = "APPLY_PREVIOUS_TRANSCTION";
  public static final String AUTO_SPLIT_BILL = "AUTO_SPLIT_BILL"; 
  /**
   * CASH, CREDIT, DEBIT, SINGLE_CARD, MOTO and WEB are payment-type labels held as text. They are
   * not an enum, so the compiler does not check that a switch over them covers each case.
   */
  public static final String CASH = "CASH";
  public static final String CREDIT = "CREDIT"; 
  public static final String CUSTOMER_ACCOUNT = "CUSTOMER_ACCOUNT"; 
  public static final String DEBIT = "DEBIT";  
  public static final String SINGLE_CARD = "SINGLE_CARD";
  public static final String MOTO = "MOTO";
  public static final String WEB = "WEB";
  public static final String PAYPAL = "PAYPAL";
  public static final String ITEM_DISCOUNT = "ITEM_DISCOUNT";
  public static final String PERCENTAGE_SPLIT_BILL = "PERCENTAGE_SPLIT_BILL"; 
  public static final String PLEASE_SELECT_PAYMENT_METHOD = "PLEASE_SELECT_PAYMENT_METHOD"; 
  public static final String PRINT_EFTPOS_DOCKETS = "PRINT_EFTPOS_DOCKETS"; 
  public static final String ROOM_ACCOUNT = "ROOM_ACCOUNT"; 
  public static final String TOTALS = "TOTALS";
  public static final String TRANSACTIONS = "TRANSACTIONS";
  public static final String TRANSFER_TO_TAB = "TRANSFER_TO_TAB";
  
  public static final String SELECT_ITEMS_FOR_BILL  = "SELECT_ITEMS_FOR_BILL";
  
  
  // Voucher Admin Literals
  
  public static final String CREDIT_CAPITAL = "CREDIT_CAPITAL";  
  public static final String DEBIT_CAPITAL = "DEBIT_CAPITAL";
  public static final String CARD_CAPITAL = "CARD_CAPITAL";
  public static final String PAYPAL_CAPITAL = "PAYPAL_CAPITAL";
  public static final String QUICK_TOPUP = "QUICK_TOPUP";
  
  //Account Action adjustment action literals
  public static final String CANNOT_ADD_CUSTOMER_CARD_WHILE_OFFLINE = "CANNOT_ADD_CUSTOMER_CARD_WHILE_OFFLINE";     

  /**
   * This value is "Reverse Refund", with mixed case and a space, where nearly all its neighbours
   * repeat their uppercase name. REVERSE_REFUND.equals("REVERSE_REFUND") is false, and the value
   * is 14 characters long.
   */
  public static final String REVERSE_REFUND = "Reverse Refund";
  public static final String ROUNDING = "ROUNDING";
  
  // SeatScreen Literals
  public static final String ENTER_SEAT_QUANTITIES = "ENTER_SEAT_QUANTITIES";
  
  //Ordermatemaint literals
  public static final String INTEGRATION = "INTEGRATION";
  
//Literals Specific To FASTCOVERS
  public static final String ALL_COVERS = "ALL_COVERS";  
  /**
   * COVER, COVERS, ALL_COVERS and NUMBER_OF_COVERS are separate values. NUMBER_OF_SEATS and SEAT
   * are distinct from all of them.
   */
  public static final String COVER = "COVER";
  public static final String COVERS = "COVERS";
  public static final String NUMBER_OF_COVERS = "NUMBER_OF_COVERS"; 
  public static final String NUMBER_OF_SEATS = "NUMBER_OF_SEATS";
  public static final String PLEASE_ENTER_COVERS_AND_SEATS = "PLEASE_ENTER_COVERS_AND_SEATS"; 
  /**
   * CANNOT_BE_MORE_COVERS_THAN_SEATS states a rule as text only. This class compares no numbers,
   * so the check that covers do not exceed seats has to live in the calling code.
   */
  public static final String CANNOT_BE_MORE_COVERS_THAN_SEATS = "CANNOT_BE_MORE_COVERS_THAN_SEATS";  
  public static final String ASSIGN_TO_TABLE = "ASSIGN_TO_TABLE";  
  
  public static final String BASE_PRICES_ENABLED = "BASE_PRICES_ENABLED";
  public static final String REMAINING_BALANCE = "REMAINING_BALANCE";
  
  //TERMS_AND_CONDITION SCREEN
  public static final String ACCEPT_TERMS = "ACCEPT_TERMS";  
  /**
   * EULA_FOUND_AT holds no location, and MELVEFEN_EULA holds its name. EULA_TEXT near the end of
   * the class holds only its own name as well, not the agreement text.
   */
  public static final String MELVEFEN_EULA = "MELVEFEN_EULA";  
  public static final String EULA_FOUND_AT = "EULA_FOUND_AT";
  
  //EFTPOS PAIRING literals
  public static final String BLANK_OPTION = "BLANK_OPTION";
  /**
   * BLANK_OPTION holds the twelve characters of its name, not an empty string, so it is not equal
   * to the empty-valued constants earlier in the class.
   */
  public static final String PAIR_EFTPOS = "PAIR_EFTPOS";

  /**
   * The delivery messages come as TITLE and MSG pairs, with an extra TITLE_RETRY form. Each of the
   * five is a separate value.
   */
  public static final String DTI_DELIVERY_CANT_ASSIGN_UNPAID_TITLE = "DTI_DELIVERY_CANT_ASSIGN_UNPAID_TITLE";
  public static final String DTI_DELIVERY_CANT_ASSIGN_UNPAID_MSG = "DTI_DELIVERY_CANT_ASSIGN_UNPAID_MSG";
  public static final String DTI_DELIVERY_GENERIC_ERROR_TITLE = "DTI_DELIVERY_GENERIC_ERROR_TITLE";
  public static final String DTI_DELIVERY_GENERIC_ERROR_TITLE_RETRY = "DTI_DELIVERY_GENERIC_ERROR_TITLE_RETRY";
  public static final String DTI_DELIVERY_GENERIC_ERROR_MSG = "DTI_DELIVERY_GENERIC_ERROR_MSG";

  //Reservation Screen Seating Settings
  public static final String BOOKING_DURATION = "BOOKING_DURATION";
  /**
   * BOOKING_DURATION and DURATION_FOR_SEATING are labels and hold no duration.
   */
  public static final String DURATION_FOR_SEATING = "DURATION_FOR_SEATING";
  
  //IntegrationModuleLinkScreen
  public static final String SUCCESS = "SUCCESS";
  /**
   * These three values are readable sentences rather than copies of their names. Code that assumes
   * each value is an uppercase key, for example by testing value.equals(value.toUpperCase()),
   * finds them different; "User is linked to store successfully" is 36 characters.
   */
  public static final String USER_STORE_LINK_SUCESS = "User is linked to store successfully";
  public static final String USER_STORE_LINK_FAILED = "Linking to store failed";
  public static final String INCORRECT_EMAIL_FORMAT = "Email format is incorrect";
  public static final String STORE_PLAY = "STORE_PLAY";
  

  @Deprecated public static final String ALL_SEATS = "ALL_SEATS";
  @Deprecated public static final String NUMBER_OF_PATRONS = "NUMBER_OF_PATRONS";
  @Deprecated public static final String PAX = "PAX";
  public static final String SEAT = "SEAT";

  /**
   * LAST_PRINTED and AGO hold words only. No time or elapsed interval is stored or computed in
   * this class.
   */
  public static final String LAST_PRINTED = "LAST_PRINTED";
  public static final String AGO = "AGO";

  //Pin Match related
  public static final String YES_IT_MATCHES = "YES_IT_MATCHES";
  /**
   * YES_IT_MATCHES and NO_IT_DOESNT are distinct from YES and NO. PAIR, UNPAIR, UNPAIRED,
   * NOT_PAIRED and PAIRED_AND_CONNECTED are further separate values, so a check on one pairing
   * label does not match another.
   */
  public static final String NO_IT_DOESNT = "NO_IT_DOESNT";
  public static final String MATCH_CODE_EFTPOS = "MATCH_CODE_EFTPOS";
  public static final String PAIRING_SUCCESSFUL = "PAIRING_SUCCESSFUL";
  public static final String PAIRING_FAILED = "PAIRING_FAILED";
  public static final String POS_ID = "POS_ID";
  public static final String EFTPOS_ADDRESS = "EFTPOS_ADDRESS";
  public static final String STATUS = "STATUS";
  public static final String PAIR = "PAIR";
  public static final String UNPAIR = "UNPAIR";
  public static final String PAIRED_AND_CONNECTED = "PAIRED_AND_CONNECTED";
  public static final String NOT_PAIRED = "NOT_PAIRED";
  public static final String SORRY_CONNECTED_PAIRED = "SORRY_CONNECTED_PAIRED";
  public static final String CONNECTING_TO_EFTPOS = "CONNECTING_TO_EFTPOS";
  public static final String NEGOTIATING_PAIRING = "NEGOTIATING_PAIRING";
  public static final String REQUEST_FOR_PAIRING = "REQUEST_FOR_PAIRING";
  public static final String PAIRING_CONNECTION_FAILED = "PAIRING_CONNECTION_FAILED";
  public static final String DOES_THE_CODE_MATCH = "DOES_THE_CODE_MATCH";
  public static final String ALSO_CONFIRM_ON_EFTPOS = "ALSO_CONFIRM_ON_EFTPOS";
  public static final String PRESS_ENTER_3_EFTPOS = "PRESS_ENTER_3_EFTPOS";
  public static final String UNPAIRED = "UNPAIRED";
  public static final String ACCEPT = "ACCEPT";
  
  //Assembly Screen
  public static final String ASSEMBLY_SETTLE_BUTTON_STRING = "ASSEMBLY_SETTLE_BUTTON_STRING";
  /**
   * ASSEMBLY_SETTLE_BUTTON_STRING and ASSEMBLY_CONTROL_PANEL_STRING end in the word STRING, which
   * is part of their values. SETTLE and SETTLEMENT_DETAILS are separate.
   */
  public static final String ASSEMBLY_CONTROL_PANEL_STRING = "ASSEMBLY_CONTROL_PANEL_STRING";
  public static final String SETTLEMENT_DETAILS = "SETTLEMENT_DETAILS";
  public static final String SETTLE = "SETTLE";

  //EFTPOS Nitrogen
  public static final String IPADDRESS_CANT_BE_EMPTY = "IPADDRESS_CANT_BE_EMPTY";
  /**
   * These four values describe input checks as text only. None of the checks runs here, so the
   * rule each one names has to be enforced by whatever code validates the input.
   */
  public static final String EFTPOS_LABEL_CANT_BE_EMPTY = "EFTPOS_LABEL_CANT_BE_EMPTY";
  public static final String EFTPOS_LABEL_ALPHA_NUMERIC = "EFTPOS_LABEL_ALPHA_NUMERIC";  
  public static final String EFTPOS_IPADDRESS_INVALID_CHARACTERS = "EFTPOS_IPADDRESS_INVALID_CHARACTERS";  

  //EFTPOS Socket
  public static final String PAIRED_TRYING_TO_CONNECT = "PAIRED_TRYING_TO_CONNECT";
  
  /**
   * STATES is distinct from STATE in the address group and from TABLE_STATE. The plural is its own
   * string.
   */
  public static final String STATES = "STATES";
  
  //User storelink and storeid screen
  public static final String STORE_ID = "STORE_ID";
  /**
   * STORE_ID, ENTER_STORE_ID, ENTER_VALID_STOREID and SCREEN_SET_STORE_ID spell the store
   * identifier with and without an underscore, STORE_ID against STOREID. A search for one spelling
   * will not find the other.
   */
  public static final String LABEL = "LABEL";
  public static final String ENTER_STORE_ID = "ENTER_STORE_ID";
  public static final String VERIFY = "VERIFY";
  public static final String CLOSE = "CLOSE";
  public static final String SET = "SET"; 
  public static final String SCREEN_SET_STORE_ID = "SCREEN_SET_STORE_ID";
  public static final String STORE_ID_SUCCESS = "STORE_ID_SUCCESS";
  public static final String ENTER_VALID_STOREID = "ENTER_VALID_STOREID";
  public static final String CLICK_SET_BUTTON = "CLICK_SET_BUTTON";
  
  /**
   * GS_TITLE, GS_DESC and GS_URL repeat their names as values. GS_URL holds no address, so the
   * target it refers to is resolved outside this class.
   */
  public static final String GS_TITLE = "GS_TITLE";
  public static final String GS_DESC  = "GS_DESC";
  public static final String GS_URL = "GS_URL";
  /**
   * The three HELP_GUIDE_ fields hold shorter HG_ values instead of their own names, so
   * HELP_GUIDE_TITLE yields the eight-character "HG_TITLE". Text stored under these constants
   * carries the HG_ form, and a search for the field name's own spelling will not find it.
   */
  public static final String HELP_GUIDE_TITLE = "HG_TITLE";
  public static final String HELP_GUIDE_DESC = "HG_DESC";
  public static final String HELP_GUIDE_URL = "HG_URL";
  
  //OMCloudManagerHelpGuideTemplate literals
  public static final String SUPPORT_TICKET_TITLE = "ST_TITLE";
  /**
   * Like the HELP_GUIDE_ fields, the ST_ and PS_ fields here hold two-letter prefixed values
   * rather than their own names. OP_, PI_ and WN_ below keep value and name the same.
   */
  public static final String SUPPORT_TICKET_DESC = "ST_DESC";
  public static final String SUPPORT_TICKET_URL = "ST_URL";
  public static final String POS_SUPPLIES_TITLE = "PS_TITLE";
  public static final String POS_SUPPLIES_DESC = "PS_DESC";
  public static final String POS_SUPPLIES_URL = "PS_URL";
  public static final String OP_TITLE = "OP_TITLE";
  public static final String OP_DESC = "OP_DESC";  
  public static final String OP_URL = "OP_URL";
  public static final String PI_TITLE = "PI_TITLE";
  public static final String PI_DESC = "PI_DESC";
  public static final String PI_URL = "PI_URL";
  public static final String WN_TITLE = "WN_TITLE";
  public static final String WN_DESC = "WN_DESC";
  public static final String WN_URL = "WN_URL";
  //EULA text
  public static final String EULA_TEXT = "EULA_TEXT";
  
  //User Management related.
  public static final String LOGIN_FAILED = "LOGIN_FAILED";
  /**
   * BUTTON_NEW, BUTTON_EDIT, BUTTON_DELETE, BUTTON_SAVE and BUTTON_CANCEL are distinct from EDIT,
   * DELETE, SAVE and CANCEL elsewhere, because the BUTTON_ prefix is part of each value.
   * LOGIN_FAILED and LOGIN_USERNAME are likewise separate from LOGIN.
   */
  public static final String INCORRECT_USER_PASS = "INCORRECT_USER_PASS";
  public static final String LOGIN_USERNAME = "LOGIN_USERNAME";
  public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
  public static final String BUTTON_NEW = "BUTTON_NEW";
  public static final String BUTTON_EDIT = "BUTTON_EDIT";
  public static final String BUTTON_DELETE = "BUTTON_DELETE";
  public static final String BUTTON_SAVE = "BUTTON_SAVE";
  public static final String BUTTON_CANCEL = "BUTTON_CANCEL";
  public static final String AUTHORISED = "AUTHORISED";

  //Xero Integration Literals
  public static final String ORGANISATION = "ORGANISATION";
  /**
   * AUTH_SUCCESS and its failure counterpart below are separate from SUCCESS and AUTHORISED
   * elsewhere. NOT_SETUP and ORGANISATION are labels that hold no connection state.
   */
  public static final String CONNECT_TO_XERO = "CONNECT_TO_XERO";
  public static final String DISCONNECT_FROM_XERO = "DISCONNECT_FROM_XERO";
  public static final String NOT_SETUP = "NOT_SETUP";
  public static final String AUTH_SUCCESS = "AUTH_SUCCESS";
  public static final String XERO_AUTH_FAILED = "XERO_AUTH_FAILED";
  public static final String XERO_ERROR_MESSAGE = "XERO_ERROR_MESSAGE";
}
