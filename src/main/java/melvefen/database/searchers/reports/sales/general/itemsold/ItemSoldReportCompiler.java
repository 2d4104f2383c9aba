/*
 * Builds item-sold report rows for a single trading day or a date range, either from rows already
 * filed in report_item_sold or by running the live searcher. compile reads the searcher's filters
 * and settles the date range. It takes the filed path only when the "Use Item Sold Searcher"
 * property is not "1", the searcher has no other search values and no trading day in the range is
 * still open. On that path, closed days in the range with no filed rows are first searched and
 * saved, which overwrites the searcher's filters, so compile restores them afterwards. On either
 * path every result row is given the grand sales total.
 */
package melvefen.database.searchers.reports.sales.general.itemsold;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;

public class ItemSoldReportCompiler {

    /**
     * Lists the trading days whose day lies between the two parameters and which have no matching
     * row in report_item_sold, found by a LEFT JOIN whose joined key is NULL. Columns are aliased
     * as finance_trading_day.* so they load into TradingDay objects.
     */
    private static final String MISSING_TRADING_DAY_QUERY = "SELECT qryTradingDays.ID AS 'finance_trading_day.ID', qryTradingDays.day AS 'finance_trading_day.day', qryTradingDays.time AS 'finance_trading_day.time', qryTradingDays.close_day AS 'finance_trading_day.close_day', qryTradingDays.close_time AS 'finance_trading_day.close_time', qryTradingDays.mod_count AS 'finance_trading_day.mod_count' FROM (SELECT * FROM finance_trading_day WHERE day BETWEEN ? AND ?) AS qryTradingDays LEFT JOIN report_item_sold ON qryTradingDays.ID = report_item_sold.fk_finance_trading_day WHERE report_item_sold.fk_finance_trading_day IS NULL; ";
    /**
     * Counts trading days in the range that have no close_day, meaning they are still open.
     */
    private static final String NUM_TRADING_DAYS_OPEN_QUERY = "SELECT COUNT(ID) AS numDaysOpen FROM finance_trading_day WHERE (day BETWEEN ? AND ?) AND close_day IS NULL;";

    /**
     * Shared state: its filters are the input to compile, and generateMissingReports rewrites
     * them.
     */
    private ItemSoldReportSearcher searcher;
    /**
     * When false, compile queries the filed rows without first filing the days that are absent.
     */
    private boolean canCreateMissingReports = true;
    private List<ItemSoldReport> lastSearchResults;

    /**
     * Null until the first compile call.
     */
    public List<ItemSoldReport> getLastSearchResults() {
        return lastSearchResults;
    }

    public ItemSoldReportCompiler() {
        this.searcher = new ItemSoldReportSearcher();
    }

    public ItemSoldReportCompiler(ItemSoldReportSearcher searcher) {
        this.searcher = searcher;
    }

    public ItemSoldReportSearcher getSearcher() {
        return this.searcher;
    }

    /**
     * Searcher criteria are checked first, so the open-days query is skipped when criteria are
     * present. getBaseQuery filters filed rows only by report date, so any other search value
     * would be ignored on that path.
     */
    protected boolean canUsePreDigestedReports(Date startDate, Date endDate) {
        return checkForSearcherCriteria() && checkForOpenTradingDays(startDate, endDate);
    }

    protected boolean checkForSearcherCriteria() {
        return !(searcher.hasAnySearchValues());
    }

