/*
 * Groups hourly sales per inventory item by joining each sold component directly to its item. The
 * item's ID and label become grouping_id and grouping_label, giving one row per item and hour.
 */
package melvefen.database.searchers.reports.hourlysales;

import au.com.melvefen.oquery.ObjectQuery;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.sales.SalesComponent;

public class HourlySalesByItemSearcher extends HourlySalesReportSearcher {

    @Override
    protected ObjectQuery selectGroups(ObjectQuery query) {
        query.select(InventoryItem.Properties.ID, "grouping_id")
                .select(InventoryItem.Properties.LABEL, "grouping_label")
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
                .groupBy(InventoryItem.Properties.ID);
        return query;
    }
}
