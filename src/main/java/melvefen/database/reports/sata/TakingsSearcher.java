/*
 * Searches takings per trading day, optionally split by day part, combining system takings from
 * finance transactions with actual takings from cash drawer reconciliations. The inherited search
 * runs getBaseQuery with the filters registered in the constructor. search then indexes the
 * resulting reports by SATA id and hands the map to performActualTakingsQuery, which adds
 * reconciliation totals and may create reports for days without transactions. setGroupByDayParts
 * must be called before search, since both queries read the flag.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.takings.DailyTakingsReport;

class TakingsSearcher extends PropertySearcher<DailyTakingsReport> {

  private IRangedQuerySearchFilter<Date> tradingDayFilter;
  private MultiOptionSearchFilter terminalLocationFilter;
  private MultiOptionSearchFilter salesLocationFilter;
  private boolean groupByDayParts = false;

  TakingsSearcher() {
    super(DailyTakingsReport.class);
    // The raw date filter is kept so callers can set its range and the reconciliation query can
    // reuse it; only its trading-day adapter is registered.
    tradingDayFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP);
    addSearchFilter(new TradingDayDateRangeFilterAdapter(tradingDayFilter));

    addSearchFilter(salesLocationFilter = new MultiOptionSearchFilter(FinanceTransaction.Properties.SALES_LOCATION));
    addSearchFilter(terminalLocationFilter = new MultiOptionSearchFilter(FinanceTransaction.Properties.LOCATION));
  }

  public void setGroupByDayParts(boolean value) {
    groupByDayParts = value;
  }

  IRangedQuerySearchFilter<Date> getTradingDayFilter() {
    return tradingDayFilter;
  }

  @Override
  public ObjectQuery getBaseQuery() {
    // System takings are the paid amounts summed per trading day over transactions that are not
    // DELETED or moved and whose active finance unit is of cash, credit, debit or web type.
    // actual_takings is a 0 placeholder filled in by search.
    ObjectQuery query = Query.select(TradingDay.Properties.ID).
      select(FinanceTransaction.Properties.TRADING_DAY).
      sum(FinanceTransaction.Properties.PAID, "system_takings").
      linkUsing(FinanceTransaction.Properties.TRADING_DAY).
      linkUsing(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.Properties.ID).
      selectFunc("0 as 'actual_takings'").
      not().equals(FinanceTransaction.Properties.SYSTEM_STATE, "DELETED").
      isNull(FinanceTransaction.Properties.MOVED_TRANSACTION).
      active(FinanceUnit.class).
      wherePropertyIn(FinanceUnit.Properties.TYPE, new Object[] {
        FinanceUnit.CASH_TYPE.toString(),
        FinanceUnit.CREDIT_TYPE.toString(),
        FinanceUnit.DEBIT_TYPE.toString(),
        FinanceUnit.WEB_TYPE.toString()
      }).
      orderBy(FinanceTransaction.Properties.TRADING_DAY).
      groupBy(FinanceTransaction.Properties.TRADING_DAY);


    // With day parts, each transaction's day part is derived from its timestamp and grouped on.
    // Otherwise a null column keeps the result shape and gives a null day part in the report id.
    if(groupByDayParts) {
      query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("finance_transaction.timestamp"));
      query.groupBy("fk_config_day_part");
      query.orderBy("fk_config_day_part", false);
    }else{
      query.selectFunc("null as fk_config_day_part");
    }
    return query;
  }

  public MultiOptionSearchFilter getTerminalLocationFilter() {
    return terminalLocationFilter;
  }

  public MultiOptionSearchFilter getSalesLocationFilter() {
    return salesLocationFilter;
  }

  @Override
  public List<DailyTakingsReport> search() {
    List<DailyTakingsReport> reports = super.search();

    //now lets add the actual takings
    Map<Long, DailyTakingsReport> reportMap = new HashMap<>();
    for(DailyTakingsReport report : reports) {
      reportMap.put(SATAReport.createId(report.getTradingDay(), report.getDayPart()), report);
    }

    // The map's order is arbitrary, so a rebuilt list must be re-sorted by the trading day's date.
    if(performActualTakingsQuery(reportMap)) {
      reports = new ArrayList<>(reportMap.values());
      List props = Collections.singletonList(DailyTakingsReport.Properties.TRADING_DAY);
      Collections.sort(reports, new PropertyComparator<DailyTakingsReport>(props, TradingDay.Properties.DATE));
    }

    return reports;
  }

  private boolean performActualTakingsQuery(Map<Long, DailyTakingsReport> reportMap) {
    ObjectQuery query = Query.select(CashdrawerReconciliation.class).
        linkUsing(CashdrawerReconciliation.Properties.PARENT) .
        linkUsing(ShiftReconciliation.Properties.SHIFT).
        linkUsing(Shift.Properties.TRADING_DAY).
        orderBy(Shift.Properties.TRADING_DAY);

      // Reconciliations carry no day part, so when grouping, all actual takings go to the first
      // cached day part. Otherwise the null day part matches ids from ungrouped rows.
      DayPart defaultDayPart = null;
      if(groupByDayParts) {
        defaultDayPart = DayPart.getAllDayPartsCached().get(0);
      }

    // Only the trading-day range restricts reconciliations; no location filter applies to them.
    tradingDayFilter.addQueryRestriction(query);

    //Query the cashdrawer reconciliations
    List<CashdrawerReconciliation> recs = PersistenceManager.getObjectList(CashdrawerReconciliation.class, query.toString());

    boolean addedMissingTradingDay = false;

    for(CashdrawerReconciliation rec : recs) {
      Long id = SATAReport.createId(rec.getParent().getShift().getTradingDay(), defaultDayPart);
      DailyTakingsReport report = reportMap.get(id);
      // A reconciliation on a day with no transaction row gets a fresh report created with a zero
      // price, so its actual takings still appear.
      if(report == null) {
        //We didn't find this day in the result set. Add a fresh report.
        report = new DailyTakingsReport(rec.getParent().getShift().getTradingDay(), Price.ZERO_NO_ROUND);
        report.setDayPart(defaultDayPart);
        reportMap.put(id, report);
        addedMissingTradingDay = true;
      }
      reportMap.get(id).addActual(rec.getTotal());
    }

    // True if any report was added, which tells search to rebuild and sort the list.
    return addedMissingTradingDay;
  }
}
