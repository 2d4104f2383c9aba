/*
 * Date-filter modes for debtor sales: the paid date, the invoice date, or both must fall in range.
 * Each mode carries a display label.
 */
package melvefen.services.finance.debtors;

public enum DebtorDateFilterStrategy {
    PaidDate("Paid Date"), InvoiceDate("Invoice Date"), PaidAndInvoiceDate("Paid and Invoice Date");

    private String displayName;

    DebtorDateFilterStrategy(String name) {
        this.displayName = name;
    }

    public String getDisplayableName() {
        return displayName;
    }
}
