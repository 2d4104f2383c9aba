/*
 * Common read-only shape for statement lines, shared by ActivityStatementData and
 * DebtorStatementLinePrintData for printing.
 */
package melvefen.database.print;

import au.com.melvefen.reports.PrintData;

import java.util.Date;

public interface InvoicePrintData extends PrintData {
    public Date getSaleDate();
    public String getInvoiceNumber();
    public String getDescription();
    public double getSaleAmount();
    public double getPaidAmount();
    public double getBalance();
}
