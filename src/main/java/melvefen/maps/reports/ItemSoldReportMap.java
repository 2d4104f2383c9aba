/*
 * Describes the report_item_sold source for ItemSoldReport, passing that name to
 * AbstractQueryableColumnClassMap along with the class. Rows carry the quantity and unit sold, the
 * item, group, portion and size names, a loyalty flag, the report date and seven money totals. Six
 * foreign keys are resolved through typed CachedFKReference lookups: item, group, category, size,
 * portion and trading day. The entries use shorter constructor forms without the null argument
 * seen in the other maps, and the array is built once per instance.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.NullableIDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;

public class ItemSoldReportMap extends AbstractQueryableColumnClassMap {

    /**
     * Declared before the constructor, but like any instance field initializer it runs after
     * super(...) returns, so the array is only populated once construction has passed that call.
     */
    private final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
        new NullableIDMapping(),
        new InstanceVarMapping(ItemSoldReport.Properties.QUANTITY_SOLD, "quantity_sold"),
        new InstanceVarMapping(ItemSoldReport.Properties.UNIT_ID, "unit_id"),
        new InstanceVarMapping(ItemSoldReport.Properties.INVENTORY_ITEM_NAME, "inventory_item_name"),
        new BooleanMapping(ItemSoldReport.Properties.LOYALTY_REDEEMED, "loyalty_redeemed"),
        new PriceMapping(ItemSoldReport.Properties.TOTAL_PRICE, "total_price", 0.01),
        new PriceMapping(ItemSoldReport.Properties.TOTAL_TAX, "total_tax", 0),
        new PriceMapping(ItemSoldReport.Properties.ITEM_DISCOUNT_TOTAL, "item_discount_total", 0),
        new PriceMapping(ItemSoldReport.Properties.ACCOUNT_DISCOUNT_TOTAL, "account_discount_total", 0),
        new PriceMapping(ItemSoldReport.Properties.ACCOUNT_SURCHARGE_TOTAL, "account_surcharge_total", 0),
        new PriceMapping(ItemSoldReport.Properties.ITEM_SURCHARGE_TOTAL, "item_surcharge_total", 0),
        new DateMapping(ItemSoldReport.Properties.REPORT_DATE, "report_date"),
        new PriceMapping(ItemSoldReport.Properties.TOTAL_COGS, "total_cogs", 0),
        new InstanceVarMapping(ItemSoldReport.Properties.INVENTORY_GROUP_NAME, "inventory_group_name"),
        
        new InstanceVarMapping(ItemSoldReport.Properties.INVENTORY_PORTION_NAME, "inventory_portion_name"),
        new InstanceVarMapping(ItemSoldReport.Properties.INVENTORY_SIZE_NAME, "inventory_size_name"),
        
        new ReferenceMapping(ItemSoldReport.Properties.ITEM, "fk_inventory_item", new CachedFKReference<InventoryItem>(InventoryItem.class)),
        new ReferenceMapping(ItemSoldReport.Properties.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference<InventoryGroup>(InventoryGroup.class)),
        new ReferenceMapping(ItemSoldReport.Properties.INVENTORY_CATEGORY, "FK_inventory_category", new CachedFKReference<InventoryCategory>(InventoryCategory.class)),
        new ReferenceMapping(ItemSoldReport.Properties.SIZE, "FK_inventory_size", new CachedFKReference<InventoryItemSize>(InventoryItemSize.class)),
        new ReferenceMapping(ItemSoldReport.Properties.PORTION, "FK_inventory_portion", new CachedFKReference<InventoryItemPortion>(InventoryItemPortion.class)),
        new ReferenceMapping(ItemSoldReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference<TradingDay>(TradingDay.class))
    };

    /**
     * Passes report_item_sold as the source name together with the class, which the other report
     * maps here do not supply.
     */
    public ItemSoldReportMap() {
        super("report_item_sold", ItemSoldReport.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
