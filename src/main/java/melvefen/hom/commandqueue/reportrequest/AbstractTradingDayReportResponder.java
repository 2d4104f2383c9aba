/*
 * Shared base for report responders whose reports are keyed by trading day. It fills in missing
 * range ends before delegating the search to doFindReports. It also computes the next date to
 * report from the TradingDay table.
 */
package melvefen.hom.commandqueue.reportrequest;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;

public abstract class AbstractTradingDayReportResponder<T extends PersistentObject>
        extends ReportRequestResponder<T> {

    public AbstractTradingDayReportResponder(PropertiedObject.Property... verifyingProperties) {
        super(verifyingProperties);
    }

    @Override
    protected Collection<T> findReports(Date from, Date to) {
        if (from == null) {
            // With no start date, the range begins one second after the epoch, earlier than any
            // real trading day.
            from = new Date(1000L);
        }
        if (to == null) {
            // Without an end date, the range collapses to the start date.
            to = from;
        }
        return doFindReports(from, to);
    }

    protected abstract Collection<T> doFindReports(Date from, Date to);

    @Override
    protected Date getNextValidDate(Date from, Date to) {
        // With a null end date, the query falls back to the same one-second floor.
        List<TradingDay> days = getValidAndNext(to);
        // Takes the last of at most two trading days returned for dates at or after the end date.
        Date next = days.get(days.size() - 1).getDate();
        Calendar cal = Calendar.getInstance();
        cal.setTime(next);
        // If that day equals the start date, the result moves one calendar day later, keeping the
        // time of day; for example, day D becomes D plus one.
        if (from != null && from.equals(next)) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            next = cal.getTime();
        }
        return next;
    }

    protected List<TradingDay> getValidAndNext(Date date) {
        Date theDate = date;
        if (theDate == null) {
            theDate = new Date(1000);
        }
        // Fetches at most two trading days dated at or after the given date, ordered by date.
        return PersistenceManager.getObjectList(TradingDay.class,
                Query.select(TradingDay.class)
                .greaterThanOrEqual(TradingDay.Properties.DATE, theDate, SQLDateType.TIMESTAMP)
                .orderBy(TradingDay.Properties.DATE, false).limit(2).
                toString(), null);
    }
}
