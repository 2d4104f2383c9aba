/*
 * Named date ranges measured from a reference date, offered as ready-made search choices. Two
 * shared lists are built lazily on first request: past-facing periods, and future-facing periods
 * whose display text gets a "Due" prefix. Label lookup scans the matching list and compares only
 * the bare label, never the prefix. Each subclass works out its own start and end from a reference
 * date, and the no-argument overloads use the current time as that reference.
 */
package au.com.melvefen.search.filter;

import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class FixedPeriod {
	private static List<FixedPeriod> defaultList;
	private static List<FixedPeriod> futureList;

	/**
	 * Returns null when no default period carries this label; a null label also gives null, since
	 * equals on each stored label is simply false.
	 */
	public final static synchronized FixedPeriod getDefaultFixedPeriodForLabel(String label) {
		return findFixedPeriod(getDefaultFixedPeriods(), label);
	}

	/**
	 * Synchronized so concurrent first calls build the list only once; every caller then gets that
	 * same list object, so changes made through it are seen by all.
	 */
	public static final synchronized List<FixedPeriod> getDefaultFixedPeriods() {
		if (defaultList == null) {
			createList();
		}
		return defaultList;
	}

	/**
	 * The order of these adds is the order callers see when listing the choices.
	 */
	private static void createList() {
		defaultList = new ArrayList<FixedPeriod>();
		defaultList.add(new Today());
		defaultList.add(new Yesterday());
		defaultList.add(new WeekToDate());
		defaultList.add(new LastSevenDays());
		defaultList.add(new MonthToDate());
		defaultList.add(new LastWeek());
		defaultList.add(new LastMonth());
	}

	public final static synchronized FixedPeriod getDefaultFuturePeriodForLabel(String label) {
		return findFixedPeriod(getDefaultFuturePeriods(), label);
	}

	/**
	 * Same lazy, synchronized pattern as the default list, but over a separate set of instances.
	 */
	public final static synchronized List<FixedPeriod> getDefaultFuturePeriods() {
		if (futureList == null) {
			createFutureList();
		}
		return futureList;
	}

	/**
	 * These are new instances, so the "Due" prefix never reaches the default list; toString reads
	 * "Due Today" while getLabel stays "Today", which is the text the lookup matches.
	 */
	private static void createFutureList() {
		futureList = new ArrayList<FixedPeriod>();
		futureList.add(new Today().appendPrefix("Due"));
		futureList.add(new Tomorrow().appendPrefix("Due"));
		futureList.add(new ThisWeek().appendPrefix("Due"));
		futureList.add(new NextWeek().appendPrefix("Due"));
		futureList.add(new ThisMonth().appendPrefix("Due"));
		futureList.add(new NextMonth().appendPrefix("Due"));
	}

	/**
	 * Linear scan in list order; the first period whose label equals the argument wins.
	 */
	private static FixedPeriod findFixedPeriod(List<FixedPeriod> list, String label) {
		for (FixedPeriod period : list) {
			if (period.getLabel().equals(label)) {
				return period;
			}
		}
		return null;
	}

	private String label;

	private String prefix;

	/**
	 * A null label is refused here, so getLabel never returns null and findFixedPeriod can call
	 * equals on it without a null check.
	 */
	public FixedPeriod(String yourLabel) {
		label = yourLabel;
		if (label == null) {
			throw new IllegalArgumentException("Cannot have a nuill Fixed Period label");
		}
	}

	/**
	 * With prefix "Due" and label "Tomorrow" this gives "Due Tomorrow"; with no prefix it gives
	 * the label alone.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (prefix != null) {
			sb.append(prefix).append(" ");
		}
		sb.append(label);
		return sb.toString();
	}

	/**
	 * Each no-argument call reads the clock on its own, so a start and an end fetched by separate
	 * calls may use slightly different reference times.
	 */
	public Date getStartDate() {
		return getStartDate(new Date());
	}

	/** The date to start for this period **/
	public abstract Date getStartDate(Date referenceDate);

	public Date getEndDate() {
		return getEndDate(new Date());
	}

	/** The date to finish for this period **/
	public abstract Date getEndDate(Date referenceDate);

	public String getLabel() {
		return label;
	}

	/**
	 * Overwrites any earlier prefix rather than adding to it, and returns this so it can be
	 * chained after a constructor.
	 */
	public FixedPeriod appendPrefix(String prefix) {
		this.prefix = prefix;
		return this;
	}

	static class Today extends FixedPeriod {

		Today() {
			super("Today");
		}

		public Date getStartDate(Date referenceDate) {
			return DateTimeUtils.getStartOfDay(referenceDate);
		}

		public Date getEndDate(Date referenceDate) {
			return DateTimeUtils.getEndOfDay(referenceDate);
		}
	}

	static class Yesterday extends FixedPeriod {

		Yesterday() {
			super("Yesterday");
		}

		/**
		 * Derived from the end so that both bounds fall on the same day: one day back, then the
		 * start of that day.
		 */
		public Date getStartDate(Date referenceDate) {
			return DateTimeUtils.getStartOfDay(getEndDate(referenceDate));
		}

		public Date getEndDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// Calendar.add rolls over month and year boundaries, so the 1st of a month goes back
			// to the last day of the month before.
			cal.add(Calendar.DAY_OF_MONTH, -1);
			return DateTimeUtils.getEndOfDay(cal.getTime());
		}
	}

	static class WeekToDate extends FixedPeriod {

		WeekToDate() {
			super("Week To Date");
		}

		public Date getStartDate(Date referenceDate) {
			return DateTimeUtils.getStartDateForWeek(referenceDate);
		}

		public Date getEndDate(Date referenceDate) {
			return DateTimeUtils.getEndOfDay(referenceDate);
		}
	}

	static class LastSevenDays extends FixedPeriod {

		LastSevenDays() {
			super("Last Seven Days");
		}

		public Date getStartDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// With a reference on the 10th the start is the beginning of the 3rd, and the end is
			// the close of the 10th, so eight calendar days are covered.
			cal.add(Calendar.DAY_OF_MONTH, -7);
			return DateTimeUtils.getStartOfDay(cal.getTime());
		}

		public Date getEndDate(Date referenceDate) {
			return DateTimeUtils.getEndOfDay(referenceDate);
		}
	}

	static class LastWeek extends FixedPeriod {

		LastWeek() {
			super("Last Week");
		}

		public Date getStartDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// Going back seven days lands inside the previous week; the end below is taken from
			// this start, so both bounds stay in that same week.
			cal.add(Calendar.DAY_OF_WEEK, -7);
			return DateTimeUtils.getStartDateForWeek(cal.getTime());
		}

		public Date getEndDate(Date referenceDate) {
			return DateTimeUtils.getEndDateForWeek(getStartDate(referenceDate));
		}
	}

	static class MonthToDate extends FixedPeriod {

		MonthToDate() {
			super("Month To Date");
		}

		public Date getStartDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// On a Gregorian calendar the minimum day of the month is 1, so the range runs from
			// the first of the reference month to the end of the reference day.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			return DateTimeUtils.getStartOfDay(cal.getTime());
		}

		public Date getEndDate(Date referenceDate) {
			return DateTimeUtils.getEndOfDay(referenceDate);
		}
	}

	static class LastMonth extends FixedPeriod {

		LastMonth() {
			super("Last Month");
		}

		public Date getStartDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// Moving to day 1 first means the month step starts from a day that exists in every
			// month; getActualMinimum then confirms the first day of the earlier month.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, -1);
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			return DateTimeUtils.getStartOfDay(cal.getTime());
		}

		public Date getEndDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, -1);
			// getActualMaximum gives the real length of the earlier month, so a reference in a
			// leap-year March ends on the 29th of February.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			return DateTimeUtils.getEndOfDay(cal.getTime());
		}
	}

	static class Tomorrow extends FixedPeriod {

		Tomorrow() {
			super("Tomorrow");
		}

		public Date getStartDate(Date referenceDate) {
			// Mirrors Yesterday: the end is one day ahead, and the start is the beginning of that
			// same day.
			return DateTimeUtils.getStartOfDay(getEndDate(referenceDate));
		}

		public Date getEndDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			return DateTimeUtils.getEndOfDay(cal.getTime());
		}
	}

	static class ThisWeek extends FixedPeriod {

		ThisWeek() {
			super("This Week");
		}

		public Date getStartDate(Date referenceDate) {
			return DateTimeUtils.getStartDateForWeek(getEndDate(referenceDate));
		}

		public Date getEndDate(Date referenceDate) {
			// The end is the week end for the reference date itself, and getStartDate takes the
			// week start from this end so both bounds stay in one week.
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			return DateTimeUtils.getEndDateForWeek(cal.getTime());
		}
	}

	static class NextWeek extends FixedPeriod {

		NextWeek() {
			super("Next Week");
		}

		public Date getStartDate(Date referenceDate) {
			return DateTimeUtils.getStartDateForWeek(getEndDate(referenceDate));
		}

		public Date getEndDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// Adding one week moves seven days ahead and rolls into the next year when needed.
			cal.add(Calendar.WEEK_OF_YEAR, 1);
			return DateTimeUtils.getEndDateForWeek(cal.getTime());
		}
	}

	static class ThisMonth extends FixedPeriod {

		ThisMonth() {
			super("This Month");
		}

		public Date getStartDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// The calendar is first set from the reference and then replaced with the month end,
			// so the first-of-month step works on the month that getEndDate picked.
			cal.setTime(getEndDate(referenceDate));
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			return DateTimeUtils.getStartOfMonth(cal.getTime()).getTime();
		}

		public Date getEndDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			return DateTimeUtils.getEndOfMonth(cal.getTime()).getTime();
		}
	}

	static class NextMonth extends FixedPeriod {

		NextMonth() {
			super("Next Month");
		}

		public Date getStartDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			cal.setTime(getEndDate(referenceDate));
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			return DateTimeUtils.getStartOfMonth(cal.getTime()).getTime();
		}

		public Date getEndDate(Date referenceDate) {
			Calendar cal = DateTimeUtils.toCal(referenceDate);
			// Calendar.add clamps the day, so the 31st of January becomes the last day of February
			// and the result stays in the following month.
			cal.add(Calendar.MONTH, 1);
			return DateTimeUtils.getEndOfMonth(cal.getTime()).getTime();
		}
	}
}
