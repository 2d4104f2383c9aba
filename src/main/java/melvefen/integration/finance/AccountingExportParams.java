/*
 * Carries the inputs for one export run: the date range, an optional output file name, invoice ids
 * and debtor selections. The constructors set only the dates, the file name and the invoice ids.
 * The debtor list, the single customer and the group stay null until their setters are called.
 * Exporters read the values through getters, and the same object can be changed between runs.
 */
package melvefen.integration.finance;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;

public class AccountingExportParams {
    private Date startDate;
    private Date endDate;
    private String fileName; // Used for exporting to file.
    private List<Integer> invoiceIDs;
    private List<AbstractDebtor> debtorsToExport;
    private AbstractDebtor customer;
    private DebtorGroup forGroup;

    public AccountingExportParams(Date startDate, Date endDate) {
        // No file name and an empty, immutable invoice list, so getInvoiceIDs returns an empty
        // list rather than failing.
        this(startDate, endDate, null, Collections.EMPTY_LIST);
    }

    public AccountingExportParams(Date startDate, Date endDate, List<Integer> invoiceIDs) {
        this(startDate, endDate, null, invoiceIDs);
    }

    public AccountingExportParams(Date startDate, Date endDate, String fileName) {
        this(startDate, endDate, fileName, Collections.EMPTY_LIST);
    }

    public AccountingExportParams(Date startDate, Date endDate, String fileName, List<Integer> invoiceIDs) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.fileName = fileName;
        // The list is stored as given, so later changes the caller makes to it show through
        // getInvoiceIDs.
        this.invoiceIDs = invoiceIDs;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<AbstractDebtor> getDebtorsToExport() {
        return debtorsToExport;
    }

    public void setDebtorsToExport(List<AbstractDebtor> debtorsToExport) {
        this.debtorsToExport = debtorsToExport;
    }

    public AbstractDebtor getCustomer() {
        return customer;
    }

    public void setCustomer(AbstractDebtor customer) {
        this.customer = customer;
    }

    public DebtorGroup getForGroup() {
        return forGroup;
    }

    public void setForGroup(DebtorGroup forGroup) {
        this.forGroup = forGroup;
    }

    public void setInvoiceIDs(List<Integer> invoiceIDs) {
        this.invoiceIDs = invoiceIDs;
    }

    public List<Integer> getInvoiceIDs() {
        // Returns a read-only view; if invoiceIDs was set to null, Collections.unmodifiableList
        // throws NullPointerException.
        return Collections.unmodifiableList(invoiceIDs);
    }
}
