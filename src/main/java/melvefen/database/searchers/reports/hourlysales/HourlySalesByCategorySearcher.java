/*
 * Groups hourly sales rows by inventory category. Each sold component is joined to its inventory
 * item and then to that item's category, whose ID and label fill the grouping_id and
 * grouping_label columns the shared base query expects.
 */
package melvefen.database.searchers.reports.hourlysales;

import au.com.melvefen.oquery.ObjectQuery;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.sales.SalesComponent;

public class HourlySalesByCategorySearcher extends HourlySalesReportSearcher {

    @Override
    protected ObjectQuery selectGroups(ObjectQuery query) {
        query.select(InventoryCategory.Properties.ID, "grouping_id")
                .select(InventoryCategory.Properties.LABEL, "grouping_label")
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
                .linkUsing(InventoryItem.Properties.CATEGORY, InventoryCategory.Properties.ID)
                .groupBy(InventoryCategory.Properties.ID);
        return query;
    }
}
