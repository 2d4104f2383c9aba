/*
 * Maps StockControlProperty onto config_system_property. It exposes the stock control switches as
 * boolean columns, two oversell modes as enums, and the order number prefix and next order number
 * as plain values. Most column names are CamelCase, with lock_stockless_items the exception, so
 * each string here must match the table's column name.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.enums.OversellModeType;
import melvefen.database.stock.StockControlProperty;

public class StockControlPropertyMap extends AbstractQueryableColumnClassMap {

    public StockControlPropertyMap() {
        super("config_system_property", StockControlProperty.class);
    }

    /**
     * OVERSELL_MODE and STOCK_COUNTDOWN_OVERSELL_MODE share OversellModeType.register, so both
     * columns are read and written against the same set of enum values, with the same false flag.
     * NEXT_ORDER_NUMBER is a plain InstanceVarMapping, not a LongMapping.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping()
            , new BooleanMapping(StockControlProperty.Properties.STOCK_CONTROL_ENABLED, "StockControlEnabled")
            , new BooleanMapping(StockControlProperty.Properties.STOCK_COUNTDOWN_ENABLED, "StockCountDownEnabled")
            , new EnumMapping(StockControlProperty.Properties.OVERSELL_MODE, "OversellMode", false, OversellModeType.register)
            , new EnumMapping(StockControlProperty.Properties.STOCK_COUNTDOWN_OVERSELL_MODE, "StockCountdownOversellMode", false, OversellModeType.register)
            , new BooleanMapping(StockControlProperty.Properties.SHOW_SOH_IN_FRONT_END, "ShowSOHInFrontEnd")
            , new BooleanMapping(StockControlProperty.Properties.SHOW_STOCK_COUNT_IN_FRONT_END, "ShowStockCountInFrontEnd")
            , new BooleanMapping(StockControlProperty.Properties.LOCK_STOCKLESS_ITEMS_ENABLED, "lock_stockless_items")
            , new InstanceVarMapping(StockControlProperty.Properties.ORDER_NUMBER_PREFIX, "OrderNumberPrefix")
            , new InstanceVarMapping(StockControlProperty.Properties.NEXT_ORDER_NUMBER, "NextOrderNumber")
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
