/*
 * Describes one way of showing a stock take: its aggregation level, an optional subheading, and
 * the entry properties whose columns the report provider must leave out. NORMAL_VIEW aggregates
 * nothing, has no subheading and hides nothing.
 */
package melvefen.database.reports.stocktake;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.searchers.stock.stocktake.StockTakeAggregateType;

public class StockTakeView {

    public static final StockTakeView NORMAL_VIEW = new StockTakeView(StockTakeAggregateType.None, null);

    private final StockTakeAggregateType aggregateType;
    private final PropertiedObject.Property[] invalidProperties;
    private final String subheading;

    
    /**
     * With no properties passed, invalidProperties is an empty array rather than null.
     */
    public StockTakeView(StockTakeAggregateType type, String subheading, PropertiedObject.Property... invalidProperties) {
        this.aggregateType = type;
        this.invalidProperties = invalidProperties;
        this.subheading = subheading;
    }

    public PropertiedObject.Property[] getInvalidProperties() {
        // Returns the stored array itself, not a copy, so changes made by a caller alter this
        // view.
        return this.invalidProperties;
    }

    public String getSubheading() {
        return subheading;
    }
    
    public StockTakeAggregateType getAggregateType() {
        return aggregateType;
    }

}
