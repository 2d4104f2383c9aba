/*
 * Writes the default accounting codes for one export style onto the stored tax codes. The factory
 * method picks the table for the style. applyDefaultTaxCodes looks up each stored tax code by its
 * code, saves those that have a non-empty mapping, and then clears the tax code caches once, even
 * when nothing changed.
 */
package melvefen.integration.finance.taxcodes;

import melvefen.database.finance.tax.TaxCode;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

public class DefaultTaxCodesManager
{
    public static void applyDefaultTaxCodes(FinanceExportStyle exportStyle) throws IllegalArgumentException
    {
        AccountingIntegrationDefaultTaxCodes defaultTaxCodes = getAccountingIntegrationDefaultTaxCodes(exportStyle);
        for (TaxCode taxCode : TaxCode.getAllTaxCodes())
        {
            String defCode = defaultTaxCodes.getAccExtIDForTaxCode(taxCode.getCode());
            // An empty result means there is no mapping, so that tax code keeps its current value;
            // for example, Quickbooks maps NO_TAX to an empty string.
            if (!defCode.isEmpty())
            {
                taxCode.setExtAccID(defCode);
                taxCode.save();
            }
        }
        TaxCode.clearCaches();
    }

    public static AccountingIntegrationDefaultTaxCodes getAccountingIntegrationDefaultTaxCodes(FinanceExportStyle exportStyle) throws IllegalArgumentException
    {
        if (FinanceExportStyle.MYOB.equals(exportStyle))
        {
            return new MYOBAccountingIntegrationDefaultTaxCodes();
        }
        else if (FinanceExportStyle.Quickbooks.equals(exportStyle))
        {
            return new QuickbooksAccountingIntegrationDefaultTaxCodes();
        }
        else if (FinanceExportStyle.Xero.equals(exportStyle))
        {
            return new XeroAccountingIntegrationDefaultTaxCodes();
        }
        // Also reached for a null style, because equals on an enum constant returns false for
        // null.
        throw new IllegalArgumentException("FinanceExportStyle of type: " + exportStyle + " not suppported");
    }
}
