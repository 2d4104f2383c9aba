/*
 * Holds one row of the tax report: a tax code with a summed money amount, plus the trading day and
 * day part the row was grouped by. The amount starts at zero dollars and grows through add.
 * Description and rate are not stored; they are read through the tax code and exposed as derived
 * properties so report columns can show them.
 */
package melvefen.database.reports.tax;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;

public class TaxCodeReportItem extends PersistentSummaryObject {
	public static class Props extends PersistentSummaryObject.Props {
		public Property<TaxCode> TAX_CODE;
		public Property<Price> AMOUNT;
		public Property<TradingDay> TRADING_DAY;
		public Property<DayPart> DAY_PART;
		
		// derived properties
		public DerivedProperty TAX_RATE = new DerivedProperty(TaxCodeReportItem.class, "taxRate");
		public DerivedProperty DESCRIPTION = new DerivedProperty(TaxCodeReportItem.class, "description");
	}
	public static final TaxCodeReportItem.Props Properties = new TaxCodeReportItem.Props();

	/**
	 * Starts at zero, so an item built only from a code, as the searcher's padding rows are,
	 * reports a zero amount.
	 */
	private Price amount = Price.ZERO_DOLLAR;

	private Reference<TaxCode> taxCode = createReference(Properties.TAX_CODE);
	private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	private Reference<DayPart> dayPart = createReference(Properties.DAY_PART);

	public TaxCodeReportItem() {}

	/**
	 * Used by the searcher to add a zero-amount row for a code with no sales.
	 */
	public TaxCodeReportItem(TaxCode code) {
		this();
		this.taxCode.set(code);
	}
	
	public TaxCode getTaxCode() {
		return taxCode.get();
	}

	protected void setTaxCode(TaxCode value) {
		taxCode.set(value);
	}

	public Price getAmount() {
		return amount;
	}

	public void setAmount(Price newAmount) {
		amount = newAmount;
	}

	public TradingDay getTradingDay() {
		return tradingDay.get();
	}

	protected void setTradingDay(TradingDay value) {
		tradingDay.set(value);
	}
	
	public DayPart getDayPart() {
		return dayPart.get();
	}

	protected void setDayPart(DayPart value) {
		dayPart.set(value);
	}

	/**
	 * Sums only the amount; this item's tax code, trading day and day part are kept and
	 * otherItem's are ignored.
	 */
	public void add(TaxCodeReportItem otherItem) {
		amount = amount.add(otherItem.amount);
	}

	/**
	 * Assumes a tax code is set, since the result of getTaxCode() is dereferenced directly.
	 */
	public String getDescription() {
		return getTaxCode().getDescription();
	}

	public Double getTaxRate() {
		return getTaxCode().getRate();
	}
}
