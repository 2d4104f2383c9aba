/*
 * Turns productivity search results into string tables: per-trading-day sales-per-patron columns
 * for each user, plus per-user and per-trading-day averages. buildData drives everything. It
 * builds the column header lists, with users optionally split into groups. It then runs the
 * searcher once and fills the split tables and both summaries from that single result list. The
 * getters only read what buildData stored, so it must be called first and again after the
 * searcher's filters change. Columns come from the searcher's user filter and rows from its date
 * range filter.
 */
package melvefen.database.searchers.reports.productivity;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import ca.odell.glazedlists.GlazedLists;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;
import melvefen.database.queries.users.UserQueries;
import melvefen.database.reports.productivity.ProductivityReport;
import melvefen.database.users.User;

import org.apache.commons.collections.map.MultiKeyMap;

public class ProductivityReportCompiler {

    /**
     * Supplies both the report rows and the filters (selected users, date range) that decide which
     * columns and rows appear.
     */
    private ProductivityReportSearcher searcher;
    /**
     * Heads the first column of every table; buildReportData recognises it in a header list and
     * skips it, because the date cell is already in the row.
     */
    public static final String TRAD_COL_NAME = "Trading Day";
    /**
     * One table per entry of reportColumnNames at the same index; each table is a list of rows and
     * each row a list of cell strings.
     */
    private List<List<List<String>>> reportData;
    private List<List<String>> tradingDaySummaryData;
    private List<List<String>> userSummaryData;
    /**
     * Example: 35 users in split mode give three tables with 16, 16 and 3 user columns, each
     * preceded by the trading day column.
     */
    private static final int NUM_USERS_PER_REPORT = 16;
    private List<List<String>> reportColumnNames;
    private DateFormat format = DateTimeUtils.getDateMonthYearFormat();
    /**
     * True by default; false puts every user in one table. Only buildReportColumnNames reads it,
     * so set it before buildData.
     */
    private boolean isSpliteFlag = true;

    public ProductivityReportCompiler(ProductivityReportSearcher fromTableState) {
        this.searcher = fromTableState;
    }

    public void setIsSpliteFlag(boolean isSpliteFlag) {
        this.isSpliteFlag = isSpliteFlag;
    }

    /**
     * Valid indexes run from 0 to getColumnNamesCount() - 1; before buildData the list is null.
     */
    public List<String> getColumnNames(final int index) {
        return reportColumnNames.get(index);
    }

    private List<User> getUserList() {
        // Copied into a new list so the sort below does not reorder the filter's own selection.
        List<User> userList = new ArrayList<User>(searcher.getUserSearchFilter().getSelectedOptions());
        // With no users selected, every user including deleted ones gets a column, so an
        // unfiltered report is never empty while any user exists.
        if (userList.isEmpty()) {
            userList.addAll(GlazedLists.eventList(UserQueries.getAllUsersIncDeleted()));
        }
        // Case-insensitive order by first name, then last name on ties; this order sets both the
        // column order and the user summary row order.
        Collections.sort(userList, new Comparator<User>() {

            public int compare(User o1, User o2) {
                int res = o1.getFirstName().compareToIgnoreCase(o2.getFirstName());
                if (res != 0) {
                    return res;
                }
                return o1.getLastName().compareToIgnoreCase(o2.getLastName());
            }
        });
        return userList;
    }

    public List<String> getTradingDaySummaryColumnNames() {
        List<String> newList = new ArrayList<String>();
        newList.add(TRAD_COL_NAME);
        newList.add("Average Total Sales Per Patron");
        return newList;
    }

    public List<String> getUserSummaryColumnNames() {
        List<String> newList = new ArrayList<String>();
        newList.add("User");
        newList.add("Average Total Sales Per Patron");
        return newList;
    }

