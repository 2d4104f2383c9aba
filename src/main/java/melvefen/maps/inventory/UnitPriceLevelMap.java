/*
 * Maps UnitPriceLevel objects to the inventory_unit_price_level_link table. Each row ties one
 * price level to one inventory item unit and carries its own price and its loyalty add and redeem
 * amounts. PriceLevelMap lists these rows through the PRICE_LEVEL property, and ItemSummaryMap
 * refers to one through its FK_unit_price_level column.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;

public class UnitPriceLevelMap extends AbstractQueryableColumnClassMap {

    /**
     * Public so other code can name the table; the constructor passes this same constant.
     */
    public static final String TABLE_NAME = "inventory_unit_price_level_link";


    public UnitPriceLevelMap() {
        super(TABLE_NAME, UnitPriceLevel.class);
    }


    /**
     * The price mapping takes 0.0001 as its final argument, unlike the 0.01 given for the price
     * columns in ItemSummaryMap and PriceLevelMap.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
        new IDMapping(),
        new PriceMapping(UnitPriceLevel.Properties.PRICE, "price", 0.0001),
        new IntegerMapping(UnitPriceLevel.Properties.LOYALTY_ADD, "loyalty_add"),
        new IntegerMapping(UnitPriceLevel.Properties.LOYALTY_REDEEM, "loyalty_redeem"),
        new InstanceVarMapping(UnitPriceLevel.Properties.MASTER_ID, "masterId"),

        new ReferenceMapping(UnitPriceLevel.Properties.PRICE_LEVEL, "FK_inventory_price_level", new CachedFKReference(PriceLevel.class)),
        new ReferenceMapping(UnitPriceLevel.Properties.UNIT, "FK_inventory_item_unit", new CachedFKReference(InventoryItemUnit.class))

    };


    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

}
