/*
 * Registers a report of sales by day part broken down by menu section. createSearchFilter supplies
 * a section-level searcher, and createReportProvider wraps whatever searcher it is given in the
 * general day-part provider. The section breakdown therefore comes only from which searcher is
 * created here, not from the provider.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.MenuSectionSalesByDayPartSearcher;

@MakesReport(value = "Section Sales by Day Part",
        description = "Sales by day part broken down by section. Requires Day Parts to be be configured.",
        category = "Sales & Takings",
        subcategory = "Sales by Day Part"
)
public class SectionSalesByDayPartReportMaker extends ConfigurableReportMaker<AbstractSalesByDayPartSearcher, SalesByDayPartReportProvider>
{
    @Override
    protected AbstractSalesByDayPartSearcher createSearchFilter()
    {
        // The concrete searcher is returned under the abstract day-part type, so the provider only
        // sees the shared searcher contract.
        return new MenuSectionSalesByDayPartSearcher ();
    }

    @Override
    protected SalesByDayPartReportProvider createReportProvider ( AbstractSalesByDayPartSearcher yourSearcher )
    {
        // The provider is built around the searcher it receives, which keeps the filter and the
        // report data tied together.
        SalesByDayPartReportProvider SalesByDayPartReportProvider = new SalesByDayPartReportProvider ( yourSearcher );

		return SalesByDayPartReportProvider;
	}
}
