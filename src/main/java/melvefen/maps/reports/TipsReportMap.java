/*
 * Maps tips report rows: the trading day date, the shift, the total, sales and tips amounts, raw
 * finance-unit results, card tips and a tips-of-sales value.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.tips.TipsReport;

public class TipsReportMap extends AbstractColumnClassMap {

	public TipsReportMap() {
		super(TipsReport.class);
	}

	/**
	 * Column names are used exactly as written, including "Name" for the shift and the camel-case
	 * "financeUnitRawResults", "totalCardTips" and "tipsOfSales". Every price mapping passes 1e-6d
	 * last.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { new DateMapping(TipsReport.Properties.TRADING_DAY, "day", null),
		new InstanceVarMapping(TipsReport.Properties.SHIFT, "Name", null),
		new PriceMapping(TipsReport.Properties.TOTAL, "total", null, 1e-6d),
		new PriceMapping(TipsReport.Properties.SALES, "sales", null, 1e-6d),
		new PriceMapping(TipsReport.Properties.TIPS, "tips", null, 1e-6d),
		new InstanceVarMapping(TipsReport.Properties.FINANCE_UNIT_RAW_RESULTS, "financeUnitRawResults", null),
		new PriceMapping(TipsReport.Properties.TOTAL_CARD_TIPS, "totalCardTips", null, 1e-6d),
		new InstanceVarMapping(TipsReport.Properties.TIPS_OF_SALES, "tipsOfSales", null) };

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the same array instance every time.
		return maps;
	}

}
