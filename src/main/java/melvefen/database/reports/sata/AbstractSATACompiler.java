/*
 * Holds the date range, grouping flags and sales locations that each subclass reads inside
 * populateMap, so the setters must run before it. getTDFilter turns the range into a trading-day
 * filter, and initPayments builds the payment column list and seeds every report with a zero entry
 * per column.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.TradingDay;

abstract class AbstractSATACompiler implements DayReportCompiler {
    private Date from;
    private Date to;

    /**
     * Read by GrossSalesCompiler to choose whether sales are grouped by the sales item quantity's
     * trading day instead of the account's.
     */
    protected boolean siqTradingDay = false;
    protected boolean groupByDayParts = false;
    /**
     * Never null: setSalesLocations swaps null for an empty list, which CoversCompiler and
     * DebtorCompiler take as no location restriction.
     */
    protected List<SalesLocation> salesLocations = Collections.emptyList();

    public AbstractSATACompiler() {
    }

    /** {@inheritDoc} */
    @Override
    public void setDays(Date dateFrom, Date dateTo) {
        this.from = dateFrom;
        this.to = dateTo;
    }

    protected Date getFrom() {
        return this.from;
    }

    protected Date getTo() {
        return this.to;
    }

    public void setUseSIQTradingDay(boolean value) {
        this.siqTradingDay = value;
    }

    public void setSalesLocations(List<SalesLocation> locations) {
        salesLocations = locations;
        if (salesLocations == null) {
            salesLocations = Collections.emptyList();
        }
    }

    public void groupByDayParts(boolean value) {
        this.groupByDayParts = value;
    }

    /**
     * Builds a new filter on each call from the current from and to dates, so setDays must be
     * called first; callers add it to their own query with addQueryRestriction.
     */
    protected TradingDayDateRangeFilterAdapter getTDFilter() {
        DateRangeSearchFilter dateRange = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE);
        dateRange.setStart(getFrom());
        dateRange.setEnd(getTo());

        return new TradingDayDateRangeFilterAdapter(dateRange);
    }

    protected void initPayments(boolean totalEftposPerCD, List<FinanceUnit> units, Map<Long, SATAReport> reportMap) {
        String hiddenColumns = SATAReportProperties.getHiddenColumns();

        for (FinanceUnit unit : FinanceUnit.getElectronicUnits()) {
            // contains is a substring test, so a label found anywhere in the hidden-columns string
            // is left out.
            if (!hiddenColumns.contains(unit.getLabel()))
                units.add(unit);
        }
        for (FinanceUnit unit : FinanceUnit.getWebUnits()) {
            if (!hiddenColumns.contains(unit.getLabel()))
                units.add(unit);
        }

        if (totalEftposPerCD) {
            for (FinanceUnit.EftposUnitType type : FinanceUnit.EftposUnitType.values()) {
                FinanceUnit unit = FinanceUnit.getUnitForName(type.getUnitName());

                if (units.contains(unit)) {
                    units.remove(unit);
                }
            }
        }

        //Pre fill the payments with ZERO_NO-ROUND
        for (FinanceUnit unit : units) {
            // Every report gets the units in the same order, including any that were already in
            // the list the caller passed.
            for (SATAReport report : reportMap.values()) {
                report.getFinancePayments().add(new Pair<String, Price>(unit.getLabel(), Price.ZERO_NO_ROUND));
            }
        }
    }


}
