/*
 * Registers the sales-and-takings report. Its default filter covers the current month, and
 * building the provider runs the report first, which fills the compiler's cached results.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.reports.MakesReport;

import java.util.Date;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Sales And Takings Analysis", description = "Bookkeepers report including sales per category, adjustments, tax, takings and reconciliation totals", category = "Sales & Takings")
public class SATAReportMaker extends ConfigurableReportMaker<SATAReportCompiler, SATAReportProvider>{

	@Override
	protected SATAReportCompiler createSearchFilter() {
		return SATAReportCompiler.getMonthCompiler(new Date());
	}

	@Override
	protected SATAReportProvider createReportProvider(SATAReportCompiler yourSearcher) {
		yourSearcher.performReport();
		return new SATAReportProvider(yourSearcher);
	}
	
}
