/*
 * Registers the "Coupons Created" report under the Access Coupons permission and gives the
 * configurable maker a new CouponReportSearcher and a provider that wraps whatever searcher it is
 * handed.
 */
package melvefen.database.reports.coupon;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Coupons Created", description = "Quantity of coupons issued, activated and used.", category = "General", permission = "Access Coupons")
public class CouponReportMaker extends ConfigurableReportMaker<CouponReportSearcher, CouponReportProvider>
{
	@Override
	protected CouponReportSearcher createSearchFilter()
	{
		return new CouponReportSearcher();
	}

	@Override
	protected CouponReportProvider createReportProvider(CouponReportSearcher yourSearcher)
	{
		// The provider keeps this searcher, so its filter values drive both the data and the
		// subtitle.
		return new CouponReportProvider(yourSearcher);
	}
}
