/*
 * Maps daily debtor summary rows onto DailyDebtorSummaryReport objects. After the inherited id and
 * day_of_week come four price columns for sales, payments, discounts and surcharges, each given
 * Price.DEFAULT_ROUND_AMOUNT.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.util.LangUtils;
import au.com.melvefen.util.Price;

import melvefen.database.reports.dailysummary.DailyDebtorSummaryReport;

public class DailyDebtorSummaryReportMap extends AbstractDailyReportMap
{
	public DailyDebtorSummaryReportMap()
	{
		super(DailyDebtorSummaryReport.class);
	}
	
	/**
	 * Although it is written below the constructor, this field is filled in right after super
	 * returns and before the constructor body runs.
	 */
	private ColumnPropertyMapping[] cols = {
		new PriceMapping(DailyDebtorSummaryReport.Properties.SALES, "sales", null, Price.DEFAULT_ROUND_AMOUNT),	//$NON-NLS-1$
		new PriceMapping(DailyDebtorSummaryReport.Properties.PAYMENTS, "payments", null, Price.DEFAULT_ROUND_AMOUNT),	//$NON-NLS-1$
		new PriceMapping(DailyDebtorSummaryReport.Properties.DISCOUNTS, "discounts", null, Price.DEFAULT_ROUND_AMOUNT),	//$NON-NLS-1$
		new PriceMapping(DailyDebtorSummaryReport.Properties.SURCHARGES, "surcharges", null, Price.DEFAULT_ROUND_AMOUNT)	//$NON-NLS-1$
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// The inherited pair goes ahead of the four price columns.
		return LangUtils.joinArrays(super.getRawMappings(), cols, ColumnPropertyMapping.class);
	}
}
