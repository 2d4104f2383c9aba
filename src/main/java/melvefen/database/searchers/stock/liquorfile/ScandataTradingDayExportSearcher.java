/*
 * Searches Scandata trading-day export records by the date of their trading day, newest first by
 * default. dateFilter reaches through the export's TRADING_DAY reference to the trading day's DATE
 * column. The adapter wrapping it is what gets registered, so values set through setDateRange or
 * getDateFilter reach the search through that adapter. getBaseQuery chooses between
 * date-descending order and the superclass default.
 */
package melvefen.database.searchers.stock.liquorfile;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.DefaultPropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.misc.TradingDay;
import melvefen.integration.liquorfile.scandata.ScandataTradingDayExport;

public class ScandataTradingDayExportSearcher extends DefaultPropertySearcher<ScandataTradingDayExport> {

	/**
	 * Joins from the export to its trading day and applies a DATE-typed range to that day's date.
	 */
	private RangeJoinSearchFilter dateFilter = new RangeJoinSearchFilter<Date>(	new PropertiedObject.Property[]{ScandataTradingDayExport.Properties.TRADING_DAY}, 
								new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE));
	
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateFilter);
	
	private boolean orderByDate = true;
	private static final int DEFAULT_LIMIT = 100;
	
	public ScandataTradingDayExportSearcher()
	{
		this(DEFAULT_LIMIT);
	}
	
	/**
	 * limitNum caps the number of rows returned; the no-argument constructor passes 100.
	 */
	public ScandataTradingDayExportSearcher(int	limitNum)
	{
		super(ScandataTradingDayExport.class);
		this.setLimit(limitNum);
		this.addSearchFilter(tradingDayDateRangeAdapter);
	}
	
	public void setDateRange(Date startDate, Date endDate)
	{
		dateFilter.setStart(startDate);
		dateFilter.setEnd(endDate);
	}
	
	public RangeJoinSearchFilter getDateFilter()
	{
		return dateFilter;
	}
	
	public void setOrderByDate(boolean value)
	{
		this.orderByDate = value;
	}
	
	public boolean isOrderByDate()
	{
		return this.orderByDate;
	}
	
	@Override
	public ObjectQuery getBaseQuery()
	{
		// When this is false, the superclass base query is used, with whatever ordering it gives.
		if (orderByDate)
		{
			return Query.select(ScandataTradingDayExport.class).orderByDesc(TradingDay.Properties.DATE);
		}
		else
		{
			return super.getBaseQuery();
		}
	}
	
}
