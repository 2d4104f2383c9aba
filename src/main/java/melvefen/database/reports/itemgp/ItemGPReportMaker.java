/*
 * Registers the Item GP report and wires its parts: a new ItemGPSearcher holds the filters, and
 * the provider built from that same searcher reads its rows and filter values.
 */
package melvefen.database.reports.itemgp;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport( value = "Item GP", description = "Item Gross Profit based on costs", category = "Stock", permission = "Access Item GP Report" )
public class ItemGPReportMaker extends ConfigurableReportMaker<ItemGPSearcher, ItemGPProvider> 
{

	@Override
	protected ItemGPSearcher createSearchFilter()
	{
		return new ItemGPSearcher();
	}

	@Override
	protected ItemGPProvider createReportProvider(ItemGPSearcher yourSearcher) 
	{
		return new ItemGPProvider(yourSearcher);
	}

}
