/*
 * Restricts a query by how many distinct weeks or months of sales_item_quantity.creation_time fall
 * inside a date range. The start and end dates are kept as given, and the inherited range gets
 * copies moved to the end of their week or month. At query time checkValues re-clamps the dates
 * with the current unit and counts the units between them. addQueryRestriction then selects the
 * MAX and COUNT of distinct units under aliases. It compares those aliases with the computed
 * numbers, after the inherited date-range restriction.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This filter uses a RangeQuerySearchFilter with a set start and end date and a discrete Unit of Time
 * (week or month) to iterate on and how many Units of Time between weekly and monthly reports.
 *
 */
public class FrequentCustomerSearchFilter extends RangeQuerySearchFilter<Date> {

	/**
	 * Each constant's name is written into the SQL text as the function applied to creation_time,
	 * so renaming a constant changes the generated SQL; its Calendar field drives the Java date
	 * arithmetic.
	 */
	public enum UnitOfTime {
		  WEEK(Calendar.WEEK_OF_YEAR)
		, MONTH(Calendar.MONTH);

		final private int calField;
		UnitOfTime(int theCalendarField){
			calField = theCalendarField;
		}
		public int getCalendarField(){return calField;}
	}
	/** This search filter values the frequent customers and missing customers */
	public static enum FrequentCustomerSearchType {Frequent, Missing};

	private FrequentCustomerSearchType searchType = FrequentCustomerSearchType.Frequent;
	private UnitOfTime rangeType = UnitOfTime.WEEK;
	/**
	 * Both are recomputed by checkValues on every addQueryRestriction call; maxUnitOfTime is
	 * shifted further there when the range crosses a year.
	 */
	private int unitOfTimeCount;
	private int maxUnitOfTime;
	private boolean oneYear = true;
	/**
	 * Dates as the caller gave them, unclamped; hasSearchValue depends on these, not on the
	 * inherited start and end.
	 */
	private Date givenStartDate;
	private Date givenEndDate;

	private static final String MAX_VAR = "HIGHEST_UNIT_OF_TIME";
	private static final String COUNT_VAR = "UNIT_OF_TIME_COUNT";

	/**
	 * Inclusive bounds on the unit count; checkValues throws when the range falls outside them.
	 */
	private static final int MIN_COUNT = 2;
	private static final int MAX_COUNT = 10;

	/**
	 * @param prop property that this search is filtering on
	 */
	public FrequentCustomerSearchFilter(PropertiedObject.Property prop) {
		super(prop);
	}

	/**
	 * @param prop property tagret of this search
	 * @param type type of time so we can select on a proper date range
	 */
	public FrequentCustomerSearchFilter(PropertiedObject.Property prop, SQLDateType type) {
		super(prop, type);
	}

	@Override
	public IRangedQuerySearchFilter<Date> setStart(Date newStartPoint) {
		this.givenStartDate = newStartPoint;
		// Keeps the raw date so checkValues can re-clamp it if the unit changes later, and hands
		// the inherited range the end of its week or month.
		IRangedQuerySearchFilter<Date> toReturn = (IRangedQuerySearchFilter<Date>) super.setStart(clampDate(this.givenStartDate).getTime());
		return toReturn;
	}

	@Override
	public IRangedQuerySearchFilter<Date> setEnd(Date newEndPoint) {
		this.givenEndDate=newEndPoint;
		IRangedQuerySearchFilter<Date> toReturn = (IRangedQuerySearchFilter<Date>) super.setEnd(clampDate(this.givenEndDate).getTime());
		return toReturn;
	}

