/*
 * Defines the "Coupon Usage Report" layout and hands it the rows from a CouponUsageReportSearcher.
 * The constructor keeps the searcher and wraps that same instance in a SearcherDataSourceProvider,
 * so the data and the subtitle come from one set of filter values. getReport builds through
 * getBuilder, which sets the title, derives the subtitle from the searcher's current filters and
 * adds grouped columns. Filters should therefore be set before the report is built.
 */
package melvefen.database.reports.coupon;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;

import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class CouponUsageReportProvider extends AbstractReportProvider {
	
	private SearcherDataSourceProvider<CouponUsageReportSearcher> dataProvider;

	private CouponUsageReportSearcher searcher;
	
	public CouponUsageReportProvider(CouponUsageReportSearcher yourSearcher) {
		
		searcher = yourSearcher;
		// The provider is given the same searcher object as the field, so filter changes made
		// later through getSearcher also change the rows that getDataSource returns.
		dataProvider = new SearcherDataSourceProvider<CouponUsageReportSearcher>(searcher);
	}
	
	@Override
	public JRRewindableDataSource getDataSource() {
		
		return dataProvider.getDataSource();
	}


	@Override
	protected DynamicReport getReport() throws BuilderException {
		
		// A fresh ReportBuilder is made on each call, so the subtitle reflects the filter values
		// at the moment of building.
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {

		ReportBuilder builder = new ReportBuilder();
		
		builder.setTitle("Coupon Usage Report");
		
		String subtitle = makeSubtitle();
		builder.setSubtitle(subtitle);
		
		addColumns(builder);

		return builder;
	}

	protected void addColumns(ReportBuilder builder) throws ColumnBuilderException {
		
		// The GROUP column uses the two-argument overload, unlike the titled columns below it.
		builder.addReportColumn(CouponUsageReport.Properties.GROUP, null);
		builder.addReportColumn(CouponUsageReport.Properties.NUM_REDEMPTIONS, "Redemptions", null);
		builder.addReportColumn(CouponUsageReport.Properties.AVG_REDEMPTION_STRING, "Avg Redemption", null);

		// The report is grouped on the same GROUP property that was added as its first column.
		builder.addGroupBy(CouponUsageReport.Properties.GROUP, new ArrayList());
	}
	
	protected CouponUsageReportSearcher getSearcher() {
		
		return searcher;
	}
	
	private String makeSubtitle() {
		
		StringBuilder SB = new StringBuilder();

		DateRangeSearchFilter usedFilter = searcher.getUsedFilter();

		// The period text appears only when a date range is set; otherwise the subtitle starts
		// with the coupon filter text.
		if (usedFilter.hasSearchValue()) {

			// The range is formatted with the DAILY adapter, so it is shown day by day and not by
			// a coarser period.
			SB.append(PeriodReportAdapter.DAILY.formatRangeForDisplay(usedFilter.getStart(), usedFilter.getEnd()));
		}		
		
		getHelper().appendSearchFilter(SB, "Coupon", searcher.getInventoryCouponFilter());		
		getHelper().appendCollection(SB, "Sales Location", searcher.getSalesLocationFilter().getSelectedOptions());
		
		return SB.toString();
	}

	/* (non-Javadoc)
	 * @see melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider#getAdditionalFooterText()
	 */
	@Override
	protected String getAdditionalFooterText() {
		
		return null;
	}
	
}
