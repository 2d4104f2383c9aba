/*
 * Checked exception whose reason is held in its own field, so getMessage stays null.
 */
package melvefen.database.integration.accounting;

public class AccountingExportException extends Exception {

    private String reason;

    public AccountingExportException(String reason) {
        this.reason = reason;
    }
    public String getReason() {
        return reason;
    }
}
