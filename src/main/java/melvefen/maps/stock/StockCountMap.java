/*
 * Maps StockCount onto stock_count as an id, a quantity and a version column.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;
import au.com.melvefen.persistence.database.columnpropertymap.VersionMapping;

import melvefen.database.stock.StockCount;

public class StockCountMap extends AbstractQueryableColumnClassMap {

    /**
     * Public and static, so other classes can use the table name without an instance.
     */
    public static final String TABLE_NAME = "stock_count";

    public StockCountMap() {
        super(TABLE_NAME, StockCount.class);
    }

    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping()
            , new SalesQuantityMapping(StockCount.Properties.QUANTITY, "Quantity")
            , new VersionMapping()};

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * Returns true to match the VersionMapping in maps. The two go together, so removing one
     * without the other leaves the flag and the column list out of step.
     */
    @Override
    public boolean isVersioned() {
        return true;
    }
}
