/*
 * Base for per-export-style tables that map internal tax code names to the codes an accounting
 * package expects; subclasses fill the map, and lookups of unknown codes give an empty string.
 */
package melvefen.integration.finance.taxcodes;

import java.util.HashMap;
import java.util.Map;

import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

public abstract class AccountingIntegrationDefaultTaxCodes
{
    protected Map<String, String> defaultCodeMap = new HashMap<String, String>();
    private final FinanceExportStyle exportType;

    public AccountingIntegrationDefaultTaxCodes(FinanceExportStyle exportType)
    {
        this.exportType = exportType;
        // Runs inside the superclass constructor, before any subclass fields are initialised, so
        // overrides should only fill defaultCodeMap.
        buildDefaultCodeMap();
    }

    public abstract void buildDefaultCodeMap();

    public FinanceExportStyle getExportType()
    {
        return exportType;
    }

    public String getAccExtIDForTaxCode(String taxCode)
    {
        return defaultCodeMap.containsKey(taxCode) ? defaultCodeMap.get(taxCode) : "";
    }
}
