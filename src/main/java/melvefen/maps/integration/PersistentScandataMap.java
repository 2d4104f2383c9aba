/*
 * Maps PersistentScandata to config_scandata_report. Each row holds venue identifiers, a stock
 * item, its group and area, a sale date, quantities and price values. Each row also references its
 * ScandataTradingDayExport, and ScandataTradingDayExportMap gathers rows through that same
 * TRADING_DAY_EXPORT property to build its list of entries. getRawMappings returns the array built
 * when the map is constructed.
 */
package melvefen.maps.integration;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.integration.liquorfile.scandata.PersistentScandata;
import melvefen.integration.liquorfile.scandata.ScandataTradingDayExport;

public class PersistentScandataMap extends AbstractQueryableColumnClassMap {
    public PersistentScandataMap() {
        super("config_scandata_report", PersistentScandata.class);
    }

    /**
     * Stock group and stock area are each stored twice: as a cached foreign key and as a separate
     * description column such as stock_group_desc. Each description is therefore its own column,
     * apart from the referenced record.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping(),
            new InstanceVarMapping(PersistentScandata.Properties.VENUE_ID, "venue_id"),
            new InstanceVarMapping(PersistentScandata.Properties.VENUE_NAME, "venue_name"),
            new InstanceVarMapping(PersistentScandata.Properties.LIQUORFILE_ID, "liquorfile_id"),

            new ReferenceMapping(PersistentScandata.Properties.STOCK_INVENTORY_USAGE_LINK, "FK_stock_inventory_item_unit",
                    new CachedFKReference(StockInventoryUsageLink.class)),
            new InstanceVarMapping(PersistentScandata.Properties.UNIT_DESC, "unit_desc"),
            new InstanceVarMapping(PersistentScandata.Properties.UNIT_SIZE_ML, "unit_size_ml"),
            new ReferenceMapping(PersistentScandata.Properties.STOCK_GROUP, "FK_stock_group", new CachedFKReference(StockGroup.class)),
            new InstanceVarMapping(PersistentScandata.Properties.STOCK_GROUP_DESC, "stock_group_desc"),
            new InstanceVarMapping(PersistentScandata.Properties.DATE_OF_SALE, "date_of_sale"),
            new InstanceVarMapping(PersistentScandata.Properties.QTY_SOLD, "qty_sold"),
            new ReferenceMapping(PersistentScandata.Properties.STOCK_AREA, "FK_stock_area",
                    new CachedFKReference(StockArea.class)),
            new InstanceVarMapping(PersistentScandata.Properties.STOCK_AREA_DESC, "stock_area_desc"),

            new InstanceVarMapping(PersistentScandata.Properties.PACK_QTY, "pack_qty"),
            new PriceMapping(PersistentScandata.Properties.SELLING_PRICE, "selling_price", 0D),
            new PriceMapping(PersistentScandata.Properties.COST_PRICE, "cost_price", 0D),
            new PriceMapping(PersistentScandata.Properties.VALUE_SOLD, "value_sold", 0D),
            new PriceMapping(PersistentScandata.Properties.COST_OF_SALES, "cost_of_sales", 0D),
            new InstanceVarMapping(PersistentScandata.Properties.PURCHASED_QTY, "purchased_qty"),
            new PriceMapping(PersistentScandata.Properties.PURCHASED_VALUE, "purchased_value", 0D),
            new InstanceVarMapping(PersistentScandata.Properties.QTY_IN_STOCK, "qty_in_stock"),
            new PriceMapping(PersistentScandata.Properties.VALUE_IN_STOCK, "value_in_stock", 0D),

            new ReferenceMapping(PersistentScandata.Properties.TRADING_DAY_EXPORT, "FK_config_scandata_tradingday",
                    new CachedFKReference(ScandataTradingDayExport.class).deleteOnNull(true))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
