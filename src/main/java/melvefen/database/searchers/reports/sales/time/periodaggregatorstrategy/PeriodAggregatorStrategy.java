/*
 * Two in-place steps on year-on-year sales rows: shift each row's period, then fill absent years.
 */
package melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy;

import java.util.List;

import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;

public interface PeriodAggregatorStrategy {
    void alignStartOfPeriod(List<SalesYearOnYearReport> resultList);
    void populateMissingData(List<SalesYearOnYearReport> resultList);
}
