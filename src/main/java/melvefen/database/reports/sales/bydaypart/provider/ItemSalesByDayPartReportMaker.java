/*
 * Registers the item breakdown under the Sales by Day Part subcategory, with a locked first column
 * labelled Item.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.ItemSalesByDayPartSearcher;

@MakesReport(
		value = "Item Sales by Day Part",
		description = "Sales by day part broken down by item. Requires Day Parts to be be configured.",
		category = "Sales & Takings",
		subcategory = "Sales by Day Part",
		columnMetaData = @ReportConfigureColumnMetaData(name = "Item", locked = true))
public class ItemSalesByDayPartReportMaker extends ConfigurableReportMaker<AbstractSalesByDayPartSearcher, SalesByDayPartReportProvider>
{

	/**
	 * Supplies the item searcher whose filters the user configures.
	 */
	@Override
	protected AbstractSalesByDayPartSearcher createSearchFilter()
	{
		return new ItemSalesByDayPartSearcher();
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
