/*
 * Turns a CouponReportSearcher into a Jasper report. The searcher feeds rows through a
 * SearcherDataSourceProvider. getBuilder sets the title, a subtitle built from the searcher's
 * current filter values, and seven columns, and it groups rows by coupon label. getReport builds
 * the report from a new builder on each call, so filter changes made before that call appear in
 * the subtitle.
 */
package melvefen.database.reports.coupon;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class CouponReportProvider extends AbstractReportProvider
{
	private SearcherDataSourceProvider<CouponReportSearcher> dataProvider;
	private CouponReportSearcher searcher;

	public CouponReportProvider(CouponReportSearcher yourSearcher)
	{
		this.searcher = yourSearcher;
		// The data source and the subtitle read the same searcher instance, so the printed filters
		// match the rows.
		dataProvider = new SearcherDataSourceProvider<CouponReportSearcher>(searcher);
	}

	@Override
	public JRRewindableDataSource getDataSource()
	{
		return dataProvider.getDataSource();
	}

	@Override
	protected DynamicReport getReport() throws BuilderException
	{
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		ReportBuilder builder = new ReportBuilder();
		builder.setTitle("Coupon Report");
		String subtitle = makeSubtitle();
		builder.setSubtitle(subtitle);

		// set the report columns
		builder.addReportColumn(CouponReport.Properties.GROUP, null);
		builder.addReportColumn(CouponReport.Properties.NUM_ISSUED, "Issued", null);
		builder.addReportColumn(CouponReport.Properties.NUM_ACTIVATED, "Activated", null);
		builder.addReportColumn(CouponReport.Properties.NUM_USED, "Used", null);
		builder.addReportColumn(CouponReport.Properties.NUM_REDEMPTIONS, "Redemptions", null);
		builder.addReportColumn(CouponReport.Properties.AVG_ACTIVATION_STRING, "Avg Activation", null);
		builder.addReportColumn(CouponReport.Properties.AVG_REDEMPTION_STRING, "Avg Redemption", null);

		// Rows are grouped by group_string, the coupon label that the searcher selects and orders
		// by.
		builder.addGroupBy(CouponReport.Properties.GROUP, new ArrayList());

		return builder;
	}

	private String makeSubtitle()
	{
		StringBuilder SB = new StringBuilder();
		// The two date ranges use the helper's date format. The order of these calls sets the
		// order of the filters in the subtitle.
		getHelper().appendRangeSearchFilter(SB, "Created", searcher.getCreatedFilter(), getHelper().getDateFormat());
		getHelper().appendRangeSearchFilter(SB, "Activated", searcher.getActivatedFilter(), getHelper().getDateFormat());
		getHelper().appendSearchFilter(SB, "Coupon", searcher.getInventoryCouponFilter());
		getHelper().appendSearchFilter(SB, "Local", searcher.getLocalFilter());
		return SB.toString();
	}

	@Override
	protected String getAdditionalFooterText()
	{
		// Returning null adds no extra footer text.
		return null;
	}
}
