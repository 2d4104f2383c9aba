/*
 * Holds the filters and options for one run of the daily summary report. A single date range
 * filter on the trading day's date sits under both the trading-day adapter and a week-ending fixed
 * range filter. The searcher applies the adapter, which also supplies getStart and getEnd, while
 * the day-of-week splitter reads the shared filter directly through getDateFilter. The sales
 * location filter, the day parts and the report type complete the set.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class DailySummaryReportParameters {

   /**
    * Filters on the sales location stored on each sales item quantity. The searcher adds this
    * filter next to the date adapter.
    */
   private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(SalesItemQuantity.Properties.SALES_LOCATION);

   private final DateRangeSearchFilter dateRangeFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE);
   /**
    * Built on the same dateRangeFilter instance as the fixed range filter below, so both work on
    * one date range.
    */
   private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(this.dateRangeFilter);
   private final FixedRangeSearchFilter<Date> fixedRangeFilter = new FixedRangeSearchFilter<Date>(this.dateRangeFilter, PeriodReportAdapter.WEEK_ENDING.getDateOffset());

   private final List<DayPart> dayParts;

   /**
    * Category grouping is used until setReportType replaces it. Because null is rejected there, a
    * report type is always present.
    */
   private DailySummaryReportType reportType = new DailySummaryReportByCategory();

   public DailySummaryReportParameters(List<DayPart> parts) {
      // Copied so that later changes to the caller's list do not alter the day parts. getDayParts
      // hands out a read-only view of this copy.
      this.dayParts = new ArrayList<DayPart>(parts);

      // Initialise the fixed range filter from today's date
      this.fixedRangeFilter.setSearchValue(PeriodReportAdapter.WEEK_ENDING.getDateOffset().calcStart(new Date()));
   }

   @FilterConfig(name = "Date",
                 defaultValue = "DateRange",
                 dataType = Date.class,
                 dateType = SQLDateType.DATE,
                 plural = FilterConfig.Plural.Single,
                 nullAllowed = false,
                 priority = true, sequence = 1)
   public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
      return this.fixedRangeFilter;
   }

   public DateRangeSearchFilter getDateFilter() {
      return this.dateRangeFilter;
   }

   public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
      return this.tradingDayDateRangeAdapter;
   }

   public Date getStart() {
      return this.tradingDayDateRangeAdapter.getStart();
   }

   public Date getEnd() {
      return this.tradingDayDateRangeAdapter.getEnd();
   }

   public void setReportType(DailySummaryReportType type) {
      if (type == null) {
         throw new IllegalArgumentException("The report type cannot be null!");
      }
      this.reportType = type;
   }

   public DailySummaryReportType getReportType() {
      return this.reportType;
   }

   public List<DayPart> getDayParts() {
      return Collections.unmodifiableList(this.dayParts);
   }

   /**
    * @return the salesLocationsFilter
    */
   @FilterConfig(name = "Sales Location",
                 dataType = SalesLocation.class,
                 plural = FilterConfig.Plural.Multiple, priority = true, sequence = 2)
   public MultiOptionSearchFilter<SalesLocation> getSalesLocationsFilter() {
      return this.salesLocationFilter;
   }

}
