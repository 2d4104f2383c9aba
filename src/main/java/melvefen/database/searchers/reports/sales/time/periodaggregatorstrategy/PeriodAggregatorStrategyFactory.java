/*
 * Builds a fresh period aggregator strategy for a SQL period function, passing the search filter
 * to the strategy's constructor by reflection.
 */
package melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;

public class PeriodAggregatorStrategyFactory {

    private Map<SQLPeriodFunction, Class> knownDefaultStrategys = new HashMap<SQLPeriodFunction, Class> (){{
        put(SQLPeriodFunction.DAY, DayOfYearPeriodAggregatorStrategy.class);
        put(SQLPeriodFunction.WEEK, WeekOfYearPeriodAggregatorStrategy.class);
        put(SQLPeriodFunction.MONTH, MonthOfYearPeriodAggregatorStrategy.class);
        // Quarter rows are aligned by month, using the search start's month.
        put(SQLPeriodFunction.QUARTER, MonthOfYearPeriodAggregatorStrategy.class);
    }};

    public PeriodAggregatorStrategy getStrategy(SQLPeriodFunction function, IRangedQuerySearchFilter<Date> filter){
        Class toBuild  = knownDefaultStrategys.get(function);
        PeriodAggregatorStrategy newStrat = null;

        try {
            // Each mapped class must declare a constructor that takes exactly an
            // IRangedQuerySearchFilter.
            newStrat = (PeriodAggregatorStrategy) toBuild.getDeclaredConstructor(IRangedQuerySearchFilter.class).newInstance(filter);
        } catch (Exception e) {
            // An unmapped function gives a null class, whose dereference is caught here like any
            // other construction failure. Both cases are logged, and the method returns null.
            MelveFen.LOG.error(toBuild + " does not match a constructor of params: " + Date.class);
        }
        return newStrat;
    }

}
