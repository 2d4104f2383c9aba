/*
 * Builds delivery queries filtered by shift, by a range of shifts or by a range of trading days,
 * optionally narrowed to one driver, plus two raw SQL strings with ? placeholders. The builder
 * methods return ObjectQuery objects that callers run or extend further. The narrower ones start
 * from a broader query and add conditions to that same object.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;

import java.util.Date;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.Delivery;
import melvefen.database.users.User;

public class DeliveryQueries implements DomainQueries {

    /**
     * Bind parameters in order: the driver's user ID, then the delivery state.
     */
    public static final String QUERY_GET_DELIVERY = "SELECT * FROM sales_delivery"
            + " WHERE FK_config_user_driver"
            + " = ? AND delivery_state = ?"
            + "AND system_state = 'ACTIVE'";

    /**
     * DISTINCT removes the repeats produced when several accounts of the shift point at the same
     * delivery; bind the shift ID, then the delivery state.
     */
    public static final String QUERY_GET_DELIVERIES_FOR_SHIFT = "SELECT DISTINCT sales_delivery.*"
            + " FROM sales_delivery, sales_account"
            + " WHERE sales_delivery.ID = sales_account.FK_sales_delivery"
            + " AND system_state = 'ACTIVE' AND sales_account.FK_finance_shift = ?"
            + " AND sales_delivery.delivery_state = ?";

    /**
     * Reuses the shift query and adds a status condition to that same object.
     */
    public static ObjectQuery getDeliveriesForShift(final String deliveryState, final Shift shift) {
        final ObjectQuery query = getDeliveriesForShift(shift);
        query.equals(Delivery.Properties.STATUS, deliveryState);
        return query;
    }

    public static ObjectQuery getDeliveriesForShift(final Shift shift) {
        // Reaches each delivery's accounts through the ACCOUNTS link so that the shift condition
        // applies to the accounts.
        return Query.select(Delivery.class).active(Delivery.class).equals(Account.Properties.SHIFT, shift).linkUsing(Delivery.Properties.ACCOUNTS);
    }

    public static ObjectQuery getDeliveriesForShift(final User driver, final Shift startShift, final Shift endShift) {
        ObjectQuery query = getDeliveriesWithinShifts(startShift, endShift);
        query = addDriverFilter(query, driver);
        return query;
    }

    /**
     * The delivery's accounts must fall in a shift between startShift and endShift.
     */
    public static ObjectQuery getDeliveriesWithinShifts(final Shift startShift, final Shift endShift) {
        return Query.select(Delivery.class).active(Delivery.class).linkUsing(Delivery.Properties.ACCOUNTS)
        .wherePropertyBetween(Account.Properties.SHIFT, startShift, endShift);
    }

    /**
     * Changes the passed query in place and returns that same object.
     */
    private static ObjectQuery addDriverFilter(ObjectQuery query, final User driver) {
        query.equals(Delivery.Properties.DRIVER, driver);
        return query;
    }

    public static ObjectQuery getDeliveriesForTradingDay(final User driver, final TradingDay start, final TradingDay end) {
        ObjectQuery query = getDeliveriesWithinTradingDays(start, end);
        query = addDriverFilter(query, driver);
        return query;
    }

    /**
     * The range runs from the start day's date to the end day's close date, or to now when the end
     * day has no close date yet. The comparison is by creation timestamp.
     */
    public static ObjectQuery getDeliveriesWithinTradingDays(final TradingDay start, final TradingDay end) {
        final Date startDate = start.getDate();
        Date endDate = end.getCloseDate();
        if (endDate == null) {
            endDate = new Date();
        }
        return Query.select(Delivery.class).active(Delivery.class).wherePropertyBetween(Delivery.Properties.TIME_CREATED, startDate, endDate, SQLDateType.TIMESTAMP);
    }
}
