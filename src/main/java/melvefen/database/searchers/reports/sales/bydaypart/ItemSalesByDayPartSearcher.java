/*
 * Reports item sales per day part, naming each row by inventory item and size, for example "Burger
 * (Large)", with quantity and value summed per name and day part. Quantity rows are linked through
 * sales item and component to the unit, and from the unit to its item and size.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class ItemSalesByDayPartSearcher extends AbstractItemSalesByDayPartSearcher
{
    @Override
    public String getSalesObjectName()
    {
        return "Item";
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        // The day part is derived from each quantity row's creation time.
        String dayPartSelect = DayPartHelper.INSTANCE.getSelectDayPartQuery(SalesItemQuantity.Properties.CREATION_TIME.toString());

        return Query.select(getSalesObjectName(), "sales_type")
                .selectFunc("CONCAT(inventory_item.Name, ' (', inventory_size.Name, ')') AS sales_object")
                .selectFunc(getSalesValueSelectString() + " AS sales_value")
                .sum(SalesItemQuantity.Properties.QUANTITY, "sales_count")
                .selectFunc(dayPartSelect)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID)
                .linkUsing(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.ID)
                .linkUsing(InventoryItemUnit.Properties.SIZE, InventoryItemSize.Properties.ID)
                .equals(SalesItemQuantity.Properties.ITEM_STATE, "ACTIVE")
                .groupBy("sales_object")
                .groupBy("day_part")
                .orderBy("sales_object", false)
                .orderBy("day_part", false);
    }
}
