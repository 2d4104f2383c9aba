/*
 * Outcome codes of an invoice import, each with a readable label that toString returns and that
 * InvoiceImportException puts in its message.
 */
package melvefen.integration.invoicing;

public enum InvoiceImportResult {

    SUCCESS,
    INVOICE_INCOMPLETE,
    INVALID_CUSTOMER_CODE,
    INVALID_LINE_ITEM_CHECK,
    USER_CANCELLED,
    INVALID_FILE,
    UNKNOWN;
    /**
     * The labels are kept apart from the constant names, so name() and valueOf still work with
     * SUCCESS, INVALID_FILE and the rest, while toString gives, for example, "Invalid File
     * Format".
     */
    private static final String SUCCESS_STR = "Succesfully Imported";
    private static final String INVOICE_INCOMPLETE_STR = "Invoice Incomplete";
    private static final String INVALID_CUSTOMER_STR = "Invalid Customer Code";
    private static final String INVALID_LINE_ITEM_CHECK_STR = "Invalid Line Item Check";
    private static final String USER_CANCELLED_STR = "User Cancelled Import";
    private static final String INVALID_FILE_STR = "Invalid File Format";
    private static final String UNKNOWN_STR = "Unknown Error";

    @Override
    public String toString() {
        switch (this) {
            case SUCCESS:
                return SUCCESS_STR;
            case INVOICE_INCOMPLETE:
                return INVOICE_INCOMPLETE_STR;
            case INVALID_CUSTOMER_CODE:
                return INVALID_CUSTOMER_STR;
            case INVALID_LINE_ITEM_CHECK:
                return INVALID_LINE_ITEM_CHECK_STR;
            case USER_CANCELLED:
                return USER_CANCELLED_STR;
            case INVALID_FILE:
                return INVALID_FILE_STR;
            case UNKNOWN:
                return UNKNOWN_STR;
            // Every constant has a case above, so this branch is reached only if a constant is
            // added without a label; it then falls back to the constant name.
            default:
                return super.toString();
        }
    }
}
