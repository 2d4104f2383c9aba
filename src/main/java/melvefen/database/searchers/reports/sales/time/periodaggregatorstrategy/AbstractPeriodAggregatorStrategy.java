/*
 * Adjusts a list of year-on-year sales rows so each row's period lines up with the searched
 * period, and adds rows for trading years that have no data. A subclass hook reads the period
 * value from the search filter once, in the constructor. Subclasses then decide how an existing
 * row's period is shifted and what period a filled-in year gets. Callers use alignStartOfPeriod
 * and populateMissingData, and both change the given list in place.
 */
package melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;

public abstract class AbstractPeriodAggregatorStrategy implements PeriodAggregatorStrategy {

    /**
     * One comparator instance orders rows by ascending period and holds no state of its own.
     */
    private SalesYearOnYearReportDateComparator dateSort = new SalesYearOnYearReportDateComparator();
    private Date periodSearchValue;

    /**
     * getPeriodSearchedOn runs inside the superclass constructor, so an override must not depend
     * on fields of its own subclass, which are not yet set at that point.
     */
    public AbstractPeriodAggregatorStrategy(IRangedQuerySearchFilter<Date> searchFilter) {
        this.periodSearchValue = getPeriodSearchedOn(searchFilter);
    }

    protected abstract Date getPeriodSearchedOn(IRangedQuerySearchFilter<Date> searchFilter) ;

    @Override
    public void alignStartOfPeriod(List<SalesYearOnYearReport> resultList) {
        for(SalesYearOnYearReport result : resultList){
            performOffsetFunction(result);
        }
    }

    protected abstract void performOffsetFunction(SalesYearOnYearReport result);

    @Override
    public void populateMissingData(List<SalesYearOnYearReport> resultList){
        Collections.sort(resultList, dateSort);

        // A start-year date counts as present when any row's period falls in the same calendar
        // year. For example, with three start years and rows only in the middle one, two rows are
        // added, each with only its period set.
        for(Date year : TradingDay.ReportDates.getStartYearDates()) {
            if(!yearExists(year, resultList)) {
                SalesYearOnYearReport entry = new SalesYearOnYearReport();

                entry.setPeriod(calculatePeriodForMissingYear(year, getPeriodSearchValue()));
                resultList.add(entry);
            }
        }

        // Added rows go to the end of the list, so this second sort is what leaves all rows in
        // ascending period order.
        Collections.sort(resultList, dateSort);
    }

    protected abstract Date calculatePeriodForMissingYear(Date missingYear, Date periodSearchDate);

    private boolean yearExists(Date year, List<SalesYearOnYearReport> resultList) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(year);
        Calendar cal2 = Calendar.getInstance();

        for(SalesYearOnYearReport report : resultList) {
            cal2.setTime(report.getPeriod());
            if(cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                return true;
        }

        return false;
    }

    //just sort based on date
    private static class SalesYearOnYearReportDateComparator implements Comparator<SalesYearOnYearReport> {
        @Override
        public int compare(SalesYearOnYearReport o1, SalesYearOnYearReport o2) {
            if(o1 == null && o2 == null) return 0;
            // Null rows sort after every non-null row.
            if(o1 == null) return 1;
            if(o2 == null) return -1;

            return o1.getPeriod().compareTo(o2.getPeriod());
        }
    }

    public Date getPeriodSearchValue() {
        return periodSearchValue;
    }

    public void setPeriodSearchValue(Date periodSearchValue) {
        this.periodSearchValue = periodSearchValue;
    }
}
