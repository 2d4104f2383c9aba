/*
 * Describes how a PersistentStockUsage is stored in the stock_usage table, as a flat list of
 * column mappings that the queryable base class reads through getRawMappings. Each entry pairs a
 * property with a column. Plain values use InstanceVarMapping, the system state goes through an
 * enum register, and the historical cost goes through PriceMapping. Five links to other records
 * are foreign keys resolved through CachedFKReference.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.SalesComponent;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usage.PersistentStockUsage;
import melvefen.database.users.User;

public class StockUsageMap extends AbstractQueryableColumnClassMap {
	public StockUsageMap() {
		super("stock_usage", PersistentStockUsage.class);
	}
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return this.maps;
	}
	
	/**
	 * Holds the one array returned on every getRawMappings call. REASON, USAGE_DATE and
	 * CREATION_DATE pass no column name, leaving it to that InstanceVarMapping constructor.
	 * HISTORICAL_COST likewise passes only the number 0.0. STOCK_AREA and STOCK_AREA_TRANSFER_TO
	 * both point at StockArea through separate columns.
	 */
	private final ColumnPropertyMapping[] maps = {
		new IDMapping(),
		new EnumMapping(PersistentStockUsage.Properties.SYSTEM_STATE, "system_state", false, PersistentStockUsage.systemStateRegister),		
		new InstanceVarMapping(PersistentStockUsage.Properties.RAW_QUANTITY, "quantity"),
		new InstanceVarMapping(PersistentStockUsage.Properties.REASON),
		new InstanceVarMapping(PersistentStockUsage.Properties.USAGE_STATE, "usage_state"),
		new InstanceVarMapping(PersistentStockUsage.Properties.USAGE_DATE),
		new InstanceVarMapping(PersistentStockUsage.Properties.CREATION_DATE),
		new PriceMapping(PersistentStockUsage.Properties.HISTORICAL_COST, 0.0),
		new ReferenceMapping(PersistentStockUsage.Properties.STOCK_ITEM, "FK_stock_item", new CachedFKReference<StockItem>(StockItem.class)),
		new ReferenceMapping(PersistentStockUsage.Properties.SALES_COMPONENT, "FK_sales_component", new CachedFKReference<SalesComponent>(SalesComponent.class)),
		new ReferenceMapping(PersistentStockUsage.Properties.USER, "FK_config_user", new CachedFKReference<User>(User.class)),
		new ReferenceMapping(PersistentStockUsage.Properties.STOCK_AREA_TRANSFER_TO, "FK_stock_area_transfer_to", new CachedFKReference<StockArea>(StockArea.class)),
		new ReferenceMapping(PersistentStockUsage.Properties.STOCK_AREA, "FK_stock_area", new CachedFKReference<StockArea>(StockArea.class))
	};
}
