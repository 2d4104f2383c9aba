/*
 * Searches for combo discount totals as PriceReport rows, either adjustment combo discounts or
 * open-price combo discounts, limited by a trading-day date range and a time-of-day range on the
 * sales item creation time. The constructor chooses the discount type and registers the date and
 * time filters with the PropertySearcher base. getBaseQuery reads the current type each time it
 * builds the query, so calling setComboDiscountType between searches switches which source query
 * the next search uses. Callers set ranges through the exposed date and time filters.
 */
package melvefen.database.searchers.adjustments;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Calendar;
import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.reports.AccountTotalsReportQuery;
import melvefen.database.reports.general.PriceReport;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.itemfilter.TimeSearchFilter;

/**
 * The CombosAsDiscountSearcher is an independant tool that searches for combo adjustment discounts
 * or combo open price discounts within a time period (Days from dates, times from times etc).
 */
public class CombosAsDiscountSearcher extends PropertySearcher<PriceReport> {
    /**
     * Adjustment selects the adjustment combo discount query; OpenPrice selects the open-price
     * combo discount query.
     */
    public enum ComboDiscountType {Adjustment, OpenPrice}
    ;

    /**
     * The type of combo discount we're searching for.
     */
    private ComboDiscountType type;

    /**
     * Date Filters
     */
    private final IRangedQuerySearchFilter<Date> dateRangeFilter
            = new OptimisedDateRangeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME, SQLDateType.TIMESTAMP);
    /**
     * Only this adapter is registered, not dateRangeFilter itself. Values set on the filter
     * returned by getDateRangeFilter reach the search through this wrapper.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter
            = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    private final IRangedQuerySearchFilter<Calendar> timeRangeFilter
            = new TimeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);

    /**
     * Searches for adjustment combo discounts by default
     */
    public CombosAsDiscountSearcher() {
        // A null type makes the other constructor fall back to Adjustment.
        this(null);
    }

    /**
     * Marks the time filter as not inclusive and defaults a null type to Adjustment. It then
     * registers the trading-day adapter and the time filter, so both take part in every search.
     */
    public CombosAsDiscountSearcher(ComboDiscountType theType) {
        super(PriceReport.class);
        ((TimeSearchFilter)this.timeRangeFilter).setInclusive(false);
        this.type = theType != null ? theType : ComboDiscountType.Adjustment;

        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(timeRangeFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // The check is Adjustment.equals(type), so any other value goes to the open-price query,
        // including a null set later through setComboDiscountType.
        if(ComboDiscountType.Adjustment.equals(type)) {
            return AccountTotalsReportQuery.getAdjustmentComboDiscounts();
        }
        return AccountTotalsReportQuery.getOpenPriceComboDiscounts("price");
    }

    /**
     * Unlike the constructor there is no null default here, so passing null leads getBaseQuery to
     * the open-price query.
     */
    public void setComboDiscountType(ComboDiscountType newType){
        type = newType;
    }

    public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
        return dateRangeFilter;
    }

    public IRangedQuerySearchFilter<Calendar> getTimeRangeFilter() {
        return timeRangeFilter;
    }
}
