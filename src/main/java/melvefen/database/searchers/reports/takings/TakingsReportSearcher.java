/*
 * Builds a per-cash-drawer takings summary. The base query joins finance transactions to their
 * finance unit, trading day and cash drawer, sums paid amounts and tips, and groups them into one
 * row per drawer and finance unit type and label. The constructor registers a trading-day date
 * range (wrapped in an adapter), a cash drawer filter and a shift filter, and sets the range to
 * the last month. onlyActive is read when the base query is built, so it must be called before
 * searching.
 */
package melvefen.database.searchers.reports.takings;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Collection;
import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.takings.CashdrawerTakingsReport;

public class TakingsReportSearcher extends PropertySearcher<CashdrawerTakingsReport> {

    /**
     * Joins from the transaction's trading day to that day's DATE column, so the range compares
     * the calendar dates of trading days.
     */
    private final IRangedQuerySearchFilter<Date> dateRangeFilter = new RangeJoinSearchFilter<>(
            new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE),
            FinanceTransaction.Properties.TRADING_DAY);
    /**
     * Only this adapter is registered with the searcher. The wrapped dateRangeFilter is where
     * start and end are set, through getDateRangeFilter, setStartDate and setEndDate.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    private final MultiOptionSearchFilter<CashDrawer> cashDrawerSearchFilter = new MultiOptionSearchFilter<>(FinanceTransaction.Properties.CASH_DRAWER);
    private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(
            FinanceTransaction.Properties.SALES_LOCATION);
    private final SingleValueSearchFilter<Shift> shiftFilter = new ObjectSearchFilter<>(FinanceTransaction.Properties.SHIFT);
    /**
     * Starts false, and only onlyActive() changes it. Nothing resets it, so an instance stays in
     * active-only mode once switched.
     */
    private boolean onlyActive = false;

    public void onlyActive() {
        this.onlyActive = true;
    }

    public final SingleValueSearchFilter<Shift> getShiftFilter() {
        return shiftFilter;
    }

    public TakingsReportSearcher() {
        super(CashdrawerTakingsReport.class);

        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(getCashdrawerFilter());
        addSearchFilter(getShiftFilter());

        // Default window runs from one month before construction to the moment of construction;
        // setStartDate and setEndDate overwrite either bound.
        this.getDateRangeFilter().setStart(DateTimeUtils.getOneMonthAgoCal().getTime());
        this.getDateRangeFilter().setEnd(new Date());
    }

    @FilterConfig(name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public final IRangedQuerySearchFilter<Date> getDateRangeFilter() {
        return dateRangeFilter;
    }

    public final IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        return tradingDayDateRangeAdapter;
    }

    @FilterConfig(name = "Cashdrawer", dataType = CashDrawer.class, plural = FilterConfig.Plural.Multiple, sequence = 5)
    public final MultiOptionSearchFilter<CashDrawer> getCashdrawerFilter() {
        return cashDrawerSearchFilter;
    }

    @FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, sequence = 10)
    public final MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }

    @Override
    protected ObjectQuery getBaseQuery() {

        ObjectQuery oQuery = new ObjectQuery();
        // The finance unit id is selected twice under two aliases, and PAID and TIP are summed
        // into total and total_tips. For example, cash transactions of 10.00 and 5.00 on drawer 1
        // become one row with total 15.00.
        oQuery.select(FinanceUnit.Properties.ID, "id")
                .select(FinanceUnit.Properties.ID, "fk_config_finance_unit")
                .select(FinanceTransaction.Properties.CASH_DRAWER, "fk_config_cashdrawer")
                .sum(FinanceTransaction.Properties.PAID, "total")
                .sum(FinanceTransaction.Properties.TIP, "total_tips")
                .linkUsing(FinanceUnit.Properties.ID, FinanceTransaction.Properties.SUB_TYPE)
                .linkUsing(FinanceTransaction.Properties.TRADING_DAY, TradingDay.Properties.ID)
                .linkUsing(FinanceTransaction.Properties.CASH_DRAWER, CashDrawer.Properties.ID);

        // In the default mode, every transaction whose system state is not DELETED is counted.
        // onlyActive narrows this to what active(FinanceTransaction.class) admits.
        if (onlyActive) {
            oQuery.active(FinanceTransaction.class);
        } else {
            oQuery.not().equals(FinanceTransaction.Properties.SYSTEM_STATE, "DELETED");
        }
        // Only ACTIVE finance units of the cash, credit, debit or web types are reported, and
        // transactions with a moved-transaction reference are left out. Rows are grouped by
        // drawer, type and label, and come out ordered by type, then label, then drawer.
        oQuery.equals(FinanceUnit.Properties.SYSTEM_STATE, "ACTIVE")
                .isNull(FinanceTransaction.Properties.MOVED_TRANSACTION)
                .wherePropertyIn(FinanceUnit.Properties.TYPE,
                        new Object[]{FinanceUnit.CASH_TYPE.toString(), FinanceUnit.CREDIT_TYPE.toString(),
                                FinanceUnit.DEBIT_TYPE.toString(), FinanceUnit.WEB_TYPE.toString()})
                .groupBy(CashDrawer.Properties.ID)
                .groupBy(FinanceUnit.Properties.TYPE)
                .groupBy(FinanceUnit.Properties.LABEL)
                .orderBy(FinanceUnit.Properties.TYPE)
                .orderBy(FinanceUnit.Properties.LABEL)
                .orderBy(CashDrawer.Properties.ID);
        return oQuery;
    }

    public void setStartDate(Date startDate) {
        this.getDateRangeFilter().setStart(startDate);
    }

    public void setEndDate(Date endDate) {
        this.getDateRangeFilter().setEnd(endDate);
    }

    /**
     * Takes a raw Collection and passes it straight to the cash drawer multi-option filter.
     */
    public void setCashDrawers(Collection listOfCashDrawers) {
        this.getCashdrawerFilter().setSearchValue(listOfCashDrawers);
    }
}
