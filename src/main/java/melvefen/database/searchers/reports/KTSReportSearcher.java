/*
 * Builds docket printer report rows from docket data joined to its printer, keeping the creation
 * time, time live, sales account and printer label. Four filters are registered: a trading-day
 * adapter around the creation-date range, printer ids, creation time of day, and sales location
 * reached through the sales account. The period adapter comes from the constructor. search() first
 * widens the date range against that period and only then runs the inherited search, so a caller
 * has to set the range before calling search.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.SearchHelper;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.annotation.FilterConfig.Plural;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.hardware.physical.kts.KTSDocketData;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.reports.kts.KTSReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class KTSReportSearcher extends PropertySearcher<KTSReport> {

	/**
	 * Works on the creation timestamp, but is never registered on its own; only the trading-day
	 * adapter that wraps it is added. getDateRangeFilter returns this inner filter, so values set
	 * there reach the query through the adapter.
	 */
	private final IRangedQuerySearchFilter<Date> dateRangeSearchFilter = new OptimisedDateRangeSearchFilter(
			KTSDocketData.Properties.CREATED, SQLDateType.TIMESTAMP);
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter=new TradingDayDateRangeFilterAdapter(dateRangeSearchFilter);
	/**
	 * Matches on the printer's ID property, which the base query reaches through its link to the
	 * printer.
	 */
	private final MultiOptionSearchFilter ktsSearchFilter=new MultiOptionSearchFilter<>(KTSDocketPrinter.Properties.ID);
	private final TimeSearchFilter timeFilter = new TimeSearchFilter(KTSDocketData.Properties.CREATED);
	/**
	 * Joins in two steps: from the docket's sales account to the account's sales location.
	 */
	private MultiOptionJoinSearchFilter<SalesLocation> salesLocationFilter=new MultiOptionJoinSearchFilter<SalesLocation>(KTSDocketData.Properties.SALES_ACCOUNT, Account.Properties.SALES_LOCATION);
	/**
	 * Whatever was passed to the constructor, possibly null; search() hands it to
	 * setWidestDateRange.
	 */
	private PeriodReportAdapter periodAdapter;
	
	
	
	public KTSReportSearcher(PeriodReportAdapter period) {	
		super(KTSReport.class);
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(ktsSearchFilter);
		addSearchFilter(timeFilter);	
		addSearchFilter(salesLocationFilter);
		this.periodAdapter = period;
	}

	/**
	 * Replaces the printer options wholesale with the given collection.
	 */
	public void setKTSs(Collection listOfKTSs) {
		ktsSearchFilter.setSearchOptions(listOfKTSs);
	}
	
	@FilterConfig(name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
	public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
		return dateRangeSearchFilter;
	}
	
	@FilterConfig(name = "TPX", dataType = KTSDocketPrinter.class, plural = Plural.Multiple, priority = true, sequence = 3)
	public MultiOptionSearchFilter getKTSSearchFilter() {
		return ktsSearchFilter;
	}	
	
	@FilterConfig(name = "Time", dateType = SQLDateType.TIME, dataType = Date.class, plural = Plural.Ranged, priority = true, sequence = 2)
	public TimeSearchFilter getTimeFilter() {
		return timeFilter;
	}	
	
	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = Plural.Multiple, sequence = 10)
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
		return salesLocationFilter;
	}

	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		return tradingDayDateRangeAdapter;
	}
	
	
	/**
	 * The aliases time_live, fk_sales_account and kts_name name the result columns. The raw
	 * condition on time_live keeps only rows where that column is at least '0'. linkUsing joins
	 * the docket's printer column to the printer ID, which is what makes the printer label
	 * selectable.
	 */
	@Override
	protected ObjectQuery getBaseQuery() {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(KTSDocketData.Properties.CREATED)
		      .select(KTSDocketData.Properties.TIME_LIVE,  "time_live")
		      .select(KTSDocketData.Properties.SALES_ACCOUNT,  "fk_sales_account")
		      .select(KTSDocketPrinter.Properties.LABEL,  "kts_name")
		      .whereFunction("time_live>='0'")
		      .linkUsing(KTSDocketData.Properties.PRINTER, KTSDocketPrinter.Properties.ID);
		return oQuery;
	}
	
	/**
	 * The widening has to come before super.search(), otherwise the query would be built from the
	 * narrower range.
	 */
	@Override
	public List<KTSReport> search() {
		//Set to widest date range between range and period
		SearchHelper.setWidestDateRange(getDateRangeFilter(), getPeriod());
		return super.search();
	}

	public PeriodReportAdapter getPeriod() {
		return periodAdapter;
	}
}
