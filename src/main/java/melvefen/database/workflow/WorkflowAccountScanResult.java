package melvefen.database.workflow;

import java.io.Serializable;

import melvefen.database.sales.Account;

/**
 * Result of scanning a barcode against an account; the account is null
 * when the scan did not succeed.
 */
public class WorkflowAccountScanResult
    implements Serializable
{
    private String barcode;

    private Account account;

    public WorkflowAccountScanResult(String barcode, Account account)
    {
        this.barcode = barcode;
        this.account = account;
    }

    /**
     * True only when an account was resolved. A result built with a null account reports failure.
     */
    public boolean isScanSuccessful()
    {
        return account != null;
    }

    public String getBarcode()
    {
        return barcode;
    }

    public Account getAccount()
    {
        return account;
    }
}
