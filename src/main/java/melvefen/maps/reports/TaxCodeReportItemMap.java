/*
 * Maps tax-code report items: an amount plus references to the tax code, trading day and day part,
 * each resolved through its own CachedFKReference.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.tax.TaxCodeReportItem;

public class TaxCodeReportItemMap extends AbstractColumnClassMap {

	public TaxCodeReportItemMap() {
		super(TaxCodeReportItem.class);
	}

	/**
	 * The amount passes 1e-4d as its last argument. The tax code reference reads the column
	 * "tax_code_id", while the trading day and day part references use fk_-prefixed columns.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
			new PriceMapping(TaxCodeReportItem.Properties.AMOUNT, "amount", null, 1e-4d),
			new ReferenceMapping(TaxCodeReportItem.Properties.TAX_CODE, "tax_code_id", new CachedFKReference(TaxCode.class), null),
			new ReferenceMapping(TaxCodeReportItem.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference(TradingDay.class), null),
			new ReferenceMapping(TaxCodeReportItem.Properties.DAY_PART, "fk_config_day_part", new CachedFKReference(DayPart.class), null)
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Hands back the single array held by this instance.
		return maps;
	}
}
