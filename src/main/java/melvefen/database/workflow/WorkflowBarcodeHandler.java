/*
 * Turns a swiped barcode into a scan result. It strips the delimiter, checks for the internal
 * Account prefix, reads the account id between the prefix and the final character, loads the
 * account, and tells WorkflowManager of the scan before building the result. Every failure path
 * returns the result built first, which has a null account.
 */
package melvefen.database.workflow;

import au.com.melvefen.persistence.PersistenceManager;

import melvefen.MelveFen;
import melvefen.database.integration.BarcodePrefix;
import melvefen.database.misc.BarcodeUtils;
import melvefen.database.sales.Account;

/**
 * Handles the processing of a scanned account barcode.
 */
class WorkflowBarcodeHandler
{
    public WorkflowAccountScanRedemptionResult handleBarcode(String barcodeSwiped, String whoFrom)
    {
        WorkflowAccountScanRedemptionResult result = new WorkflowAccountScanRedemptionResult(barcodeSwiped, null, whoFrom);
        String strippedBarcode = BarcodeUtils.stripBarcodeDelimiter(barcodeSwiped);

        BarcodePrefix internalPrefix = BarcodeUtils.getInternalPrefix(strippedBarcode);
        if ((internalPrefix != null) && BarcodeUtils.BarcodePrefixGroup.Account.name().equals(internalPrefix.getName())) {
            // The last character is left out of the id; for example, with a two-character prefix
            // and a nine-character stripped barcode, characters 2 to 7 form the id.
            String idString = strippedBarcode.substring(internalPrefix.getPrefix().length(), strippedBarcode
                .length() - 1);
            try {
                Long value = Long.valueOf(idString);
                MelveFen.LOG.info("Got barcoded account id:" + value.toString());
                Account account = PersistenceManager.getByID(value, Account.class);
                if (account == null) {
                    MelveFen.LOG.warn("Account scanned of ID " + value + " that is not within the database");
                    return result;
                }
                // The scan is handled first, so the result's workflow and docket lookups see any
                // change that this call makes.
                handleAccountScanned(account, whoFrom);
                return new WorkflowAccountScanRedemptionResult(barcodeSwiped, account, whoFrom);
            }
            catch (Exception x) {
                MelveFen.LOG.error("Cannot process barcode for account " + barcodeSwiped);
                return result;
            }
        }
        return result;
    }

    private void handleAccountScanned(Account theAccount, String whoFrom)
    {
        MelveFen.LOG.info("Account Scanned " + theAccount + " from " + whoFrom);
        WorkflowManager.getInstance().accountScanned(theAccount, whoFrom);
    }
}
