/*
 * Xero table mapping each internal code to a Xero tax type name, such as GST to OUTPUT and NCA_GST
 * to INPUT; no value is empty, so applying it updates every matching stored code.
 */
package melvefen.integration.finance.taxcodes;

import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

public class XeroAccountingIntegrationDefaultTaxCodes extends AccountingIntegrationDefaultTaxCodes
{
    public XeroAccountingIntegrationDefaultTaxCodes()
    {
        super(FinanceExportStyle.Xero);
    }

    @Override
    public void buildDefaultCodeMap()
    {
        defaultCodeMap.put("GST", "OUTPUT");
        defaultCodeMap.put("FREE", "EXEMPTOUTPUT");
        defaultCodeMap.put("NO_TAX", "NONE");
        defaultCodeMap.put("NCA_GST", "INPUT");
        defaultCodeMap.put("NCA_FRE", "EXEMPTEXPENSES");
    }
}
