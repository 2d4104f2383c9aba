/*
 * Groups hourly sales by the menu group of each sold item. Components join to their inventory item
 * and then, through the item's menu group, to InventoryGroup, whose ID and label become
 * grouping_id and grouping_label.
 */
package melvefen.database.searchers.reports.hourlysales;

import au.com.melvefen.oquery.ObjectQuery;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.sales.SalesComponent;

public class HourlySalesBySectionSearcher extends HourlySalesReportSearcher {

    @Override
    protected ObjectQuery selectGroups(ObjectQuery query) {
        query.select(InventoryGroup.Properties.ID, "grouping_id")
                .select(InventoryGroup.Properties.LABEL, "grouping_label")
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
                .linkUsing(InventoryItem.Properties.MENU_GROUP, InventoryGroup.Properties.ID)
                .groupBy(InventoryGroup.Properties.ID);
        return query;
    }
}