    private List<ProductivityReport> getReports() {
        // Each call runs a new search.
        List<ProductivityReport> databaseData = searcher.search();

        // Ordering by trading day then user ID decides which row survives when two rows share a
        // user display string and date: buildReportData keeps the first one it puts in its map.
        Collections.sort(databaseData, new Comparator<ProductivityReport>() {

            public int compare(ProductivityReport o1, ProductivityReport o2) {
                int tradingDayComp = o1.getTradingDay().compareTo(o2.getTradingDay());
                return (tradingDayComp != 0) ? tradingDayComp : o1.getUser().getID().compareTo(o2.getUser().getID());
            }
        });
        return databaseData;
    }

    private List<Date> getTradingDayDates() {
        List<Date> dateList = new ArrayList<Date>();
        // With a range filter, rows are the trading days between its start and end; otherwise
        // every trading day is used.
        IRangedQuerySearchFilter<Date> dateRangeFilter = searcher.getTradingDayDateRangeFilter();
        if (dateRangeFilter != null) {
            for (TradingDay day : TradingDayQueries.getTradingDaysBetweenDates(dateRangeFilter.getStart(), dateRangeFilter.getEnd())) {
                dateList.add(day.getDate());
            }
        } else {
            for (TradingDay day : TradingDay.getAllTradingDays()) {
                dateList.add(day.getDate());
            }
        }
        return dateList;
    }

    public void buildData() {
        // Replaced rather than appended, so calling buildData again does not pile up old tables.
        reportData = new ArrayList<List<List<String>>>();
        // Must run before buildReportData, which creates one table per header list built here.
        buildReportColumnNames();
        // One search shared by all three builders, so the tables and summaries describe the same
        // rows.
        List<ProductivityReport> databaseData = getReports();
        buildReportData(databaseData);
        buildUserSummaryData(databaseData);
        buildTradingDaySummaryData(databaseData);
    }

    private void buildReportData(List<ProductivityReport> databaseData) {
        for (List<String> colHeaders : reportColumnNames) {
            List<List<String>> reportDataTable = new ArrayList<List<String>>();
            // Keyed by the user's display string and the trading day date, so two users with the
            // same display text share a key.
            MultiKeyMap userReportMap = new MultiKeyMap();
            // Build Hash
            for (ProductivityReport report : databaseData) {
                String keyUser = report.getUser().toString();
                Date keyDate = report.getTradingDay();
                if (colHeaders.contains(keyUser)) {        // Ignore stuff for users not in this Split Report
                    if (userReportMap.get(keyUser, keyDate) == null) {
                        userReportMap.put(keyUser, keyDate, report);
                    }
                }
            }
            // Build Columns
            for (Date tradingDayDate : getTradingDayDates()) {
                List<String> row = new ArrayList<String>();
                row.add(format.format(tradingDayDate));
                Price totalSales = Price.ZERO_DOLLAR;
                Integer totalPatrons = 0;
                for (String str : colHeaders) {
                    // A hit needs the trading day's date to be equal, by Date.equals, to the
                    // report's date; otherwise the cell falls to the zero branch.
                    ProductivityReport element = (ProductivityReport) userReportMap.get(str, tradingDayDate);
                    if ((element != null) && (str.equals(element.getUser().toString()))) {
                        totalSales = totalSales.add(element.getSalesTotal());
                        totalPatrons = new Integer(totalPatrons.intValue() + element.getPatronTotal().intValue());
                        row.add(element.getSalesPerPatron().toString());
                    } else if (str.equals(TRAD_COL_NAME)) {
                        continue;
                    } else {
                        row.add(Price.ZERO_DOLLAR.toString());
                    }
                }
                reportDataTable.add(row);
            }
            reportData.add(reportDataTable);
        }
    }

    private void buildReportColumnNames() {
        reportColumnNames = new ArrayList<List<String>>();
        List<User> usersToBuildReportsFor = getUserList();
        if (!isSpliteFlag) {
            List<String> columnHeader = new ArrayList<String>();
            columnHeader.add(TRAD_COL_NAME);
            for (int i = 0; i < usersToBuildReportsFor.size(); i++) {
                columnHeader.add(usersToBuildReportsFor.get(i).toString());
            }
            reportColumnNames.add(columnHeader);
        } else {
            // Each outer pass takes up to NUM_USERS_PER_REPORT users. An empty user list gives no
            // tables here, while non-split mode still makes one table with only the date column.
            Iterator users = usersToBuildReportsFor.iterator();
            while (users.hasNext()) {
                List<String> columnHeader = new ArrayList<String>();
                columnHeader.add(TRAD_COL_NAME);
                for (int i = 0; i < NUM_USERS_PER_REPORT && users.hasNext(); i++) {
                    columnHeader.add(users.next().toString());
                }
                reportColumnNames.add(columnHeader);
            }
        }
    }