	/**
	 * Expects count:unit:type:millis, e.g. "4:week:frequent:<millis>l" selects WEEK and Frequent
	 * with a range four weeks on from the start. An unrecognised unit or type keeps the current
	 * setting; fewer than four parts throws ArrayIndexOutOfBoundsException, and a non-numeric
	 * count or time throws NumberFormatException.
	 */
	public void setSearchValue(String value) {

		if (value != null && !value.equals(""))
		{
			String[] valueList = value.split(":");

			if(valueList[1].equalsIgnoreCase(UnitOfTime.WEEK.toString()))
			{
				setRangeType(UnitOfTime.WEEK);
			}
			else if(valueList[1].equalsIgnoreCase(UnitOfTime.MONTH.toString()))
			{
				setRangeType(UnitOfTime.MONTH);
			}

			if(valueList[2].equalsIgnoreCase( FrequentCustomerSearchType.Frequent.toString()))
			{
				setSearchType(FrequentCustomerSearchType.Frequent);
			}
			else if(valueList[2].equalsIgnoreCase(FrequentCustomerSearchType.Missing.toString()))
			{
				setSearchType(FrequentCustomerSearchType.Missing);
			}

			//get start date and set end date based on one month or one week range
			Calendar calendar= Calendar.getInstance();

			// Removes any lowercase l, so a time written with a long suffix still parses.
			calendar.setTimeInMillis(Long.parseLong(valueList[3].replace("l", "")));
			Date startdate = (Date)calendar.getTime();
			setDateRangeForWebPortal(startdate, getRangeType(),Integer.parseInt(valueList[0]));
		}
	}

	/**
	 * The final else is reached only when rangeType is null, since the enum has just these two
	 * values; clearing the time part aligns both bounds to the day.
	 */
	private Calendar clampDate(Date dateToClamp){
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTime(dateToClamp);
		// move the date to the end of its week or month
		if(this.rangeType == UnitOfTime.WEEK)
			tempCal.setTime(DateTimeUtils.getEndDateForWeek(tempCal.getTime()));
		else if(this.rangeType == UnitOfTime.MONTH)
			tempCal.setTime(DateTimeUtils.getEndOfMonth(tempCal.getTime()).getTime());
		else
			throw new IllegalStateException("Frequent Customer Searcher Filter knows not of :" + this.rangeType);

		DateTimeUtils.clearTimePart(tempCal);
		return tempCal;
	}

	/**
	 * Pushes freshly clamped bounds into the inherited range first, so a unit changed after
	 * setStart or setEnd is still honoured.
	 */
	private void checkValues() {
		Date startClamp = clampDate(this.givenStartDate).getTime();
		Date endClamp = clampDate(this.givenEndDate).getTime();
		super.setStart(startClamp);
		super.setEnd(endClamp);

		if (this.givenStartDate == null || this.givenEndDate == null)
			return;
		int field = this.rangeType.calField;
		int modifyer = 0;
		Calendar startRange = Calendar.getInstance();
		Calendar endRange = Calendar.getInstance();

		startRange.setTime(startClamp);
		endRange.setTime(endClamp);

		// Within one year the count is the plain difference, e.g. week 14 minus week 10 gives 4;
		// across a year the start year's maximum is added, e.g. with 52 weeks, 52 plus week 2
		// minus week 50 gives 4.
		int endInt = endRange.get(field);
		int startInt = startRange.get(field);

		//same year: no wrap-around needed, otherwise wrap around the highest unit value
		if (endRange.get(Calendar.YEAR) - startRange.get(Calendar.YEAR) == 0)
		{
			this.unitOfTimeCount = endInt - startInt ;
			this.oneYear = true;
		}
		else
		{
			int unitOfTimeHighestValue = getMaximumRange(this.rangeType);
			this.unitOfTimeCount = unitOfTimeHighestValue + endInt - startInt;
			this.oneYear = false;
		}

		if (unitOfTimeCount< MIN_COUNT || unitOfTimeCount > MAX_COUNT)
		{
			throw new IllegalArgumentException("Invalid search range");
		}

		// For weeks the highest unit is three below the end's week, for months it is the end's
		// month; the Missing search compares the MAX column with this value.
		if (this.rangeType == UnitOfTime.WEEK)
			modifyer = 3;
		this.maxUnitOfTime = endRange.get(field) - modifyer;
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		if(!hasSearchValue())
			return query;
		checkValues();

		if (oneYear)
		{
			query.selectFunc("MAX(DISTINCT(" + this.rangeType
					+ "(sales_item_quantity.creation_time))) as '"
					+ MAX_VAR + "'");
		}
		else
		{
			// Units at or below maxUnitOfTime are taken as the later year and get the maximum
			// added, so they rank above the earlier year's; e.g. with 52 weeks, week 1 becomes 53
			// while week 51 stays 51.
			query.selectFunc("MAX(DISTINCT(IF("
				+ this.rangeType
				+ "(sales_item_quantity.creation_time) <= "
				+ this.maxUnitOfTime
				+ ", " + this.rangeType + "(sales_item_quantity.creation_time)+"
				+ getMaximumRange(this.rangeType)
				+ ", " + this.rangeType
				+ "(sales_item_quantity.creation_time)))) as '"
				+ MAX_VAR + "'");

			// Shifted the same way so it matches the shifted MAX; checkValues resets it on the
			// next call, so repeated calls do not accumulate.
			this.maxUnitOfTime+=getMaximumRange(this.rangeType);
		}


		query.selectFunc("  COUNT(DISTINCT("	+ this.rangeType
			+ "(sales_item_quantity.creation_time))) as '"
			+ COUNT_VAR + "'");
			ObjectQuery superQuery = super.addQueryRestriction(query);

		// Frequent compares the COUNT alias with unitOfTimeCount; Missing compares MAX with
		// maxUnitOfTime and COUNT with one less than unitOfTimeCount.
		if(this.searchType == FrequentCustomerSearchType.Frequent)
			superQuery.equals(super.getProperty(), this.unitOfTimeCount, COUNT_VAR);
		else
		{
			superQuery.equals(super.getProperty(), this.maxUnitOfTime, MAX_VAR);
			superQuery.equals(super.getProperty(), this.unitOfTimeCount - 1, COUNT_VAR);
		}

		return superQuery;
	}