    protected boolean checkForOpenTradingDays(Date startDate, Date endDate) {
        try {
            // A null end date reuses the start date, so the check then covers a single day.
            Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(NUM_TRADING_DAYS_OPEN_QUERY, new Object[]{startDate, endDate != null ? endDate : startDate});
            if (result.length != 1 || result[0].length != 1) {
                return false;
            } else {
                // COUNT is read as a Long. Any other type throws, and the catch below returns
                // false, which sends compile to the live searcher.
                return ((Long) result[0][0]) == 0;
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Error checking for open trading days in report date range.", ex);
            return false;
        }
    }

    public List<ItemSoldReport> compile() {
        return compile(false);
    }

    /**
     * With raw true, one row is returned per filed record. With raw false, the amounts are summed
     * and grouped by portion, size, item name, group and loyalty flag.
     */
    public List<ItemSoldReport> compile(boolean raw) {

        TradingDay explicitDay = (TradingDay) searcher.getTradingDayFilter().getSearchValue();
        Date start = (Date) (searcher.getTradingDayDateRangeFilter().getStart());
        Date end = (Date) (searcher.getTradingDayDateRangeFilter().getEnd());

        // An explicit trading day overrides the range, and both bounds become that day's date.
        Date actualStartDate = (explicitDay != null ? explicitDay.getDate() : (Date) (searcher.getTradingDayDateRangeFilter().getStart()));
        Date actualEndDate = (explicitDay != null ? explicitDay.getDate() : (Date) (searcher.getTradingDayDateRangeFilter().getEnd()));

        if (explicitDay == null && end != null) {
            // Looks for the trading day whose close timestamp equals the range end exactly. For
            // example, if end is the close of day D, actualEndDate becomes D's opening date-time,
            // so the range covers D's report date. If no day matches, end is used unchanged.
            TradingDay endTradingDay = PersistenceManager.getObject(TradingDay.class, Query.select(TradingDay.class).whereFunction("TIMESTAMP(finance_trading_day.close_day, finance_trading_day.close_time) = ?").toString(), new Object[]{DateTimeUtils.getSQLTimestampFormat().format(end)});
            if (endTradingDay != null) {
                actualEndDate = endTradingDay.getOpenDateTime();
            }
        }

        // A property value of "1" always forces the live searcher.
        if (!("1".equals(ReportProperty.find(ReportGroup.General, "Use Item Sold Searcher").getValue()))  && canUsePreDigestedReports(actualStartDate, actualEndDate)) {

            // A start date without an end date yields an empty result.
            if (actualStartDate != null && actualEndDate == null) {
                // postCompile on the empty list does nothing, but it keeps both return paths the
                // same.
                lastSearchResults = new ArrayList<ItemSoldReport>();
                postCompile(lastSearchResults);
                return lastSearchResults;
            }

            if (canCreateMissingReports) {
                // Must run before generateData so that newly filed days appear in its query.
                generateMissingReports(actualStartDate, actualEndDate);
            }

            // Query the filed reports.

            List<ItemSoldReport> reports = generateData(actualStartDate, actualEndDate, raw);

            // Restore the search values changed while generating missing reports.

            searcher.getTradingDayFilter().setSearchValue(explicitDay);
            // The explicit day and the start are restored as they were. The end, however, becomes
            // actualEndDate when that is set, so it can now hold the opening time of a day rather
            // than the original close time.
            searcher.getTradingDayDateRangeFilter().setStart(start);
            searcher.getTradingDayDateRangeFilter().setEnd(actualEndDate == null ? end : actualEndDate);

            lastSearchResults = reports;
            postCompile(reports);
            return reports;

        } else {
            // Fall back to searching the actual records.
            lastSearchResults = searcher.search();
            // Rows from the live searcher take the same total pass as filed rows.
            postCompile(lastSearchResults);
            return lastSearchResults;
        }

    }

    /**
     * The total is known only after the first pass, so a second pass is needed to write it. For
     * example, rows with raw sales of 10.0 and 30.0 each receive 40.0.
     */
    private void postCompile(List<ItemSoldReport> reports) {
        // Tally the total sales based on the data result
        double tally = 0;
        for (ItemSoldReport nextReport : reports) {
            tally += nextReport.getSalesValueRaw();
        }
        // Apply the total.
        for (ItemSoldReport nextReport : reports) {
            nextReport.setTotalSales(tally);
        }
    }

    private List<ItemSoldReport> generateData(Date startDate, Date endDate, boolean raw) {
        // The query is built without bound parameters; the dates are embedded by getBaseQuery.
        return PersistenceManager.getObjectList(ItemSoldReport.class, getBaseQuery(startDate, endDate, raw).toString());
    }

    protected ObjectQuery getBaseQuery(Date startDate, Date endDate, boolean raw) {
        ObjectQuery query = Query.select(ItemSoldReport.Properties.ID).
                select(ItemSoldReport.Properties.UNIT_ID);
        if (raw) {
            query.select(ItemSoldReport.Properties.QUANTITY_SOLD).
                    select(ItemSoldReport.Properties.TOTAL_PRICE).
                    select(ItemSoldReport.Properties.TOTAL_TAX).
                    select(ItemSoldReport.Properties.ITEM_DISCOUNT_TOTAL).
                    select(ItemSoldReport.Properties.ITEM_SURCHARGE_TOTAL).
                    select(ItemSoldReport.Properties.ACCOUNT_DISCOUNT_TOTAL).
                    select(ItemSoldReport.Properties.ACCOUNT_SURCHARGE_TOTAL).
                    select(ItemSoldReport.Properties.TOTAL_COGS);
        } else {
            // Each sum is aliased to its column name so the summed value loads back into the
            // matching ItemSoldReport field.
            query.sum(ItemSoldReport.Properties.QUANTITY_SOLD, "'report_item_sold.quantity_sold'").
                    sum(ItemSoldReport.Properties.TOTAL_PRICE, "'report_item_sold.total_price'").
                    sum(ItemSoldReport.Properties.TOTAL_TAX, "'report_item_sold.total_tax'").
                    sum(ItemSoldReport.Properties.ITEM_DISCOUNT_TOTAL, "'report_item_sold.item_discount_total'").
                    sum(ItemSoldReport.Properties.ITEM_SURCHARGE_TOTAL, "'report_item_sold.item_surcharge_total'").
                    sum(ItemSoldReport.Properties.ACCOUNT_DISCOUNT_TOTAL, "'report_item_sold.account_discount_total'").
                    sum(ItemSoldReport.Properties.ACCOUNT_SURCHARGE_TOTAL, "'report_item_sold.account_surcharge_total'").
                    sum(ItemSoldReport.Properties.TOTAL_COGS, "'report_item_sold.total_cogs'").
                    groupBy(ItemSoldReport.Properties.PORTION).
                    groupBy(ItemSoldReport.Properties.SIZE).
                    groupBy(ItemSoldReport.Properties.INVENTORY_ITEM_NAME).
                    groupBy(ItemSoldReport.Properties.INVENTORY_GROUP).
                    groupBy(ItemSoldReport.Properties.LOYALTY_REDEEMED);
        }
        // REPORT_DATE is compared at DATE precision between the two bounds. linkUsing joins the
        // inventory group, which the ordering by group sequence and label below relies on.
        query.select(ItemSoldReport.Properties.ITEM).
                select(ItemSoldReport.Properties.INVENTORY_GROUP).
                select(ItemSoldReport.Properties.INVENTORY_CATEGORY).
                select(ItemSoldReport.Properties.INVENTORY_ITEM_NAME).
                select(ItemSoldReport.Properties.SIZE).
                select(ItemSoldReport.Properties.PORTION).
                select(ItemSoldReport.Properties.LOYALTY_REDEEMED).
                select(ItemSoldReport.Properties.TRADING_DAY).
                select(ItemSoldReport.Properties.REPORT_DATE).
                select(ItemSoldReport.Properties.INVENTORY_GROUP_NAME).
                select(ItemSoldReport.Properties.INVENTORY_PORTION_NAME).
                select(ItemSoldReport.Properties.INVENTORY_SIZE_NAME).
                select(ItemSoldReport.Properties.MOD_COUNT).
                wherePropertyBetween(ItemSoldReport.Properties.REPORT_DATE, startDate, endDate, SQLDateType.DATE).
                linkUsing(ItemSoldReport.Properties.INVENTORY_GROUP);
        // Sorts by group sequence, then group label, item name, size, portion and price.
        return query.orderBy(InventoryGroup.Properties.SEQUENCE).
                orderBy(InventoryGroup.Properties.LABEL).
                orderBy(ItemSoldReport.Properties.INVENTORY_ITEM_NAME).
                orderBy(ItemSoldReport.Properties.SIZE).
                orderBy(ItemSoldReport.Properties.PORTION).
                orderBy(ItemSoldReport.Properties.TOTAL_PRICE);
    }

    protected void generateMissingReports(Date startDate, Date endDate) {

        // Both dates are formatted as SQL dates for the BETWEEN bounds.
        List<TradingDay> missingDays = PersistenceManager.getObjectList(TradingDay.class, MISSING_TRADING_DAY_QUERY, new Object[]{DateTimeUtils.getSQLDateFormat().format(startDate), DateTimeUtils.getSQLDateFormat().format(endDate)});

        // Performs searches on missing days and saves the report.
        for (TradingDay day : missingDays) {

            // Only closed trading days are filed.
            if (!day.isOpen()) {

                // Narrows the searcher to exactly this day: the day filter is set and the range is
                // cleared, so search returns only this day's rows.
                searcher.getTradingDayFilter().setSearchValue(day);
                searcher.getTradingDayDateRangeFilter().setStart(null);
                searcher.getTradingDayDateRangeFilter().setEnd(null);

                List<ItemSoldReport> reports = searcher.search();
                for (ItemSoldReport report : reports) {
                    // Set the trading day and report date for filing purposes.
                    report.setTradingDay(day);
                    // The report date equals the day's date, which is what getBaseQuery's
                    // REPORT_DATE filter matches.
                    report.setReportDate(day.getDate());
                    // Once a row is saved, the day no longer appears in MISSING_TRADING_DAY_QUERY,
                    // so it is not filed twice.
                    report.save();
                }

            }

        }

    }

    protected boolean isCanCreateMissingReports() {
        return canCreateMissingReports;
    }

    /**
     * Subclasses can turn off filing, for example to read the existing filed rows only.
     */
    protected void setCanCreateMissingReports(boolean canCreateMissingReports) {
        this.canCreateMissingReports = canCreateMissingReports;
    }

}
