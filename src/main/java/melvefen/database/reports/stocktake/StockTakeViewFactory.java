/*
 * Maps each aggregation type to a view that names the columns to hide. Item hides the area. Group
 * hides the area and the quantity and variance quantity columns. Area hides item and group as well
 * as those quantity columns. GroupAndArea hides only the quantity columns. None, and any type not
 * listed, get the shared NORMAL_VIEW. No view hides the valuation or variance cost columns.
 */
package melvefen.database.reports.stocktake;

import melvefen.database.searchers.stock.stocktake.StockTakeAggregateType;
import melvefen.database.stock.StockTakeEntry;

public class StockTakeViewFactory
{
    public StockTakeView makeView(StockTakeAggregateType type)
    {
        StockTakeView view;

        // A null type throws a NullPointerException here, as switching on an enum requires.
        switch(type) {

            case None:
                view = makeNoneType();
                break;
            case Item:
                view = makeItemType();
                break;
            case Group:
                view = makeGroupType();
                break;
            case Area:
                view = makeAreaType();
                break;
            case GroupAndArea:
                view = makeGroupAreaType();
                break;
            // Reached only by enum constants not matched above.
            default:
                view = makeNoneType();
        }

        return view;
    }

    private StockTakeView makeItemType() {
        return new StockTakeView(StockTakeAggregateType.Item,
                "Aggregated to the Stock Item", StockTakeEntry.Properties.STOCK_AREA);
    }

    private StockTakeView makeGroupType() {
        // STOCK_GROUP stays visible here; the provider itself skips grouping when the aggregate
        // type is Group.
        return new StockTakeView(StockTakeAggregateType.Group, "Aggregated to the Stock Group",
            StockTakeEntry.Properties.STOCK_AREA, StockTakeEntry.Properties.VARIANCE,
            StockTakeEntry.Properties.EXPECTED_QUANTITY, StockTakeEntry.Properties.ACTUAL_QUANTITY,
            StockTakeEntry.Properties.OUTER_QTY, StockTakeEntry.Properties.OUTER_QTY_AS_QTY,
            StockTakeEntry.Properties.UNIT_QTY, StockTakeEntry.Properties.UNIT_QTY_AS_QTY);
    }

    /**
     * Hiding STOCK_GROUP here is what makes the provider skip its per-group subtotals.
     */
    private StockTakeView makeAreaType() {
        return new StockTakeView(StockTakeAggregateType.Area, "Aggregated to the Stock Area",
            StockTakeEntry.Properties.STOCK_ITEM, StockTakeEntry.Properties.STOCK_GROUP,
            StockTakeEntry.Properties.VARIANCE, StockTakeEntry.Properties.EXPECTED_QUANTITY,
            StockTakeEntry.Properties.ACTUAL_QUANTITY, StockTakeEntry.Properties.OUTER_QTY,
            StockTakeEntry.Properties.OUTER_QTY_AS_QTY, StockTakeEntry.Properties.UNIT_QTY,
            StockTakeEntry.Properties.UNIT_QTY_AS_QTY);
    }

    /**
     * Item-level quantity columns are hidden while group and area both stay, so the provider still
     * groups by stock group.
     */
    private StockTakeView makeGroupAreaType() {
        return new StockTakeView(StockTakeAggregateType.GroupAndArea,
                "Aggregated to the Stock Group and Area", StockTakeEntry.Properties.EXPECTED_QUANTITY,
                StockTakeEntry.Properties.ACTUAL_QUANTITY, StockTakeEntry.Properties.VARIANCE,
                StockTakeEntry.Properties.OUTER_QTY, StockTakeEntry.Properties.OUTER_QTY_AS_QTY,
                StockTakeEntry.Properties.UNIT_QTY, StockTakeEntry.Properties.UNIT_QTY_AS_QTY);
    }

    private StockTakeView makeNoneType() {
        // Returns the shared instance rather than a new view, so every None request gets the same
        // object.
        return StockTakeView.NORMAL_VIEW;
    }

}
