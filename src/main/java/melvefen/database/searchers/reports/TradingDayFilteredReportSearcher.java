package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.misc.TradingDay;

/*
 * Defines an interface for a searcher that is able to filter on a TradingDay     
 */
public interface TradingDayFilteredReportSearcher<T extends PersistentObjectI> extends ObjectQuerySearcher<T>{

	/*
	 * The filter which provides a date range over the TradingDay.
	 */
	public abstract IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter();
	
	public abstract IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter();
	/*
	 * The filter which allows filter over TradingDay which has been devised for reports.
	 */
	public abstract ISingleValueSearchFilter<TradingDay> getTradingDayFilter();
	
	/*
	 * Returns a String representation of the filter criterion.
	 */
	public abstract String getDisplayableDate();
	
	public static class DisplayHelper{
		/**
		 * A chosen single trading day takes precedence over the date range for the display text.
		 */
		public static String getDisplayableDate(TradingDayFilteredReportSearcher searcher){
			if(searcher.getTradingDayFilter().hasSearchValue()){
				TradingDay day = (TradingDay) searcher.getTradingDayFilter().getSearchValue();
				Date closeTime = day.getCloseDateTime();
				String closeTimeDescription = "";
				// An open trading day has no close time, so the current time is shown instead.
				if(closeTime == null){
					closeTime = new Date();
					
				}
				closeTimeDescription = formatTradingDayCloseTime(closeTime);
				return day.getLabel()+" " + closeTimeDescription ; 
			}else{
				return getDisplayableDate(searcher.getTradingDayDateRangeAdapter());
			}
		}

		/**
		 * Whenever the filter has a value, both ends must be set; a null start or end throws at
		 * the comparison.
		 */
		public static String getDisplayableDate(IRangedSearchFilter<Date> dateFilter) {
			if(dateFilter.hasSearchValue()){

				Date start = dateFilter.getStart();
				Date end = dateFilter.getEnd();

				// A reversed range is shown in ascending order. For example, start 10 Mar and end
				// 1 Mar reads "1 Mar to 10 Mar".
				if(start.after(end)){
					Date temp = start;
					start = end;
					end = temp;
				}

				String desc = DateTimeUtils.formatDateForDisplay(start)
				+ " to " 
				+ DateTimeUtils.formatDateForDisplay(end);
				return desc;
			}
			return "No date range selected";
		}
		
		/*
		 * Returns a formatted String containing the label and the closing time for
		 * a trading day. If the trading day is open then today's date is substituted for the
		 * close time.
		 */
		public static String formatTradingDay(TradingDay tradingDay){
			Date closeTime = tradingDay.getCloseDateTime();
			if(closeTime == null){
				closeTime = new Date();	
			}
			
			return tradingDay.getFullLabel() + " " + formatTradingDayCloseTime(closeTime);
		}
		
		public static String formatTradingDayCloseTime(Date closeTime){
			return "(Close Time: " + DateTimeUtils.getDateTimeFormat().format(closeTime) 
				+ ")";
		}
		
	}
	
	public static class Factory{
		
		/**
		 * The join path must lead to a TradingDay; its DATE is compared as a timestamp.
		 */
		public static IRangedQuerySearchFilter<Date> createDateRangeFilter(PropertiedObject.Property... joinPath) {
			return new RangeJoinSearchFilter(
					joinPath,
					new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP));
		}
		
		/**
		 * propertyPath needs at least one element, and an empty array throws on the first access.
		 * The filter matches on the first element. A longer path is wrapped in a join filter over
		 * the whole path.
		 */
		public static ISingleValueSearchFilter<TradingDay> createTradingDayFilter(PropertiedObject.Property... propertyPath){
			ObjectSearchFilter<TradingDay> filter =  new ObjectSearchFilter<TradingDay>(propertyPath[0]);
			if(propertyPath.length == 1){
				return filter;
			}else{
				return new ObjectJoinSearchFilter<TradingDay>(propertyPath,filter);
			}
		}
	}

}
