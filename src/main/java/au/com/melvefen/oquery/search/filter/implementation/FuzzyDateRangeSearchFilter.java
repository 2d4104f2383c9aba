package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Calendar;
import java.util.Date;

/**
 * A fuzzy date range search will allow the user to select a date with a range
 *
 */
public class FuzzyDateRangeSearchFilter extends RangeQuerySearchFilter<Date> {

	/**
	 * The fuzz values are milliseconds, because they are added to and subtracted from
	 * Date.getTime().
	 */
	private long startFuzzy;
	private long endFuzzy;

	private final SQLDateType dateType;
	/**
	 * @param prop the property to use
	 * @param sqlDateType the type of date joining we are doing
	 * @param fuzzinessBeforeStart the number before the start date that can be considered acceptable
	 * @param fuzzinessAfterEnd how much fuzziness will be allowed waaaay out of the range
	 */
	public FuzzyDateRangeSearchFilter(PropertiedObject.Property prop, SQLDateType sqlDateType, long fuzzinessBeforeStart, long fuzzinessAfterEnd) {
		super(prop);
		this.dateType = sqlDateType;
		this.startFuzzy = fuzzinessBeforeStart;
		this.endFuzzy = fuzzinessAfterEnd;
	}

	@Override
	public boolean hasSearchValue() {
		return this.getStart() != null && this.getEnd() != null;
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		if(!this.hasSearchValue())
			return query;

		// widen the range by the fuzziness on each side
		Calendar startCal = Calendar.getInstance();
		// The start moves earlier by startFuzzy and the end later by endFuzzy. For example, a
		// 3600000 startFuzzy turns 10:00 into 09:00. Negative values narrow the range.
		startCal.setTimeInMillis(this.getStart().getTime() - this.startFuzzy);
		Calendar endCal = Calendar.getInstance();
		endCal.setTimeInMillis(this.getEnd().getTime() + this.endFuzzy);

		// If negative fuzz pushes the start past the end, the two are swapped so the between gets
		// its low bound first.
		if(startCal.compareTo(endCal) > 0){
			Calendar temp = startCal;
			startCal = endCal;
			endCal = temp;
		}

		// apply query
		return query.wherePropertyBetween(this.getProperty(), startCal.getTime(), endCal.getTime(), this.dateType);
	}
}
