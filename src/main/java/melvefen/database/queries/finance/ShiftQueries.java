/*
 * Builds shift lookups joined to their trading day through linkUsing, so filters can test the
 * trading day's date and close date. Dates are compared as SQLDateType.DATE. Most queries keep a
 * single shift by sorting on ID with a direction flag and applying limit(1).
 */
package melvefen.database.queries.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

public class ShiftQueries {
    /**
     * not() negates the following isNull, so only shifts whose trading day has a close date are
     * matched.
     */
    public static ObjectQuery getLastShiftForDate(java.util.Date date) {
        return Query.select(Shift.class)
                    .linkUsing(Shift.Properties.TRADING_DAY)
                    .equals(TradingDay.Properties.DATE, date, SQLDateType.DATE)
                    .not()
                    .isNull(TradingDay.Properties.CLOSE_DATE)
                    .orderBy(Shift.Properties.ID, true)
                    .limit(1);
    }

    /**
     * Keeps the highest-ID shift whose trading day's close date is on or before endDate.
     */
    public static ObjectQuery getLastShiftClosedOnOrBefore(java.util.Date endDate) {
        return Query.select(Shift.class)
                    .linkUsing(Shift.Properties.TRADING_DAY)
                    .lessThanOrEqual(TradingDay.Properties.CLOSE_DATE, endDate, SQLDateType.DATE)
                    .orderBy(Shift.Properties.ID, true)
                    .limit(1);
    }

    /**
     * The range is half-open: startDate is included and endDate excluded, so a start on the 1st
     * and an end on the 8th cover seven trading days.
     */
    public static ObjectQuery getLastShiftClosedInBetween(java.util.Date startDate, java.util.Date endDate) {
        return Query.select(Shift.class)
                    .linkUsing(Shift.Properties.TRADING_DAY)
                    .greaterThanOrEqual(TradingDay.Properties.DATE, startDate, SQLDateType.DATE)
                    .lessThan(TradingDay.Properties.DATE, endDate, SQLDateType.DATE)
                    .not()
                    .isNull(TradingDay.Properties.CLOSE_DATE)
                    .orderBy(Shift.Properties.ID, true)
                    .limit(1);
    }

    /**
     * The false flag reverses the ID order used by the "last" queries, so the lowest-ID shift on
     * or after startDate is returned.
     */
    public static ObjectQuery getFirstShiftForDate(java.util.Date startDate) {
        return Query.select(Shift.class)
                    .linkUsing(Shift.Properties.TRADING_DAY)
                    .greaterThanOrEqual(TradingDay.Properties.DATE, startDate, SQLDateType.DATE)
                    .orderBy(Shift.Properties.ID, false)
                    .limit(1);
    }

    public static ObjectQuery getShiftsForDate(java.util.Date theDate) {
        return Query.select(Shift.class)
                    .equals(TradingDay.Properties.DATE, theDate, SQLDateType.DATE)
                    .orderBy(Shift.Properties.ID)
                    .linkUsing(Shift.Properties.TRADING_DAY, TradingDay.Properties.ID);
    }

    /**
     * TradingDay.getCurrentTradingDay is called when the query is built, so the returned query
     * stays tied to the trading day that was current at that moment.
     */
    public static ObjectQuery getCurrentShift() {
        return Query.select(Shift.class)
                    .equals(Shift.Properties.TRADING_DAY, TradingDay.getCurrentTradingDay())
                    .orderBy(Shift.Properties.ID, true)
                    .limit(1);
    }

	/**
	 * Raw SQL for the names of active configured shifts in sequence order.
	 */
	public static final String POSSIBLE_SHIFTS = "SELECT config_shift.Name FROM config_shift WHERE system_state = 'ACTIVE' ORDER BY sequence";
}