	/**
	 * Stored bounds pick up the new unit only at the next checkValues, because setStart and setEnd
	 * clamp with the unit current when they run.
	 */
	public void setRangeType(UnitOfTime value) {
		rangeType = value;
	}

	public void setSearchType(FrequentCustomerSearchType arg) {
		searchType = arg;
	}

	/**
	 * Actual maximum of the unit's field at the clamped start date, e.g. 52 or 53 for WEEK_OF_YEAR
	 * and 11 for the zero-based MONTH.
	 */
	private int getMaximumRange(UnitOfTime type){
		Calendar startRange = Calendar.getInstance();
		startRange.setTime(clampDate(this.givenStartDate).getTime());
		return startRange.getActualMaximum(type.calField);
	}

	@Override
	public boolean hasSearchValue() {
		return this.givenStartDate != null && this.givenEndDate != null;
	}

	@Override
	public void clearSearch() {
		super.clearSearch();
		this.givenStartDate = null;
		this.givenEndDate = null;
	}

	public FrequentCustomerSearchType getSearchType() {
		return searchType;
	}

	public UnitOfTime getRangeType() {
		return rangeType;
	}

	public Calendar getStartCalendar()
	{
		if(this.getStart() == null)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.getStart());
		return cal;
	}

	public Calendar getEndCalendar()
	{
		if(this.getEnd() == null)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.getEnd());
		return cal;
	}

	/**
	 * End is start plus range units of rangeTyp, e.g. 4 with WEEK gives four weeks later; both
	 * then pass through setStart and setEnd, which clamp with the filter's own rangeType, not
	 * rangeTyp.
	 */
	public void setDateRangeForWebPortal(Date startDate, UnitOfTime rangeTyp, int range){
		Date[] dateRange = new Date[2];
		dateRange[0] = startDate;
		// set end date based on range
		Calendar cal = new GregorianCalendar();
		cal.setTime(dateRange[0]);
		cal.add(rangeTyp.getCalendarField(), range);
		dateRange[1] = cal.getTime();

		this.setStart(dateRange[0]);
		this.setEnd(dateRange[1]);
	}
}
