/*
 * Checked exception for a failed invoice import that keeps the invoice number and an
 * InvoiceImportResult; its message joins them as "number: label", so reason must not be null.
 */
package melvefen.integration.invoicing;

public class InvoiceImportException extends Exception {

    private InvoiceImportResult reason;
    private String invoiceNo;

    public InvoiceImportException(String invoiceNo, InvoiceImportResult reason) {
        super(invoiceNo + ": " + reason.toString());
        this.invoiceNo = invoiceNo;
        this.reason = reason;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public InvoiceImportResult getReason() {
        return reason;
    }
}
