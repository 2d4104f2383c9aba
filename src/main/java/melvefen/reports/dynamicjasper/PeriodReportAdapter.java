/*
 * Describes a reporting period through its label and title, the dates a user can choose for it, a
 * date offset function that maps any date to its period's bounds, and a date formatter. Five
 * shared anonymous instances cover day, week, month, quarter and year. Two enums map names to
 * these instances for selection lists. The display methods build on the abstract members:
 * formatDateForDisplay checks the formatter and the date and then formats, and the range methods
 * format both ends and put the earlier one first.
 */
package melvefen.reports.dynamicjasper;

import au.com.melvefen.search.offset.DateOffsetFunction;
import au.com.melvefen.search.offset.DateOffsetFunctions;
import au.com.melvefen.util.DateTimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;

public abstract class PeriodReportAdapter {
	/**
	 * Constant names are spelled exactly like the titles the shared instances return from
	 * getTitle, which standardPeriodFor depends on.
	 */
	public enum StandardPeriod {
		Daily(PeriodReportAdapter.DAILY),
		Weekly(PeriodReportAdapter.WEEK_ENDING),
		Monthly(PeriodReportAdapter.MONTHLY),
		Quarterly(PeriodReportAdapter.QUARTER),
		Yearly(PeriodReportAdapter.YEAR)
		;
		
		final PeriodReportAdapter period;

		private StandardPeriod(PeriodReportAdapter thePeriod) {
			this.period = thePeriod;
		}
		
		public PeriodReportAdapter getPeriod() {
			return this.period;
		}
		
		/**
		 * Looks the constant up by title: WEEK_ENDING has the title "Weekly" and maps to Weekly.
		 * An adapter whose title matches no constant, such as ArbitraryPeriodReportAdapter with
		 * "Arbitrary Period", makes valueOf throw IllegalArgumentException.
		 */
		public static StandardPeriod standardPeriodFor(PeriodReportAdapter searchFor) {
			return StandardPeriod.valueOf(searchFor.getTitle());
		}
		
	}
	
	/**
	 * Adds DateRange for a free choice of dates. It has no shared adapter, so getPeriod returns
	 * null for it and callers must handle that case.
	 */
	public enum PeriodAndDateRange {
		DateRange(null),
		Daily(PeriodReportAdapter.DAILY),
		Weekly(PeriodReportAdapter.WEEK_ENDING),
		Monthly(PeriodReportAdapter.MONTHLY),
		Quarterly(PeriodReportAdapter.QUARTER),
		Yearly(PeriodReportAdapter.YEAR)
		;
		
		final PeriodReportAdapter period;

		private PeriodAndDateRange(PeriodReportAdapter thePeriod) {
			this.period = thePeriod;
		}
		
		public PeriodReportAdapter getPeriod() {
			return this.period;
		}
	}
	
	/**
	 * A new array is built on each call, in order from daily to yearly, so callers may change it
	 * without affecting other callers.
	 */
	public static PeriodReportAdapter[] getStandardPeriods() {
		return new PeriodReportAdapter[] {
			DAILY,
			WEEK_ENDING,
			MONTHLY,
			QUARTER,
			YEAR
		};
	}

	public static final PeriodReportAdapter DAILY = new PeriodReportAdapter() {
		@Override
		public DateFormat getFormatter() {
			return DateTimeUtils.getMediumDateFormat();
		}
		@Override
		public List<Date> getDateList() {
			// Daily choices are every trading day from the first trading day onwards.
			return TradingDay.ReportDates.getTradingDayDatesOnOrAfter(TradingDay.ReportDates.getFirstTradingDay().getDate());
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
		public String getTitle() {
			return "Daily";
		}
	};
	/**
	 * Labelled "Week Ending" for drop-downs, but titled "Weekly" so that standardPeriodFor
	 * resolves it.
	 */
	public static final PeriodReportAdapter WEEK_ENDING = new PeriodReportAdapter() {
		@Override
		public DateFormat getFormatter() {
			return DateTimeUtils.getDateOfBirthFormat();
		}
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
			return "Week Ending";
		}

		@Override
		public String getTitle() {
			return "Weekly";
		}

		@Override
		public String getUnitOfTime() {
			return "Week";
		}

		@Override
		public String formatDateForDisplay(Date date) {
			// A week is shown by its start: the offset function maps the date to its period's
			// start before the base null checks and formatting run.
			return super.formatDateForDisplay(getDateOffset().calcStart(date));
		}
	};

