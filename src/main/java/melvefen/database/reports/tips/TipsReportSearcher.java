/*
 * Builds the aggregated query behind the tips report and holds its filters: trading-day date
 * range, time, shift and sales location. The constructor registers the date adapter and the
 * location filter, sets a default range of one month ago to now, and creates a provider holding
 * one column format per active tips unit. getBaseQuery sums amounts and tips per trading day, with
 * the tip share, the tips of units that use EFTPOS, and a comma-joined per-unit tip string that
 * TipsReport parses. Each filter getter calls addSearchFilter before returning its filter.
 */
package melvefen.database.reports.tips;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.reports.table.AbstractColumnFormat;

public class TipsReportSearcher extends PropertySearcher<TipsReport>
{
    /**
     * Filters on TradingDay.DATE, reached through the transaction's trading-day link.
     */
    private final IRangedQuerySearchFilter<Date> dateRangeFilter = new RangeJoinSearchFilter<Date>(new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE), FinanceTransaction.Properties.TRADING_DAY);
    /**
     * Wraps dateRangeFilter, so start and end set on that filter are seen through this adapter.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    private final TimeSearchFilter timeRangeSearch = new TimeSearchFilter(FinanceTransaction.Properties.CREATION_TIME);
    /**
     * Joins the transaction's shift to Shift.CONFIG_SHIFT and then to ConfigShift.ID to match the
     * selected configured shifts.
     */
    private final MultiOptionJoinSearchFilter shiftFilter = new MultiOptionJoinSearchFilter<ConfigShift>(FinanceTransaction.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.ID);
    private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(FinanceTransaction.Properties.SALES_LOCATION);

    private boolean groupByShift = false;
    private boolean showFinanceUnits = false;

    private TipsReportProvider tipsReportProvider;

    public TipsReportSearcher()
    {
        super(TipsReport.class);
        // This provider is given this searcher, and it is a different instance from the one
        // TipsReportMaker creates; the unit column formats below are added only to this one.
        tipsReportProvider = new TipsReportProvider(this);
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(salesLocationFilter);

        getDateRangeFilter().setStart(DateTimeUtils.getOneMonthAgoCal().getTime());
        getDateRangeFilter().setEnd(new Date());

        for (FinanceUnit unit: FinanceUnit.getActiveTipsFinanceUnits()){

            // Each format is named by its unit label and resolves its value by looking that label
            // up in the row's parsed finance-unit results.
            tipsReportProvider.getUnitColumnFormats().add(new AbstractColumnFormat(unit.getLabel(), Price.class) {
                @Override
                public Object resolveColumnValue(Object object) {
                    return ((TipsReport)object).getFinanceUnitResult(getName());
                }
            }) ;
        }
    }

    @Override
    protected ObjectQuery getBaseQuery(){
        ObjectQuery query = Query.select(TradingDay.Properties.DATE);
        query.select(FinanceTransaction.Properties.CREATION_TIME);
        query.select(ConfigShift.Properties.LABEL);
        // When grouping by shift, rows are grouped and ordered by shift label ahead of the
        // trading-day grouping and ordering added at the end.
        if (groupByShift) { query.groupBy(ConfigShift.Properties.LABEL); query.orderBy(ConfigShift.Properties.LABEL);  }

        String finQuery = "";
        String joinQuery = "CONCAT(";
        // Each active tips unit adds a per-unit tip sum to the concatenation, and units that use
        // EFTPOS also add it to the card-tip sum. Example: unit 3 uses EFTPOS and unit 7 does not;
        // finQuery becomes "SUM(...=3...)+" and joinQuery "CONCAT(SUM(...=3...), ','
        // ,SUM(...=7...), ',' ,".
        for (FinanceUnit unit : FinanceUnit.getActiveTipsFinanceUnits()){
            String selectFunc = "SUM(IF(finance_transaction.fk_finance_unit = " + unit.getID() + ", finance_transaction.tip, 0))";
            if (unit.isUsesEftpos()){
                finQuery += selectFunc + "+";
            }
            joinQuery += selectFunc + ", ',' ,";
        }
        String sales = "SUM(finance_transaction.amount_paid)";
        query.selectFunc(sales + " as sales");
        String tips = "SUM(finance_transaction.tip)";
        query.selectFunc(tips + " as tips");
        String total = "(" + sales + " + " + tips + ")";
        query.selectFunc(total + " as total");
        // The tip share is tips divided by sales plus tips; sales 90 and tips 10 give 10 / 100 =
        // 0.1.
        query.selectFunc( "(" + tips + " / " + total + ") AS tipsOfSales");
        // Drops the trailing "+" from finQuery.
        finQuery = finQuery.substring(0,finQuery.length()-1);
        // Removing one character leaves a final ',' literal inside CONCAT, so the value reads like
        // "12.50,0.00,". String.split drops the trailing empty entry, so TipsReport sees one value
        // per unit.
        joinQuery = joinQuery.substring(0, joinQuery.length() -1);
        joinQuery += ") AS financeUnitRawResults";
        query.selectFunc("(" + finQuery + ") as totalCardTips");
        query.selectFunc(joinQuery);
        query.linkUsing(FinanceTransaction.Properties.TRADING_DAY, TradingDay.Properties.ID);
        query.linkUsing(FinanceTransaction.Properties.SHIFT, Shift.Properties.ID);
        query.linkUsing(Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.ID);
        // Only transactions whose system state is 'active' are counted.
        query.whereFunction("finance_transaction.system_state = 'active'");
        query.orderBy(FinanceTransaction.Properties.TRADING_DAY);
        // Yields one row per trading day, or per shift label and trading day when groupByShift is
        // set.
        query.groupBy(FinanceTransaction.Properties.TRADING_DAY);
        return query;
    }

    public void setGroupByShift(boolean groupByShift) {
        this.groupByShift = groupByShift;
    }

    public void setShowFinanceUnits(boolean showFinanceUnits) {
        this.showFinanceUnits = showFinanceUnits;
    }

    public boolean isGroupByShift() {
        return groupByShift;
    }

    public boolean isShowFinanceUnits() {
        return showFinanceUnits;
    }

    /**
     * FilterConfig metadata describes the filter to the search UI; sequence sets its place among
     * the others, with Date Range at 1 and Time at 2.
     */
    @FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 5)
    public final MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter()
    {
        addSearchFilter(shiftFilter);
        return shiftFilter;
    }

    @FilterConfig(name = "Time", dataType = Date.class, dateType = SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = true, sequence = 2)
    public final TimeSearchFilter getTimeRangeFilter()
    {
        addSearchFilter(timeRangeSearch);
        return timeRangeSearch;
    }

    @FilterConfig(name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public final IRangedQuerySearchFilter<Date> getDateRangeFilter()
    {
        addSearchFilter(dateRangeFilter);
        return dateRangeFilter;
    }

    @FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 10)
    public final MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter()
    {
        addSearchFilter(salesLocationFilter);
        return salesLocationFilter;
    }

    public final IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        addSearchFilter(tradingDayDateRangeAdapter);
        return tradingDayDateRangeAdapter;
    }

    /**
     * Goes through getDateRangeFilter, so setting a date also registers the date range filter.
     */
    public void setStartDate(Date startDate){
        getDateRangeFilter().setStart(startDate);
    }

    public void setEndDate(Date endDate){
        getDateRangeFilter().setEnd(endDate);
    }

    public TipsReportProvider getTipsReportProvider() {
        return tipsReportProvider;
    }
}
