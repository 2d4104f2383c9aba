/*
 * Defines the general Pluses Sold report, which has no period. createSearchFilter supplies a
 * searcher built without a period adapter, and createReportProvider wraps a given searcher in a
 * PlusesReportProvider. The daily to yearly makers subclass this and override only
 * createSearchFilter.
 */
package melvefen.database.reports.plus;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;
import au.com.melvefen.reports.ReportOutput;

import java.util.Collections;
import java.util.Set;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.general.PlusesSoldReportSearcher;

/**
 * Plus Group carries grouped = 0, Plus Name is locked, and Quantity and Sales are totaled; the
 * names are PlusesReportProvider's column title constants.
 */
@MakesReport( value = "Pluses Sold", description = "Pluses sold on Items, including the price and Quantity Sold",
			  category = "Sales & Takings", subcategory = "Pluses Sold",
			  columnMetaData = { @ReportConfigureColumnMetaData( name = PlusesReportProvider.PLUS_GROUP_NAME, grouped = 0  ),
			                     @ReportConfigureColumnMetaData( name = PlusesReportProvider.PLUS_NAME, locked = true ),
			                     @ReportConfigureColumnMetaData( name = PlusesReportProvider.QUANTITY, totaled = true ),
			                     @ReportConfigureColumnMetaData( name = PlusesReportProvider.TOTAL_PRICE, totaled = true )})
public class PlusesReportMaker extends ConfigurableReportMaker<PlusesSoldReportSearcher, PlusesReportProvider>
{

	@Override
	protected PlusesSoldReportSearcher createSearchFilter()
	{
		return new PlusesSoldReportSearcher();
	}

	@Override
	protected PlusesReportProvider createReportProvider( PlusesSoldReportSearcher yourSearcher )
	{
		return new PlusesReportProvider( yourSearcher );
	}

	// Only PDF is offered, and the period subclasses inherit this.
	@Override
	public Set<ReportOutput> getAvailableOutput()
	{
		return Collections.singleton( ReportOutput.PDF );
	}
}
