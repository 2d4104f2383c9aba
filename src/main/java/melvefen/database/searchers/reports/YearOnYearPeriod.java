/*
 * Defines four fixed reporting periods (day, week, month and quarter) as singleton anonymous
 * subclasses. Each supplies its period dates from TradingDay.ReportDates, a date offset, labels, a
 * display format and a matching SQL period function. PeriodType wraps those singletons for
 * selection and maps an SQLPeriodFunction back to its period by identity. Day lists come latest
 * first, while month and quarter lists are capped at twelve and four entries.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.search.offset.DateOffsetFunction;
import au.com.melvefen.search.offset.DateOffsetFunctions;
import au.com.melvefen.util.DateTimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public abstract class YearOnYearPeriod extends PeriodReportAdapter {

	/*
	 * Enum that corresponds to strict period types.
	 */
	public enum PeriodType {
		/**
		 * Each constant holds one of the static period singletons below, so getSQLPeriodFunction
		 * delegates to that singleton's getSQLFunction.
		 */
		DAILY("Daily", YearOnYearPeriod.DAY),
		WEEKLY("Weekly", YearOnYearPeriod.WEEK),
		MONTHLY("Monthly", YearOnYearPeriod.MONTH),
		QUARTERLY("Quarterly", YearOnYearPeriod.QUARTER);
					
		private String desc;
		private YearOnYearPeriod period;
		
		PeriodType(String desc, YearOnYearPeriod period){
			this.desc = desc;
			this.period = period;
		}
		
		public YearOnYearPeriod getYearOnYearPeriod(){
			return period;
		}
		
		
		public SQLPeriodFunction getSQLPeriodFunction(){
			return period.getSQLFunction();
		}
		
		public String toString(){
			return desc;
		}
		
		/**
		 * Returns the first constant whose period's SQL function is the same instance as the
		 * argument. Returns null when none match, for example for any function other than DAY,
		 * WEEK, MONTH or QUARTER.
		 */
		public static PeriodType getPeriodType(SQLPeriodFunction function){
			for(PeriodType periodType : values()){
				if(periodType.getYearOnYearPeriod().getSQLFunction() == function){
					return periodType;
				}
			}
			
			return null;
		}
		
		
		/**
		 * Uses the same identity test as getPeriodType, so it answers true exactly when that
		 * method would return a non-null value.
		 */
		public static boolean isValidFunction(SQLPeriodFunction function) {
			for(PeriodType periodType : values()){
				if(periodType.getYearOnYearPeriod().getSQLFunction() == function){
					return true;
				}
			}
			
			return false;
		}
	}

	public abstract SQLPeriodFunction getSQLFunction();

	public static final YearOnYearPeriod DAY = new YearOnYearPeriod(){

		@Override
		public List<Date> getDateList() {
			Date firstTradingDay;
			Date lastTradingDay;
			// Both ends are truncated to the start of their day so that the one-day steps below
			// land exactly on the last trading day.
			firstTradingDay = DateTimeUtils.getStartOfDay(TradingDay.ReportDates.getFirstTradingDay().getDate());
			lastTradingDay = DateTimeUtils.getStartOfDay(TradingDay.ReportDates.getLastTradingDay().getDate());
			Calendar lastTradingCal = Calendar.getInstance();
			lastTradingCal.setTime(lastTradingDay);		
			List<Date> dates = new ArrayList<Date>();
			Calendar day = Calendar.getInstance();
			day.setTime(firstTradingDay);
						
			// The equals check makes the range inclusive: a first trading day on Monday and a last
			// on Wednesday yields Monday, Tuesday, Wednesday, which the reversal then turns into
			// Wednesday, Tuesday, Monday.
			while(day.before(lastTradingCal) || day.equals(lastTradingCal)){
				dates.add(day.getTime());
				day.add(Calendar.DAY_OF_YEAR, 1);
			}
			
			//reverse so that the latest dates come first
			Collections.reverse(dates);
			
			return dates;
		}

		@Override
		public DateOffsetFunction getDateOffset() {
			return DateOffsetFunctions.END_DAY;
		}

		@Override
		public String getLabel() {
			return "Daily";
		}

		
		@Override
		public String getUnitOfTime() {
			return "Day";
		}

		@Override
		public DateFormat getFormatter() {
			return new SimpleDateFormat("EEEE, dd MMM yyyy");
		}

		public SQLPeriodFunction getSQLFunction() {
			return SQLPeriodFunction.DAY;
		}

		@Override
		public String getTitle() {
			return "Daily";
		}
	};

	
	public static final YearOnYearPeriod WEEK = new YearOnYearPeriod(){

		@Override
		public List<Date> getDateList() {
			return TradingDay.ReportDates.getLastDayOfWeekDates();
		}

		@Override
		public DateOffsetFunction getDateOffset() {
			return DateOffsetFunctions.END_WEEK_ENDING;
		}
		
		@Override
		public String getLabel() {
			return  "Week Ending";
		}
		
		@Override
		public String getUnitOfTime() {
			return "Week Ending";
		}

		@Override
		public DateFormat getFormatter() {
			return new SimpleDateFormat("EEEE, dd MMM yyyy");
		}
		
		@Override
		public String formatDateForDisplay(Date date){
			// Shows the start that END_WEEK_ENDING computes for the given date, formatted by the
			// inherited display method, after a "Week Ending" prefix.
			return "Week Ending " + super.formatDateForDisplay(getDateOffset().calcStart(date));
		}
		
		public SQLPeriodFunction getSQLFunction() {
			return SQLPeriodFunction.WEEK;
		}

		@Override
		public String getTitle() {
			return "Weekly";
		}
		
	};

	
	public static final YearOnYearPeriod MONTH = new YearOnYearPeriod(){

		public List<Date> getDateList() {
			// Only the first twelve entries are kept, as a subList view over this list: fifteen
			// months give twelve, and five months stay five.
			List<Date> monthDates = TradingDay.ReportDates.getStartMonthDates();
			
			//at most twelve months
			return monthDates.subList(0, Math.min(monthDates.size(), 12));
		}

		@Override
		public DateOffsetFunction getDateOffset() {
			return DateOffsetFunctions.END_MONTH;
		}

		@Override
		public String getLabel() {
			return  "Monthly";
		}
		
		@Override
		public String getUnitOfTime() {
			return "Month";
		}

		@Override
		public DateFormat getFormatter() {
			return new SimpleDateFormat("MMMM yyyy");
		}
		
		public SQLPeriodFunction getSQLFunction() {
			return SQLPeriodFunction.MONTH;
		}

		@Override
		public String getTitle() {
			return "Monthly";
		}

	};

	public static final YearOnYearPeriod QUARTER = new YearOnYearPeriod(){

		@Override
		public List<Date> getDateList() {
			List<Date> quarterDates = TradingDay.ReportDates.getStartQuarterDates();
			// Keeps the first four quarters as a subList view; when fewer than four exist, all of
			// them are kept.
			return quarterDates.subList(0, Math.min(4, quarterDates.size()));
		}

		@Override
		public DateOffsetFunction getDateOffset() {
			return DateOffsetFunctions.END_QUARTER;
			
		}

		@Override
		public String getLabel() {
			return "Quarterly";
		}
		
		@Override
		public String getUnitOfTime() {
			return "Quarter";
		}

		@Override
		public DateFormat getFormatter() {
			return new SimpleDateFormat("MMMM yyyy");
		}
		
		@Override
		public SQLPeriodFunction getSQLFunction() {
			return SQLPeriodFunction.QUARTER;
		}
		
		@Override
		public String formatDateForDisplay(Date date){
			// Unlike WEEK, this skips the inherited formatDateForDisplay and applies the
			// month-and-year formatter directly to the start that END_QUARTER computes for the
			// date.
			return "Qtr Beginning " + getFormatter().format(getDateOffset().calcStart(date));
		}

		@Override
		public String getTitle() {
			return "Quarterly";
		}
		
	};
	
}
