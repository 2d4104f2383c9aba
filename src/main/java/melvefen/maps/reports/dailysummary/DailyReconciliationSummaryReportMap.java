/*
 * Maps daily reconciliation summary rows onto DailyReconciliationSummaryReport objects. After the
 * inherited id and day_of_week it adds expected and actual amounts for card, cash, web and cash
 * out, which makes eight price columns. It also adds a reference to a CashDrawer through
 * fk_config_cashdrawer.
 */
package melvefen.maps.reports.dailysummary;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.util.LangUtils;

import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.reports.dailysummary.DailyReconciliationSummaryReport;

public class DailyReconciliationSummaryReportMap extends AbstractDailyReportMap
{
	/**
	 * Passes the report class up so the base knows which objects these rows build.
	 */
	public DailyReconciliationSummaryReportMap()
	{
		super(DailyReconciliationSummaryReport.class);
	}

	/**
	 * Every price mapping here passes 0d in the last argument, whereas the debtor and voucher maps
	 * pass Price.DEFAULT_ROUND_AMOUNT there.
	 */
	private ColumnPropertyMapping[] cols = {
		new PriceMapping(DailyReconciliationSummaryReport.Properties.ACTUAL_CARD, "actual_card", null, 0d),	//$NON-NLS-1$
		new PriceMapping(DailyReconciliationSummaryReport.Properties.ACTUAL_CASH, "actual_cash", null, 0d),	//$NON-NLS-1$
		new PriceMapping(DailyReconciliationSummaryReport.Properties.ACTUAL_WEB, "actual_web", null, 0d),	//$NON-NLS-1$
		new PriceMapping(DailyReconciliationSummaryReport.Properties.ACTUAL_CASH_OUT, "actual_cash_out", null, 0d),	//$NON-NLS-1$
		new PriceMapping(DailyReconciliationSummaryReport.Properties.EXPECTED_CARD, "expected_card", null, 0d),	//$NON-NLS-1$
		new PriceMapping(DailyReconciliationSummaryReport.Properties.EXPECTED_CASH, "expected_cash", null, 0d),	//$NON-NLS-1$
		new PriceMapping(DailyReconciliationSummaryReport.Properties.EXPECTED_WEB, "expected_web", null, 0d),	//$NON-NLS-1$
		new PriceMapping(DailyReconciliationSummaryReport.Properties.EXPECTED_CASH_OUT, "expected_cash_out", null, 0d),	//$NON-NLS-1$
		new ReferenceMapping(DailyReconciliationSummaryReport.Properties.CASH_DRAWER, "fk_config_cashdrawer", new CachedFKReference(CashDrawer.class), null)	//$NON-NLS-1$
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		// The joined list starts with the two inherited mappings, followed by these nine in the
		// order they are declared.
		return LangUtils.joinArrays(super.getRawMappings(), cols, ColumnPropertyMapping.class);
	}
}
