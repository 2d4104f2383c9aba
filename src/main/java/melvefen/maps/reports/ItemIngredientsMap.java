/*
 * Reads one row per inventory item unit into ItemIngredients. Names, size, portion, measure and
 * ingredient quantity are plain values, each tagged with the source it comes from. The ingredient
 * count is an integer, three costs go through PriceMapping, and the unit itself is resolved to an
 * InventoryItemUnit. The array is made once per instance and returned by getRawMappings.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.reports.ItemIngredients;

public class ItemIngredientsMap extends AbstractColumnClassMap {

    public ItemIngredientsMap() {
        super(ItemIngredients.class);
    }

    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
        new IDMapping("inventory_item_unit"),
        new InstanceVarMapping(ItemIngredients.Properties.GROUP_NAME, "group_name", "inventory_group"),
        new InstanceVarMapping(ItemIngredients.Properties.ITEM_NAME, "item_name", "inventory_item"),
        new InstanceVarMapping(ItemIngredients.Properties.ITEM_SIZE, "size", "inventory_size"),
        new InstanceVarMapping(ItemIngredients.Properties.ITEM_PORTION, "portion", "inventory_portion"),
        new InstanceVarMapping(ItemIngredients.Properties.USAGE_MEASURE, "measure_unit", "stock_item"),
        new InstanceVarMapping(ItemIngredients.Properties.USAGE_QUANTITY, "ingredient_qty", "stock_inventory_item_unit"),
        new IntegerMapping(ItemIngredients.Properties.INGREDIENT_COUNT, "num_of_ingredients", null),
        new PriceMapping(ItemIngredients.Properties.MIN_SALES_PRICE, "min_sales_price", null, 0.01),
        new PriceMapping(ItemIngredients.Properties.INGREDIENT_COST, "ingredient_cost", null, 0.01),
        new PriceMapping(ItemIngredients.Properties.CUSTOM_COST, "custom_cost", null, 0.01),
        new ReferenceMapping(ItemIngredients.Properties.INVENTORY_ITEM_UNIT, "ID", new CachedFKReference(InventoryItemUnit.class), "inventory_item_unit")
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
