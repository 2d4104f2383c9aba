/*
 * Registers the combo-sold report and supplies the two objects the ConfigurableReportMaker base
 * needs. The first is a fresh ComboSoldReportSearcher that holds the filters. The second is a
 * ComboSoldReportProvider built around that same searcher, which runs the query and lays out the
 * output. PDF is the only output offered.
 */
package melvefen.database.reports.combos;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;
import au.com.melvefen.reports.ReportOutput;

import java.util.Collections;
import java.util.Set;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.general.ComboSoldReportSearcher;

/**
 * Column names here match the header labels set in ComboSoldReportProvider. Grouping nests Item
 * Name, then Item Size, then Item Portion, and only Items Sold and COGS are totaled.
 */
@MakesReport(value = "Combo Sold", description = "Sales of combos, including detail of specific items sold in combos and the discount applied.", 
		category = "Sales & Takings", subcategory = "Combos Sold",
		columnMetaData = 
		{ 
		  	@ReportConfigureColumnMetaData(
		 		       name = "Item Name",
		 		       grouped = 1
		  	),
		  	@ReportConfigureColumnMetaData(
	 		       name = "Combo Name",
	 		       locked = true
		  	),
		  	@ReportConfigureColumnMetaData(
		 		       name = "Item Size",
		 		       grouped = 2
		  	),
		  	@ReportConfigureColumnMetaData(
		 		       name = "Item Portion",
		 		       grouped = 3
		  	),
		  	@ReportConfigureColumnMetaData(
		 		       name = "Items Sold",
		 		       totaled = true
		  	),
		  	@ReportConfigureColumnMetaData(
		 		       name = "COGS",
		 		       totaled = true
		  	)
		}
)
public class ComboSoldReportMaker extends ConfigurableReportMaker<ComboSoldReportSearcher, ComboSoldReportProvider> {

	@Override
	protected ComboSoldReportSearcher createSearchFilter() {
		return new ComboSoldReportSearcher();
	}

	@Override
	protected ComboSoldReportProvider createReportProvider(
			ComboSoldReportSearcher yourSearcher) {
		// The provider keeps this searcher, so filters set on it before the report runs drive the
		// query, the subtitle and the footer.
		return new ComboSoldReportProvider(yourSearcher);
	}

    @Override
    public Set<ReportOutput> getAvailableOutput() {
        // An immutable one-element set, so callers cannot add formats to it.
        return Collections.singleton(ReportOutput.PDF);
    }
}
