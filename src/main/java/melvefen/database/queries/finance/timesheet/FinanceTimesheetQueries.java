/*
 * Loads timesheets whose clock-in or clock-out time falls within a range, for all users or for one
 * user. Each method builds a query with two between-conditions, one on TIME_IN and one on
 * TIME_OUT, joined by or. It then passes the query's string form to PersistenceManager, which
 * loads the matching objects.
 */
package melvefen.database.queries.finance.timesheet;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Calendar;
import java.util.List;

import melvefen.database.finance.timesheet.FinanceTimesheet;
import melvefen.database.users.User;

public class FinanceTimesheetQueries {

    /**
     * A timesheet that starts before from and ends after to matches neither condition, so it is
     * not returned. A timesheet that merely touches the range at one end is included.
     */
    public static List<FinanceTimesheet> getTimesheetsClockedInOrOutWithin(Calendar from, Calendar to) {
        ObjectQuery query = Query.select(FinanceTimesheet.class)
                .wherePropertyBetween(FinanceTimesheet.Properties.TIME_IN, from.getTime(), to.getTime(), SQLDateType.TIMESTAMP)
                .or().wherePropertyBetween(FinanceTimesheet.Properties.TIME_OUT, from.getTime(), to.getTime(), SQLDateType.TIMESTAMP);

        return PersistenceManager.getObjectList(FinanceTimesheet.class, query.toString());
    }

    /**
     * group and endGroup bracket the two time conditions. This makes the user condition apply to
     * both time conditions, not only to the TIME_OUT one.
     */
    public static List<FinanceTimesheet> getTimesheetsClockedInOrOutWithinForUser(Calendar from, Calendar to, User user) {
        ObjectQuery query = Query.select(FinanceTimesheet.class)
                .group().wherePropertyBetween(FinanceTimesheet.Properties.TIME_IN, from.getTime(), to.getTime(), SQLDateType.TIMESTAMP)
                .or().wherePropertyBetween(FinanceTimesheet.Properties.TIME_OUT, from.getTime(), to.getTime(), SQLDateType.TIMESTAMP)
                .endGroup()
                .equals(FinanceTimesheet.Properties.USER, user);

        return PersistenceManager.getObjectList(FinanceTimesheet.class, query.toString());
    }

}
