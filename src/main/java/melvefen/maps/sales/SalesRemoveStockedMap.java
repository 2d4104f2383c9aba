/*
 * Maps SalesRemoveStocked as the "STOCKED" subclass of an AbstractSalesRemoveMap, adding a raw
 * quantity, its measure unit and a cached StockItem reference. Unlike the NON_STOCKED map, each
 * mapping here also passes "sales_remove" as an extra argument.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.SalesRemoveStocked;
import melvefen.database.stock.StockItem;

public class SalesRemoveStockedMap extends AbstractSubClassMap
{
    public SalesRemoveStockedMap(AbstractSalesRemoveMap superMap)
    {
        super(superMap, "STOCKED", SalesRemoveStocked.class);
    }

    /**
     * RAW_QTY_AMOUNT and MEASURE_UNIT are plain instance variables in raw_qty_amount and
     * measure_unit. STOCK_ITEM is a reference in fk_stock_item, and none of the three sets
     * collapseOnSerialize.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
            {
                    new InstanceVarMapping(SalesRemoveStocked.Properties.RAW_QTY_AMOUNT, "raw_qty_amount", "sales_remove"),
                    new InstanceVarMapping(SalesRemoveStocked.Properties.MEASURE_UNIT, "measure_unit", "sales_remove"),
                    new ReferenceMapping(SalesRemoveStocked.Properties.STOCK_ITEM, "fk_stock_item", new CachedFKReference<StockItem>(StockItem.class), "sales_remove")
            };

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return maps;
    }
}
