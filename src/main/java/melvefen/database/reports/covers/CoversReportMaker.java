/*
 * Registers the "Dollars Per Head" report, with its column metadata, in the
 * ConfigurableReportMaker framework. It supplies a new CoversReportSearcher and builds a
 * CoversReportProvider around it.
 */
package melvefen.database.reports.covers;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.MelveFen;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.CoversReportSearcher;

/**
 * Date is grouped at level 0 and locked, and Section is grouped at level 1. Covers and Total Sales
 * are totaled.
 */
@MakesReport(value = "Dollars Per Head", description = "Number of patrons (covers) and their average spend.", category = "Sales & Takings", subcategory = "Dollars Per Head",
		columnMetaData = {@ReportConfigureColumnMetaData(name = "Date", grouped = 0, locked = true),
						  @ReportConfigureColumnMetaData(name = "Section", grouped = 1),
						  @ReportConfigureColumnMetaData(name = "Covers", totaled = true),
						  @ReportConfigureColumnMetaData(name = "Total Sales (inc. GST)", totaled = true)},
						  permission = "View Covers Reports")
public class CoversReportMaker extends ConfigurableReportMaker<CoversReportSearcher, CoversReportProvider> {

	@Override
	protected CoversReportSearcher createSearchFilter() {
		
		return new CoversReportSearcher();
	}

	@Override
	protected CoversReportProvider createReportProvider(CoversReportSearcher yourSearcher) {
		
		try {
			
			// The searcher's web filter is initialised before the provider is constructed with it.
			yourSearcher.initWebSearchFilter();
			
			return new CoversReportProvider(yourSearcher);
			
		} catch (BuilderException e) {

			// A BuilderException from the provider's construction is logged here and null is
			// returned, so callers receive null instead of an exception.
			MelveFen.LOG.error("Cannot build a covers report", e);
			return null;
		}	
	}	
}
