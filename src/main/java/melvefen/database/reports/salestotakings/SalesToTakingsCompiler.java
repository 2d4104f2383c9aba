/*
 * Produces a string table for the Sales to Takings report by choosing a trading day, rendering
 * that day's docket text, and splitting it into rows on CRLF and cells on tabs. The no-argument
 * compile resolves the day in order: first the date filter, then a previously set day, then the
 * current trading day. It then delegates to compile(TradingDay), which records that day for later
 * reads.
 */
package melvefen.database.reports.salestotakings;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;

/**
 * Compiles sales to takings data into a table for report.
 */
public class SalesToTakingsCompiler {

	/**
	 * The day last compiled or set; compile() reuses it when the date filter has no value.
	 */
	private TradingDay searchTradingDay;
    private ObjectSearchFilter<Date> dateFilter = new ObjectSearchFilter<Date>(null);

	public TradingDay getSearchTradingDay() {
		return searchTradingDay;
	}

	public void setSearchTradingDay(TradingDay searchTradingDay) {
		this.searchTradingDay = searchTradingDay;
	}

	public List<List<String>> compile(TradingDay tradingDay) {
		// Overwrites the stored day, so getSearchTradingDay afterwards reports the day actually
		// compiled.
		this.searchTradingDay = tradingDay;
		List<List<String>> compilerResults = new ArrayList<List<String>>();
		SalesToTakingsReport report = new SalesToTakingsReport(searchTradingDay);
		// For example, docket text "A\tB\r\nC" gives the rows [A, B] and [C].
		List<String> lines = StringUtils.splitToList(report.getDocketString(), "\r\n");
		for (String nextLine : lines) {
			List<String> cells = StringUtils.splitToList(nextLine, "\t");
			compilerResults.add(cells);
		}
		return compilerResults;
	}

    /**
     * Get the filter
     * @return The filter
     */
    @FilterConfig(name = "Trading Day",
            defaultValue = "DateRange",
            dataType = Date.class, dateType = SQLDateType.DATE,
            nullAllowed = false, plural = FilterConfig.Plural.Single, priority = true, sequence = 1)
    public ObjectSearchFilter<Date> getTradingDayFilter() {
        return dateFilter;
    }

    public List<List<String>> compile() {
        if (dateFilter.hasSearchValue()) {
            // Looks up the trading day whose date matches the filter value at DATE precision; if
            // this gives null, the check below falls back to the current day.
            searchTradingDay = PersistenceManager.getObject(TradingDay.class,
                    Query.select(TradingDay.class).equals(TradingDay.Properties.DATE, dateFilter.getSearchValue(), SQLDateType.DATE).toString());
        }
        if (searchTradingDay == null) {
            searchTradingDay = TradingDay.getCurrentTradingDay();
        }
        return compile(searchTradingDay);
    }
}
