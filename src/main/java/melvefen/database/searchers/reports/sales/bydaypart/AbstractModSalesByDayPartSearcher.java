/*
 * Supplies the search step for option and add searchers: it runs the inherited query and, when tax
 * is excluded, strips tax from each row's sales value afterwards using the default tax codes.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

import au.com.melvefen.util.finance.tax.TaxMan;

import java.util.List;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.reports.sales.bydaypart.SalesByDayPartReport;

public abstract class AbstractModSalesByDayPartSearcher extends AbstractSalesByDayPartSearcher
{
    @Override
    public List<SalesByDayPartReport> search()
    {
        List<SalesByDayPartReport> results =  super.search();
        if(!isIncludeTax())
        {
            for (SalesByDayPartReport report : results)
            {
                // Zero-valued rows are left as they are and never passed to the tax calculation.
                if(!report.getSalesValue().isZero())
                {
                    report.setSalesValue(TaxMan.getInstance().getUntaxedPrice(report.getSalesValue(), TaxCode.getDefaultTaxCodes()));
                }
            }
        }
        return results;
    }
}