	public static final PeriodReportAdapter MONTHLY = new PeriodReportAdapter() {
		@Override
		public DateFormat getFormatter() {
			// A new SimpleDateFormat is made on each call, so no instance is shared between
			// threads; SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat("MMM yyyy");
		}
		@Override
		public List<Date> getDateList() {
			return TradingDay.ReportDates.getStartMonthDates();
		}
		@Override
		public DateOffsetFunction getDateOffset() {
			return DateOffsetFunctions.END_MONTH;
		}
		@Override
		public String getLabel() {
			return "Monthly";
		}
		@Override
		public String getUnitOfTime() {
			return "Month";
		}

		@Override
		public String getTitle() {
			return "Monthly";
		}
	};

	public static final PeriodReportAdapter QUARTER = new PeriodReportAdapter() {
		@Override
		public DateFormat getFormatter() {
			return new SimpleDateFormat("MMM yyyy");
		}
		@Override
		public List<Date> getDateList() {
			return TradingDay.ReportDates.getStartQuarterDates();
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
		public String formatDateForDisplay(Date date) {
			// Shows the quarter's start as "Qtr Beginning" plus month and year. This skips the
			// base null checks, so a null date goes straight into calcStart.
			return "Qtr Beginning " + getFormatter().format(this.getDateOffset().calcStart(date));
		}

		@Override
		public String getTitle() {
			return "Quarterly";
		}
	};
	public static final PeriodReportAdapter YEAR = new PeriodReportAdapter() {
		@Override
		public DateFormat getFormatter() {
			// YEAR keeps the base formatDateForDisplay, so the given date is formatted as it is,
			// without first moving it to the period start.
			return new SimpleDateFormat("yyyy");
		}
		@Override
		public List<Date> getDateList() {
			return TradingDay.ReportDates.getStartYearDates();
		}
		@Override
		public DateOffsetFunction getDateOffset() {
			return DateOffsetFunctions.END_YEAR;
		}
		@Override
		public String getLabel() {
			return "Yearly";
		}
		@Override
		public String getUnitOfTime() {
			return "Year";
		}
		@Override
		public String getTitle() {
			return "Yearly";
		}
	};

	/**
	 * @return a description that can be used to label items in date dropdown boxes
	 */
	public abstract String getLabel();
	@Override
	public String toString() {
		// Any list that shows adapters through toString displays their labels.
		return this.getLabel();
	}

	/**
	 * This is mainly used as a Title for the page, It's a variation on the label.
	 * @return a name for use in page titles.
	 */
	public abstract String getTitle();

	public String formatDateForDisplay(Date date) {
		// getFormatter is called here and again for formatting; adapters that build a new
		// formatter on each call therefore create two.
		if(this.getFormatter() == null) {
			throw new IllegalStateException("The formatter for this adapter has not been defined.");
		}
		if(date == null) {
			throw new IllegalArgumentException("The date is null");
		}

		return this.getFormatter().format(date);
	}

	/**
	 * The check compares the formatted strings, not the dates, so two dates that fall in the same
	 * unit print once. For example, MONTHLY with two dates in the same month gives a single month
	 * and year. A null start or end throws IllegalArgumentException from formatDateForDisplay
	 * before any comparison.
	 */
	public String formatRangeForDisplay(Date start, Date end) {
		String startDate = this.formatDateForDisplay(start);
		String endDate = this.formatDateForDisplay(end);
		if(startDate.equals(endDate)) {
			return startDate;
		} else if(end.before(start)) {
			return endDate + " - " + startDate;
		} else {
			return startDate + " - " + endDate;
		}
	}

	/**
	 * Follows formatRangeForDisplay's single, swapped and normal cases, and appends the formatted
	 * close time after the dates in each case.
	 */
	public String formatTradingDayRangeForDisplay(Date start, Date end, Date closeTime) {
		String startDate = this.formatDateForDisplay(start);
		String endDate = this.formatDateForDisplay(end);
		if(startDate.equals(endDate)) {
			return startDate + " " + TradingDayFilteredReportSearcher.DisplayHelper.formatTradingDayCloseTime(closeTime);
		} else if(end.before(start)) {
			return endDate + " - " + startDate + " " + TradingDayFilteredReportSearcher.DisplayHelper.formatTradingDayCloseTime(closeTime);
		} else {
			return startDate + " - " + endDate + " " + TradingDayFilteredReportSearcher.DisplayHelper.formatTradingDayCloseTime(closeTime);
		}
	}

	/**
	 * @return The Day, or Week, or Quarter etc. for this period
	 */
	public abstract String getUnitOfTime();

	/**
	 * @return All the dates within the period when referenced from the current date.
	 */
	public abstract List<Date> getDateList();

	/**
	 * @return a date offset function that will give the appropriate start or end date for a period when provided with any date in that period.
	 */
	public abstract DateOffsetFunction getDateOffset();
	/**
	 * @return The basic formatter which can be used to display the day, week, month or year for the date.
	 */
	public abstract DateFormat getFormatter();
}
