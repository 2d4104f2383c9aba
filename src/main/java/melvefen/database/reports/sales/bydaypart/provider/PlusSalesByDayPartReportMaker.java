/*
 * Registers the plus breakdown under the Sales by Day Part subcategory; unlike the combo, item and
 * option makers, it declares no column metadata.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.PlusSalesByDayPartSearcher;

@MakesReport(
		value = "Plus Sales by Day Part",
		description = "Sales by day part broken down by plus. Requires Day Parts to be be configured.",
		category = "Sales & Takings",
		subcategory = "Sales by Day Part")
public class PlusSalesByDayPartReportMaker extends ConfigurableReportMaker<AbstractSalesByDayPartSearcher, SalesByDayPartReportProvider>
{

	/**
	 * Supplies the plus searcher whose filters the user configures.
	 */
	@Override
	protected AbstractSalesByDayPartSearcher createSearchFilter()
	{
		return new PlusSalesByDayPartSearcher();
	}

	/**
	 * Wraps that searcher in a single-breakdown provider, whose compiler runs the search when its
	 * data source is requested.
	 */
	@Override
	protected SalesByDayPartReportProvider createReportProvider(AbstractSalesByDayPartSearcher yourSearcher)
	{
		SalesByDayPartReportProvider provider = new SalesByDayPartReportProvider(yourSearcher);
		return provider;
	}
}
