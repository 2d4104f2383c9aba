/*
 * Registers the detailed report, which chains section, item, combo, option and plus breakdowns
 * into one document.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.MenuSectionSalesByDayPartSearcher;

@MakesReport(
		value = "Detailed Sales by Day Part",
		description = "A complete sales by day part broken down by section, item, combo, option and plus. Requires Day Parts to be be configured.",
		category = "Sales & Takings",
		subcategory = "Sales by Day Part")
public class ComprehensiveSalesByDayPartReportMaker extends ConfigurableReportMaker<AbstractSalesByDayPartSearcher, ComprehensiveSalesByDayPartReportProvider>
{
	/**
	 * A menu section searcher serves only as the filter the user edits. Its date range and sales
	 * location are copied into the provider's own five searchers at build time.
	 */
	@Override
	protected AbstractSalesByDayPartSearcher createSearchFilter()
	{
		return new MenuSectionSalesByDayPartSearcher();
	}

	/**
	 * Hands the edited searcher to the combined provider.
	 */
	@Override
	protected ComprehensiveSalesByDayPartReportProvider createReportProvider(AbstractSalesByDayPartSearcher yourSearcher)
	{
		ComprehensiveSalesByDayPartReportProvider provider = new ComprehensiveSalesByDayPartReportProvider(yourSearcher);
		return provider;
	}
}
