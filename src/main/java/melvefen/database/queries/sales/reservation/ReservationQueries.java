/*
 * Builds object queries over reservations for callers to run or extend: active booked reservations
 * with an external ID whose visit time falls in a range, and active unarrived reservations for a
 * table group that are due later on a given day.
 */
package melvefen.database.queries.sales.reservation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTable;

public class ReservationQueries implements DomainQueries
{
  public static ObjectQuery getQueryForExternalReservations(Date minDate, Date maxDate)
  {
    ObjectQuery query = new ObjectQuery().
        select(Reservation.class).
        active(Reservation.class).
        equals(Reservation.Properties.RESERVATION_STATE, "BOOKED").
        not().
        isNull(Reservation.Properties.EXTERNAL_ID);
    query.selectFunc("TIMESTAMP(date, time) as 'visit_datetime'");
    // The computed alias is filtered in HAVING because SQL does not allow a select alias in WHERE;
    // both bounds are formatted into inclusive timestamp literals.
    query.havingFunction("visit_datetime BETWEEN '" + DateTimeUtils.getSQLTimestampFormat().format(minDate) + "' AND '" + DateTimeUtils.getSQLTimestampFormat().format(maxDate) + "'");
    return query;
  }
  
  public static ObjectQuery getUnarrivedReservationsQry(Date minDate, LogicalTable logicalTable)
  {
    ObjectQuery query = Query.select(Reservation.class).
        active(Reservation.class);
    query.not().equals(Reservation.Properties.RESERVATION_STATE, "ARRIVED");
    query.equals(Reservation.Properties.SECTION, logicalTable.getTableGroup());
    // minDate is split in two: its date part must equal the reservation date, and its time part
    // must be strictly earlier than the reservation time.
    query.equals(Reservation.Properties.DATE, minDate, SQLDateType.DATE);
    query.greaterThan(Reservation.Properties.TIME, minDate, SQLDateType.TIME);
    query.not().isNull(Reservation.Properties.TABLES);
    query.orderBy(Reservation.Properties.TIME);
    return query;
  }
}
