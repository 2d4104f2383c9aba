/*
 * Registers the option breakdown under the Sales by Day Part subcategory, declaring a locked first
 * column named Menu Section.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.OptionSalesByDayPartSearcher;

@MakesReport(
		value = "Option Sales by Day Part",
		description = "Sales by day part broken down by option. Requires Day Parts to be be configured.",
		columnMetaData = @ReportConfigureColumnMetaData(name = "Menu Section", locked = true),
		category = "Sales & Takings",
		subcategory = "Sales by Day Part")
public class OptionSalesByDayPartReportMaker extends ConfigurableReportMaker<AbstractSalesByDayPartSearcher, SalesByDayPartReportProvider>
{

	/**
	 * Supplies the option searcher whose filters the user configures.
	 */
	@Override
	protected AbstractSalesByDayPartSearcher createSearchFilter()
	{
		return new OptionSalesByDayPartSearcher();
	}

	/**
	 * Wraps that searcher in a single-breakdown provider, whose compiler runs the search when the
	 * provider's data source is requested.
	 */
	@Override
	protected SalesByDayPartReportProvider createReportProvider(AbstractSalesByDayPartSearcher yourSearcher)
	{
		SalesByDayPartReportProvider provider = new SalesByDayPartReportProvider(yourSearcher);
		return provider;
	}
}
