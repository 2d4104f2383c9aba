/*
 * Searches active simple price adjustments using six single-value filters, over label, unit,
 * dollar amount, percentage, level and direction. The properties come from SimplePriceAdjustment,
 * TriggeredPriceAdjustment and InventoryPriceAdjustment. The constructor builds and registers
 * every filter, and each getter hands back the live instance, so a value set on it narrows the
 * next search. getBaseQuery supplies the unordered, active-only starting query.
 */
package melvefen.database.searchers.adjustments;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.TriggeredPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.SimplePriceAdjustment;

public class PriceAdjustmentSearcher extends PropertySearcher<SimplePriceAdjustment> {
    /**
     * Each filter is assigned once in the constructor and has no setter, so the getters always
     * return the instances that were registered.
     */
    private ISingleValueSearchFilter adjustmentNameFilter;
    private ISingleValueSearchFilter adjustmentUnitFilter;
    private ISingleValueSearchFilter dollarAmountFilter;
    private ISingleValueSearchFilter percentageAmountFilter;
    private ISingleValueSearchFilter adjustmentLevelFilter;
    private ISingleValueSearchFilter directionFilter;

    public PriceAdjustmentSearcher(){
        super(SimplePriceAdjustment.class);

        // Label, dollar amount and percentage all use TextSearchFilter, the same filter type, even
        // though two of them are amounts. Unit, level and direction use ObjectSearchFilter over
        // their property values.
        this.adjustmentNameFilter = new TextSearchFilter(SimplePriceAdjustment.Properties.LABEL);
        this.adjustmentUnitFilter = new ObjectSearchFilter<>(TriggeredPriceAdjustment.Properties.UNIT);
        this.dollarAmountFilter = new TextSearchFilter(TriggeredPriceAdjustment.Properties.DOLLAR_AMOUNT);
        this.percentageAmountFilter = new TextSearchFilter(TriggeredPriceAdjustment.Properties.PERCENTAGE);
        this.adjustmentLevelFilter = new ObjectSearchFilter<>(TriggeredPriceAdjustment.Properties.LEVEL);
        this.directionFilter = new ObjectSearchFilter<>(InventoryPriceAdjustment.Properties.DIRECTION);

        // A filter built here but not passed to addSearchFilter would still be returned by its
        // getter, yet it would have no effect on the query.
        addSearchFilter(adjustmentNameFilter);
        addSearchFilter(adjustmentUnitFilter);
        addSearchFilter(dollarAmountFilter);
        addSearchFilter(percentageAmountFilter);
        addSearchFilter(adjustmentLevelFilter);
        addSearchFilter(directionFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Applies the active condition keyed on TriggeredPriceAdjustment and adds no ordering, so
        // the order of results is left to the query.
        ObjectQuery q = Query.select(getPersistentClass())
                .active(TriggeredPriceAdjustment.class);
        return q;
    }

    public ISingleValueSearchFilter getAdjustmentNameFilter() {
        return adjustmentNameFilter;
    }

    public ISingleValueSearchFilter getAdjustmentUnitFilter() {
        return adjustmentUnitFilter;
    }

    public ISingleValueSearchFilter getDollarAmountFilter() {
        return dollarAmountFilter;
    }

    public ISingleValueSearchFilter getPercentageAmountFilter() {
        return percentageAmountFilter;
    }

    public ISingleValueSearchFilter getAdjustmentLevelFilter() {
        return adjustmentLevelFilter;
    }

    public ISingleValueSearchFilter getDirectionFilter() {
        return directionFilter;
    }
}
