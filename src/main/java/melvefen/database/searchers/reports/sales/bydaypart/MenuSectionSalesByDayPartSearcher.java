/*
 * Reports item sales per day part, grouped by the menu section label of each sold item, summing
 * quantity and tax-aware value. Quantity rows are linked through sales item, component and unit to
 * the inventory item and then to its menu group.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class MenuSectionSalesByDayPartSearcher extends AbstractItemSalesByDayPartSearcher
{
    @Override
    public String getSalesObjectName()
    {
        return "Menu Section";
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        // The day part is derived from each quantity row's creation time.
        String dayPartSelect = DayPartHelper.INSTANCE.getSelectDayPartQuery(SalesItemQuantity.Properties.CREATION_TIME.toString());

        return Query.select(getSalesObjectName(), "sales_type")
                .select(InventoryGroup.Properties.LABEL, "sales_object")
                .selectFunc(getSalesValueSelectString() + " AS sales_value")
                .sum(SalesItemQuantity.Properties.QUANTITY, "sales_count")
                .selectFunc(dayPartSelect)
                .equals(SalesItemQuantity.Properties.ITEM_STATE, "ACTIVE")
                .groupBy("sales_object")
                .groupBy("day_part")
                .orderBy("sales_object", false)
                .orderBy("day_part", false)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID)
                .linkUsing(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.ID)
                .linkUsing(InventoryItem.Properties.MENU_GROUP, InventoryGroup.Properties.ID);

    }
}
