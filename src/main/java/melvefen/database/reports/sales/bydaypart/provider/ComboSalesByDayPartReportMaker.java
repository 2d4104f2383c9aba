/*
 * Registers the combo breakdown under the Sales by Day Part subcategory, with a locked first
 * column labelled Combo.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.ComboSalesByDayPartSearcher;

@MakesReport(
		value = "Combo Sales by Day Part",
		description = "Sales by day part broken down by combo. Requires Day Parts to be be configured.",
		category = "Sales & Takings",
		subcategory = "Sales by Day Part",
		columnMetaData = @ReportConfigureColumnMetaData(name = "Combo", locked = true))
public class ComboSalesByDayPartReportMaker extends ConfigurableReportMaker<AbstractSalesByDayPartSearcher, SalesByDayPartReportProvider>
{

	/**
	 * Supplies the combo searcher whose filters the user configures before the report is built.
	 */
	@Override
	protected AbstractSalesByDayPartSearcher createSearchFilter()
	{
		return new ComboSalesByDayPartSearcher();
	}

	/**
	 * Wraps the configured searcher in a single-breakdown provider, whose compiler runs the search
	 * when its data source is requested.
	 */
	@Override
	protected SalesByDayPartReportProvider createReportProvider(AbstractSalesByDayPartSearcher yourSearcher)
	{
		SalesByDayPartReportProvider provider = new SalesByDayPartReportProvider(yourSearcher);
		return provider;
	}
}
