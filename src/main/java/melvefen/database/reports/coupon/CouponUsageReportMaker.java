/*
 * Registers the "Coupon Usage" report under the Access Coupons permission, wires a new
 * CouponUsageReportSearcher into a CouponUsageReportProvider, and offers only PDF output.
 */
package melvefen.database.reports.coupon;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportOutput;

import java.util.Collections;
import java.util.Set;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Coupon Usage", description = "Usages of coupons across a period", category = "General", permission = "Access Coupons")
public class CouponUsageReportMaker extends ConfigurableReportMaker<CouponUsageReportSearcher, CouponUsageReportProvider>
{
	@Override
	protected CouponUsageReportSearcher createSearchFilter()
	{
		return new CouponUsageReportSearcher();
	}

	@Override
	protected CouponUsageReportProvider createReportProvider(CouponUsageReportSearcher yourSearcher)
	{
		return new CouponUsageReportProvider(yourSearcher);
	}
	
	@Override
	public Set<ReportOutput> getAvailableOutput()
	{
		// Collections.singleton gives an immutable one-element set, so callers cannot add other
		// formats to it.
		return Collections.singleton(ReportOutput.PDF);
	}
}
