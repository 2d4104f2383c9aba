/*
 * Australian English texts and country values, and the home of ENGLISH, the text table the other
 * bundles start from. ENGLISH is package-private and static, so OmBundle_ar_AE, OmBundle_en_NZ,
 * OmBundle_en_US, OmBundle_fa_IR, OmBundle_zh_CN and OmBundle_zh_TW each pass it as the first
 * table to join and list only their own overrides after it. A key added to ENGLISH therefore shows
 * up in English in every one of those bundles until a translation is listed there, and a key
 * removed from it makes getLiteralTranslated return null wherever no bundle lists that key itself.
 * Country values are kept out of ENGLISH so that no bundle takes Australian ones by accident.
 */
package melvefen.internationalization.bundles;

import java.util.Locale;

import melvefen.internationalization.base.LocalizationProvider;

/**
 * Australian English, and the English texts every other bundle starts from.
 */
public class OmBundle_en_AU extends LocalizationProvider {

    /**
     * The English text of every literal the program asks for. Country values (currency sign,
     * price pattern, tax name, states, rounding) are listed by each bundle itself.
     */
    static final Object[][] ENGLISH = {
        {"AUTH_SUCCESS", "The organisation was authorised successfully."},
        {"BLANK_OPTION", "(Blank)"},
        {"CANCEL", "Cancel"},
        {"CANNOT_DETERMINE_PAYMENT_UNIT", "Cannot determine payment unit"},
        {"COVER", "Cover"},
        {"COVERS", "Covers"},
        {"DTI_DELIVERY_CANT_ASSIGN_UNPAID_MSG", "Unpaid orders cannot be assigned to a driver and were skipped."},
        {"DTI_DELIVERY_CANT_ASSIGN_UNPAID_TITLE", "Unpaid orders skipped"},
        {"DTI_DELIVERY_GENERIC_ERROR_MSG", "The deliveries could not be assigned to "},
        {"DTI_DELIVERY_GENERIC_ERROR_TITLE", "Delivery assignment failed"},
        {"DTI_DELIVERY_GENERIC_ERROR_TITLE_RETRY", ". Try again?"},
        {"EFTPOS_CANCEL_FAILED", "EFTPOS cancel failed"},
        {"EFTPOS_IPADDRESS_INVALID_CHARACTERS", "The EFTPOS IP address contains invalid characters."},
        {"EFTPOS_LABEL_ALPHA_NUMERIC", "The EFTPOS label may only contain letters and numbers."},
        {"EFTPOS_LABEL_CANT_BE_EMPTY", "The EFTPOS label cannot be empty."},
        {"ERROR", "Error"},
        {"FAILED_TO_CANCEL_THE_EFTPOS_TRANSACTION", "Failed to cancel the EFTPOS transaction."},
        {"FINANCE_UNIT_COULD_NOT_BE_DETERMINED_DEFAULT_TO_SAVINGS", "The account type could not be determined, so Savings was used."},
        {"IPADDRESS_CANT_BE_EMPTY", "The IP address cannot be empty."},
        {"MATCH_CODE_EFTPOS", "Check that this code matches the one shown on the EFTPOS terminal."},
        {"NO", "No"},
        {"NO_IT_DOESNT", "No, it doesn't"},
        {"PLEASE_REPORT_THIS_TO_MELVEFEN", "Please report this to support."},
        {"REDEEMS", "Redeems"},
        {"REDEEM_REVERSALS", "Redeem Reversals"},
        {"REMAINING_BALANCE", "Remaining Balance"},
        {"SUCCESS", "Success"},
        {"TABLE", "Table"},
        {"TOPUPS", "Top-ups"},
        {"TOPUP_REVERSALS", "Top-up Reversals"},
        {"TOTAL", "Total"},
        {"XERO_AUTH_FAILED", "Authorising the Xero organisation failed."},
        {"XERO_ERROR_MESSAGE", "The organisation authorised does not match this request. Please try again."},
        {"YES", "Yes"},
        {"YES_IT_MATCHES", "Yes, it matches"},
        // EFTPOS terminal pairing and payment
        {"ALSO_CONFIRM_ON_EFTPOS", "Please also confirm the code on the EFTPOS terminal."},
        {"CONNECTING_TO_EFTPOS", "Connecting to EFTPOS..."},
        {"DOES_THE_CODE_MATCH", "Does the code match the one on the EFTPOS terminal?"},
        {"EFTPOS_ADDRESS", "EFTPOS Address"},
        {"EFTPOS_DISCONNECTED", "EFTPOS Disconnected"},
        {"EFTPOS_DISCONNECTED_MESSAGE", "The EFTPOS terminal is disconnected. Check its network connection."},
        {"EFTPOS_UNPAIRED_HEADER", "EFTPOS Unpaired"},
        {"EFTPOS_UNPAIRED_MESSAGE", "The EFTPOS terminal is no longer paired. Pair it again from the EFTPOS settings."},
        {"NEGOTIATING_PAIRING", "Negotiating pairing..."},
        {"NOT_PAIRED", "Not paired"},
        {"PAIR", "Pair"},
        {"PAIRED_AND_CONNECTED", "Paired and connected"},
        {"PAIRED_TRYING_TO_CONNECT", "Paired, trying to connect..."},
        {"PAIRING_CONNECTION_FAILED", "Pairing failed: could not connect to the EFTPOS terminal."},
        {"PAIRING_FAILED", "Pairing failed."},
        {"PAIRING_SUCCESSFUL", "Pairing successful."},
        {"POS_ID", "POS ID"},
        {"PRESENT_CARD_MESSAGE", "Please present the card on the EFTPOS terminal."},
        {"REQUEST_FOR_PAIRING", "Requesting pairing..."},
        {"RETRY", "Retry"},
        {"SIGNATURE_CONFIRMATION", "Signature Confirmation"},
        {"SIGNATURE_CONFIRMATION_QUESTION", "Does the customer's signature match the card?"},
        {"SORRY_CONNECTED_PAIRED", "Sorry, the EFTPOS terminal could not be paired and connected. Please try again."},
        {"STATUS", "Status"},
        {"TRANSACTION_CANCELLED", "Transaction cancelled."},
        {"TRANSACTION_CANCEL_ATTEMPT", "Attempting to cancel the transaction..."},
        {"TRANSACTION_CANCEL_REQUEST", "Cancel Requested"},
        {"TRANSACTION_CONFIRMATION", "Transaction Confirmation"},
        {"TRANSACTION_CONFIRMATION_QUESTION", "The result of the transaction is unknown. Check the EFTPOS terminal or its receipt: was the transaction approved?"},
        {"TRANSACTION_FAILED", "Transaction failed."},
        {"TRANSACTION_STARTED", "Transaction Started"},
        {"TRANSACTION_SUCCESS", "Transaction successful."},
        {"UNPAIR", "Unpair"},
        {"UNPAIRED", "Unpaired"},
    };

