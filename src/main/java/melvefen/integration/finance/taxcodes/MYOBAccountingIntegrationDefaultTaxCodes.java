/*
 * MYOB table: each NCA variant shares the code of its base entry, so NCA_GST and GST both map to
 * GST, while NO_TAX maps to N-T.
 */
package melvefen.integration.finance.taxcodes;

import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

public class MYOBAccountingIntegrationDefaultTaxCodes extends AccountingIntegrationDefaultTaxCodes
{
    public MYOBAccountingIntegrationDefaultTaxCodes()
    {
        super(FinanceExportStyle.MYOB);
    }

    @Override
    public void buildDefaultCodeMap()
    {
        defaultCodeMap.put("GST", "GST");
        defaultCodeMap.put("FREE", "FRE");
        defaultCodeMap.put("NO_TAX", "N-T");
        defaultCodeMap.put("NCA_GST", "GST");
        defaultCodeMap.put("NCA_FRE", "FRE");
    }
}
