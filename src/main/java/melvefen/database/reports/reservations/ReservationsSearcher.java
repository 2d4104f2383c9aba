/*
 * Selects active reservations ordered by section and then time, narrowed by a required date range
 * filter and an optional time-of-day filter. Both filters are created as fields and registered in
 * the constructor. Their getters carry the FilterConfig metadata that names them and sets their
 * order.
 */
package melvefen.database.reports.reservations;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.sales.reservation.Reservation;

public class ReservationsSearcher extends PropertySearcher<Reservation> {

	/**
	 * Filters the reservation DATE property, compared as an SQL DATE.
	 */
	IRangedQuerySearchFilter<Date>	dateFilter	= new OptimisedDateRangeSearchFilter(Reservation.Properties.DATE, SQLDateType.DATE);
	/**
	 * Filters the separate TIME property of the reservation.
	 */
	TimeSearchFilter timeFilter = new TimeSearchFilter(Reservation.Properties.TIME);
	

	public ReservationsSearcher() {
		super(Reservation.class);
		addSearchFilter(dateFilter);
		addSearchFilter(timeFilter);
	}

	@Override
	public ObjectQuery getBaseQuery() {
		// Ordering by section first keeps each section's rows together for the report's section
		// grouping, and time orders the rows within a section.
		return Query.select(Reservation.class).active(Reservation.class).orderBy(Reservation.Properties.SECTION).orderBy(Reservation.Properties.TIME);
	}

	/**
	 * The date range must be given and is listed first.
	 */
	@FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
	public IRangedQuerySearchFilter<Date> getDateSearchFilter() {
		return dateFilter;
	}

	/**
	 * The time range may be left empty and is listed second.
	 */
	@FilterConfig(name = "Time", dataType = Date.class, dateType = SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = true, sequence = 2)
	public TimeSearchFilter getTimeFilter() {
		return timeFilter;
	}

}