    /**
     * Every bundle has to list all five keys, because getStates casts STATES to String[] and
     * getDefaultRoundingAmount casts the rounding amount to Double. The amount must therefore be
     * written as a double literal such as 0.05: an int literal such as 1 would box to Integer and
     * the cast would fail. Read as a DecimalFormat pattern, PRICE_PATTERN shows 1234.5 as
     * $1,234.50.
     */
    private static final Object[][] COUNTRY = {
        {"DOLLAR_SIGN", "$"},
        {"PRICE_PATTERN", "$#,##0.00"},
        {"GST", "GST"},
        {STATES, new String[] {"ACT", "NSW", "NT", "QLD", "SA", "TAS", "VIC", "WA"}},
        // The smallest coin is 5 cents.
        {DEFAULT_ROUNDING_AMOUNT, 0.05},
    };

    /**
     * Takes no arguments, so it can be created directly with new.
     */
    public OmBundle_en_AU() {
        // getLocale is overridden to return this locale. The bundle is not built through
        // ResourceBundle.getBundle, so it has no parent, and getObject on an unknown key throws
        // MissingResourceException.
        super(new Locale("en", "AU"));
    }

    /**
     * ListResourceBundle calls this the first time a key is looked up and keeps the resulting
     * lookup table, so join runs once for each instance, not once for each lookup.
     */
    @Override
    protected Object[][] getContents() {
        // COUNTRY has no keys in common with ENGLISH, so here the order changes nothing. The other
        // bundles rely on their later tables overriding ENGLISH.
        return join(ENGLISH, COUNTRY);
    }
}
