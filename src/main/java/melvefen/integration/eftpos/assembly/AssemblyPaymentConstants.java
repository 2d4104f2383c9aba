/*
 * Holds shared constants for the payment-terminal integration: action-command names, receipt copy
 * labels, UI keys, reference prefixes, settlement identifiers, a multiplier and a wait time.
 */
package melvefen.integration.eftpos.assembly;

public class AssemblyPaymentConstants {

    public static final String YES_ACTIONCOMMAND = "YES";
    public static final String NO_ACTIONCOMMAND = "NO";
    public static final String OK_ACTIONCOMMAND = "OK";
    public static final String SAVE_ACTIONCOMMAND = "SAVE";
    public static final String PAIR_ACTIONCOMMAND = "PAIR";
    public static final String UNPAIR_ACTIONCOMMAND = "UNPAIR";
    public static final String CANCEL_ACTIONCOMMAND = "CANCEL";

    public static final String CUSTOMER_COPY = "CUSTOMER COPY";
    public static final String MERCHANT_COPY = "MERCHANT COPY";

    public static final String PAIR_BUTTON_TEXT = "PAIRBUTTON";
    public static final String STATUS_TEXT = "STATUSTEXT";
    public static final String PURCHASE_PREFIX = "PUR-";
    public static final String REFUND_PREFIX = "REF-";
    public static final int DOUBLE_MULTIPLIER = 100;

    public static final String SETTLEMENT_ENQUIRY = "stlenq";
    /**
     * Has the same value as the literal prefix initiateSettlementTxn passes to RequestIdHelper, so
     * changing one does not change the other.
     */
    public static final String SETTLEMENT_TXN = "settle";

    public static final int WAIT_TIME = 3 *1000;

}
