/*
 * Declares what every accounting export line provides: memo texts and a memo prefix, a total, a
 * record ID, a GL account with a default fallback, the owning shift, merging another report into
 * this one, and a reconciliation flag.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.util.Price;

import melvefen.database.finance.Shift;
import melvefen.database.integration.accounting.TaxableAccount;
import melvefen.database.integration.accounting.settings.GLAccount;

public interface AccountingReport extends TaxableAccount {
    String getMemo();

    String getAllocationMemo();

    public void setAllocationMemoPrefix(String prefix);

    String getAllocationMemoPrefix();

    Price getTotal();

    long getRecordID();

    GLAccount getGlAccount();

    GLAccount getGlAccountOrDefault();

    Shift getShift();

    void addReport(AccountingReport reportToAdd);

    boolean isReconciliationEntry();

    void setReconciliationEntry(boolean reconciliation);

}
