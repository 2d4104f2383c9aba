/*
 * Quickbooks table, where the NCA variants get their own codes, unlike in the MYOB table.
 */
package melvefen.integration.finance.taxcodes;

import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

public class QuickbooksAccountingIntegrationDefaultTaxCodes extends AccountingIntegrationDefaultTaxCodes
{
    public QuickbooksAccountingIntegrationDefaultTaxCodes()
    {
        super(FinanceExportStyle.Quickbooks);
    }

    @Override
    public void buildDefaultCodeMap()
    {
        defaultCodeMap.put("GST", "GST");
        defaultCodeMap.put("FREE", "FRE");
        // The empty value makes getAccExtIDForTaxCode return an empty string, so
        // applyDefaultTaxCodes leaves NO_TAX tax codes unchanged.
        defaultCodeMap.put("NO_TAX", "");
        defaultCodeMap.put("NCA_GST", "NCG");
        defaultCodeMap.put("NCA_FRE", "NCF");
    }
}