    private void buildUserSummaryData(List<ProductivityReport> databaseData) {
        userSummaryData = new ArrayList<List<String>>();
        // Rows follow the sorted user list, not the data order; users with no reports get a zero
        // row.
        List<User> userList = getUserList();

        Map<User, Price> userSalesMap = new HashMap<User, Price>();
        Map<User, Integer> userPatronMap = new HashMap<User, Integer>();

        // Totals span every trading day in the results for that user.
        for (ProductivityReport report : databaseData) {
            User keyUser = report.getUser();
            if (userSalesMap.get(keyUser) == null) {
                userSalesMap.put(keyUser, Price.ZERO_DOLLAR);
                userPatronMap.put(keyUser, new Integer(0));
            }
            userSalesMap.put(keyUser, userSalesMap.get(keyUser).add(report.getSalesTotal()));
            userPatronMap.put(keyUser, new Integer(userPatronMap.get(keyUser).intValue() + report.getPatronTotal().intValue()));
        }
        for (User thisUser : userList) {
            List<String> row = new ArrayList<String>();
            row.add(thisUser.toString());
            if (userSalesMap.containsKey(thisUser)) {
                // A weighted average: 100.00 from 4 patrons on one day and 200.00 from 8 on
                // another gives 300.00 divided by 12, not the mean of the two daily figures.
                row.add(userSalesMap.get(thisUser).divide(userPatronMap.get(thisUser).intValue()).toString());
            } else {
                row.add(Price.ZERO_DOLLAR.toString());
            }
            userSummaryData.add(row);
        }
    }

    private void buildTradingDaySummaryData(List<ProductivityReport> databaseData) {
        tradingDaySummaryData = new ArrayList<List<String>>();
        List<Date> dateList = getTradingDayDates();

        // Despite the names, these maps are keyed by trading day date, summing across all users.
        Map<Date, Price> userSalesMap = new HashMap<Date, Price>();
        Map<Date, Integer> userPatronMap = new HashMap<Date, Integer>();

        for (ProductivityReport report : databaseData) {
            Date keyDate = report.getTradingDay();
            if (userSalesMap.get(keyDate) == null) {
                userSalesMap.put(keyDate, Price.ZERO_DOLLAR);
                userPatronMap.put(keyDate, new Integer(0));
            }
            userSalesMap.put(keyDate, userSalesMap.get(keyDate).add(report.getSalesTotal()));
            userPatronMap.put(keyDate, new Integer(userPatronMap.get(keyDate).intValue() + report.getPatronTotal().intValue()));
        }
        // Rows follow the trading day list; dates with no reports get zero.
        for (Date thisDate : dateList) {
            List<String> row = new ArrayList<String>();
            row.add(format.format(thisDate));
            if (userSalesMap.containsKey(thisDate)) {
                row.add(userSalesMap.get(thisDate).divide(userPatronMap.get(thisDate).intValue()).toString());
            } else {
                row.add(Price.ZERO_DOLLAR.toString());
            }
            tradingDaySummaryData.add(row);
        }
    }

    public List<List<String>> getData(final int index) {
        return reportData.get(index);
    }

    public List<List<String>> getTradingDaySummaryData() {
        return tradingDaySummaryData;
    }

    public List<List<String>> getUserSummaryData() {
        return userSummaryData;
    }

    /**
     * Runs a fresh search, separate from the rows buildData used.
     */
    public List<ProductivityReport> getSearcherData() {
        return searcher.search();
    }

    public int getColumnNamesCount() {
        return reportColumnNames.size();
    }

    public ProductivityReportSearcher getSearcher() {
        return searcher;
    }
}
