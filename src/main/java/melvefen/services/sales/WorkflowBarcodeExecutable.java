/*
 * Wraps a barcode scan as a persistence Executable whose execute passes the barcode and the scan
 * label to the shared WorkflowManager and returns its redemption result.
 */
package melvefen.services.sales;

import au.com.melvefen.persistence.Executable;

import melvefen.database.workflow.WorkflowAccountScanRedemptionResult;
import melvefen.database.workflow.WorkflowManager;

public class WorkflowBarcodeExecutable extends Executable<WorkflowAccountScanRedemptionResult>
{
    private final String barcode;
    private final String scannedAt;

    /**
     * The label is stored as scannedAt and handed on unchanged.
     */
    public WorkflowBarcodeExecutable(String yourBarcode, String yourLabel)
    {
        barcode   = yourBarcode;
        scannedAt = yourLabel;
    }

    @Override
    public WorkflowAccountScanRedemptionResult execute()
    {
        return WorkflowManager.getInstance().gotBarcode(barcode, scannedAt);
    }
}
