/*
 * Extends the totals report search to give daily summary figures per day of week, adding a day
 * split and a num_patrons column. getObjectQuery copies the report's start and end into the
 * inherited trading-day date filter before the base query is built. setSearchParameters passes the
 * location selection on to the inherited sales location filter.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Date;

import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.reports.dailysummary.DailyProductivitySummaryReport;
import melvefen.database.sales.SalesComponent;
import melvefen.database.searchers.reports.TotalsReportSearcher;

public class DailyProductivitySummaryReportSearcher extends TotalsReportSearcher<DailyProductivitySummaryReport> implements DailySummaryReportSearcherI {
    
    private DailySummaryReportParameters params;
    
    
    public DailyProductivitySummaryReportSearcher() {
        super(DailyProductivitySummaryReport.class);
    }
    

    @Override
    public ObjectQuery getObjectQuery(){
        // The cast assumes the inherited adapter is a TradingDayDateRangeFilterAdapter. Its
        // underlying filter is the one that holds the dates.
        IRangedQuerySearchFilter<Date> dateFilter = 
                ((TradingDayDateRangeFilterAdapter)getTradingDayDateRangeAdapter()).getUnderlyingFilter();
        dateFilter.setStart(params.getStart());
        dateFilter.setEnd(params.getEnd());
        ObjectQuery query = super.getObjectQuery();
        return query;
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        DeterminePatrons determinePatrons = SystemProperty.getInstance().getDeterminePatrons();
        // Points the inherited sales date-time filter at the trading day date before the parent
        // builds its base query.
        getSalesDateTimeRangeFilter().setProperty(TradingDay.Properties.DATE);
        ObjectQuery query = super.getBaseQuery();
        query.selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()));
        // In Item mode, patrons are each unit's patron count times the quantity sold; for example,
        // 3 units of 2 patrons give 6. Any other setting gives a constant 0.0, so the column
        // always exists.
        if(DeterminePatrons.Item.equals(determinePatrons)){
            query.selectFunc(" sum("+InventoryItemUnit.Properties.NUM_PATRONS+" * sales_item_quantity.quantity) as 'num_patrons'")
                .linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID);
        }else{
            query.select(0.0, "num_patrons");
        }
        query.groupBy("day_of_week");
        return query.copy();
    }


    @Override
    public void setSearchParameters(DailySummaryReportParameters theParams) {
        params = theParams;
        // The location value is copied only when a location filter is present. Otherwise the
        // inherited filter keeps its current value.
        if(theParams.getSalesLocationsFilter() != null){
            getSalesLocationFilter().setSearchValue(theParams.getSalesLocationsFilter().getSearchValue());
        }
    }
}
