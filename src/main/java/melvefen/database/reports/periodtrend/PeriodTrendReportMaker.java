/*
 * Base maker for the period trend reports. It creates a compiler around a sales history searcher
 * for the chosen period, and a provider that renders that compiler's table.
 */
package melvefen.database.reports.periodtrend;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.time.SalesHistoryReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class PeriodTrendReportMaker 
extends ConfigurableReportMaker<PeriodTrendReportCompiler, PeriodTrendReportProvider> {
	
	/**
	 * Read by createSearchFilter to build the searcher. Subclass constructors replace this monthly
	 * default.
	 */
	protected PeriodReportAdapter periodReportAdapter = PeriodReportAdapter.MONTHLY;
	
	@Override
	protected PeriodTrendReportCompiler createSearchFilter(){
		// Each call builds a fresh searcher and compiler pair.
		return new PeriodTrendReportCompiler(new SalesHistoryReportSearcher(periodReportAdapter)); 
	}
	
	@Override
	protected PeriodTrendReportProvider createReportProvider(PeriodTrendReportCompiler yourSearcher){
		return new PeriodTrendReportProvider(yourSearcher);
	}
	
}
