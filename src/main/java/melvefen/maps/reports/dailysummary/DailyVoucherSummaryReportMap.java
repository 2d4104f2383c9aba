/*
 * Maps daily voucher summary rows onto DailyVoucherSummaryReport objects. After the inherited id
 * and day_of_week come four price columns for top-ups, redemptions and the reversals of each, all
 * using Price.DEFAULT_ROUND_AMOUNT as in the debtor map.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.util.LangUtils;
import au.com.melvefen.util.Price;

import melvefen.database.reports.dailysummary.DailyVoucherSummaryReport;

public class DailyVoucherSummaryReportMap extends AbstractDailyReportMap
{
	public DailyVoucherSummaryReportMap()
	{
		super(DailyVoucherSummaryReport.class);
	}
	
	/**
	 * Each instance builds its own four mappings, and getRawMappings joins them with a newly built
	 * base pair on every call.
	 */
	private ColumnPropertyMapping[] cols = {
		new PriceMapping(DailyVoucherSummaryReport.Properties.TOPUPS, "topups", null, Price.DEFAULT_ROUND_AMOUNT),	//$NON-NLS-1$
		new PriceMapping(DailyVoucherSummaryReport.Properties.REDEEMS, "redeems", null, Price.DEFAULT_ROUND_AMOUNT),	//$NON-NLS-1$
		new PriceMapping(DailyVoucherSummaryReport.Properties.TOPUP_REVERSALS, "topup_reversals", null, Price.DEFAULT_ROUND_AMOUNT),	//$NON-NLS-1$
		new PriceMapping(DailyVoucherSummaryReport.Properties.REDEEM_REVERSALS, "redeem_reversals", null, Price.DEFAULT_ROUND_AMOUNT)	//$NON-NLS-1$
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return LangUtils.joinArrays(super.getRawMappings(), cols, ColumnPropertyMapping.class);
	}
}
