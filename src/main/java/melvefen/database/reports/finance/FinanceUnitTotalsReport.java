/*
 * Holds one summary row of a finance unit total. The trading day, day part, finance unit and cash
 * drawer are kept as persistence references built from the shared Properties descriptors, while
 * the total is a plain Price field. Getters are public, but the reference setters are protected,
 * so only subclasses and package code can repoint a row after construction.
 */
package melvefen.database.reports.finance;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;

public class FinanceUnitTotalsReport extends PersistentSummaryObject
{
	@SuppressWarnings("hiding")
	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property<TradingDay> TRADING_DAY;
		public PropertiedObject.Property<DayPart> DAY_PART;
		public PropertiedObject.Property<FinanceUnit> UNIT;
		public PropertiedObject.Property<Price> TOTAL;
		public PropertiedObject.Property<CashDrawer> CASH_DRAWER;
	}
	
	/**
	 * Shared descriptor instance; every row creates its references from these fields in the field
	 * initialisers below.
	 */
	public static final Props Properties = new Props();
	
	private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	private Reference<DayPart> dayPart = createReference(Properties.DAY_PART);
	private Reference<FinanceUnit> unit = createReference(Properties.UNIT);
	private Reference<CashDrawer> cashDrawer = createReference(Properties.CASH_DRAWER);
	private Price total;
	
	/**
	 * Starts the total at zero, so a row built this way begins with a non-null total.
	 */
	public FinanceUnitTotalsReport(){total = Price.ZERO_NO_ROUND;}
	
	/**
	 * Sets day, day part, total and unit; the cash drawer reference is not set by this
	 * constructor.
	 */
	public FinanceUnitTotalsReport(TradingDay day, DayPart dayPart, Price totalValue, FinanceUnit unitValue)
	{
		setTradingDay(day);
		setDayPart(dayPart);
		setTotal(totalValue);
		setUnit(unitValue);
	}

	public Price getTotal(){return total;}
	public void setTotal(Price value){total = value;}
	
	public FinanceUnit getUnit(){ return unit.get(); }
	protected void setUnit(FinanceUnit value) { unit.set(value); }
	
	public TradingDay getTradingDay(){ return tradingDay.get(); }
	protected void setTradingDay(TradingDay value){ tradingDay.set(value);	}
	
	public DayPart getDayPart(){ return dayPart.get(); }
	protected void setDayPart(DayPart value){ dayPart.set(value);	}
	
	public CashDrawer getCashDrawer(){ return cashDrawer.get(); }
	protected void setCashDrawer(CashDrawer value){ cashDrawer.set(value);	}
}
