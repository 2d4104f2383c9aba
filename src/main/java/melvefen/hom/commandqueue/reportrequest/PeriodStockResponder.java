/*
 * Responder for period stock reports, whose range runs between stock takes rather than trading
 * days. findReports resolves the opening and closing stock takes for the requested dates, then
 * compiles and saves the report items. getNextValidDate gives the date of the next completed stock
 * take after the range.
 */
package melvefen.hom.commandqueue.reportrequest;

import au.com.melvefen.oquery.SQLDateType;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.reports.periodstock.PeriodStockAreaReportCreator;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.stock.StockTake;

public class PeriodStockResponder extends ReportRequestResponder<PeriodStockAreaReportItem> {

    public PeriodStockResponder() {
        super(PeriodStockAreaReportItem.Properties.ADJUSTMENTS, PeriodStockAreaReportItem.Properties.PURCHASES,
                PeriodStockAreaReportItem.Properties.COGS, PeriodStockAreaReportItem.Properties.OPENING_STOCK,
                PeriodStockAreaReportItem.Properties.CLOSING_STOCK);
    }

    @Override
    protected Collection<PeriodStockAreaReportItem> findReports(Date from,
            Date to) {
        StockTake firstTake = null;
        StockTake lastTake = null;
        // With no start date, the period begins at the first stock take ever; if there is none,
        // the result is empty.
        if (from == null) {
            firstTake = StockTake.getFirstStockTake();
            if (firstTake == null) {
                return Collections.emptyList();
            }
        } else {
            firstTake = StockTake.getFirstStockTakeForDate(from);
        }
        if (to == null) {
            // Without an end date, the period closes at the take after the first one, or at the
            // live take when no first take was found.
            if (firstTake != null) {
                lastTake = firstTake.getNextStockTake();
            } else {
                lastTake = StockTake.getLiveStockTake();
            }
        } else {
            lastTake = StockTake.getLastStockTakeForDate(to, SQLDateType.TIMESTAMP);
        }
        List<PeriodStockAreaReportItem> items;
        // Items are compiled only when both dates are given, or when only the start is given and
        // the closing take is the live one; a request without a start date therefore always
        // returns an empty list.
        if (from != null && to != null
                || (from != null && to == null && lastTake != null && lastTake.isLive())) {
            PeriodStockAreaReportCreator creator = new PeriodStockAreaReportCreator();
            items = creator.createAndCompileReports(firstTake, lastTake);
        } else {
            items = Collections.emptyList();
        }
        // Compiled items are saved before they are returned for verification.
        for (PeriodStockAreaReportItem nextItem : items) {
            nextItem.save();
        }
        return items;
    }

    @Override
    protected Date getNextValidDate(Date from, Date to) {
        StockTake lastTake = null;
        if (from == null && to == null) {
            // no range given: start from the first stock take
            lastTake = StockTake.getFirstStockTake();
            return lastTake != null ? lastTake.getDate() : null;
        }
        StockTake nextTake = null;
        if (to == null) {
            // The end date decides the period when present, otherwise the start date.
            lastTake = StockTake.getLastStockTakeForDate(from, SQLDateType.TIMESTAMP);
        } else {
            lastTake = StockTake.getLastStockTakeForDate(to, SQLDateType.TIMESTAMP);
        }
        // When no stock take matches, the next date comes from the first stock take.
        if (lastTake == null) {
            nextTake = StockTake.getFirstStockTake();
        } else {
            nextTake = lastTake.getNextStockTake();
        }
        // only a finished next stock take gives a next date
        return nextTake != null && !nextTake.isLive() ? nextTake.getDate() : null;
    }

    @Override
    protected Class<PeriodStockAreaReportItem> getVerifyingClazz() {
        return PeriodStockAreaReportItem.class;
    }
}
