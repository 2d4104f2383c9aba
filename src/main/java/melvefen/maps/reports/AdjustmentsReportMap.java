/*
 * Maps price-adjustment report rows onto AdjustmentsReport objects. Each row records when and on
 * which trading day the adjustment happened, the saved total, quantity, adjustment type, name,
 * source, amount, unit and level. It also carries the item name, size and unit id, the account
 * type, and references to the user, inventory portion and sales item. Like the other report maps,
 * it passes only the class to AbstractColumnClassMap, has no IDMapping and builds every mapping
 * with null after the column name.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SalesItem;
import melvefen.database.users.User;

public class AdjustmentsReportMap extends AbstractColumnClassMap {

	/**
	 * Public so other code can reuse it; here it is the fourth PriceMapping argument for
	 * saved_total_value, set to 0.001.
	 */
	public static final double THREE_DECIMAL_ROUND_AMOUNT = 0.001;

	public AdjustmentsReportMap() {
		super(AdjustmentsReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Each call creates a fresh array of fresh mapping objects, unlike the maps that keep one
		// array in a field, so a caller that edits the result affects only its own copy. ITEM_NAME
		// and INVENTORY_ITEM_UNIT_ID pass an extra true to InstanceVarMapping, and all four enums
		// pass true as the fourth EnumMapping argument. creation_time is a timestamp while
		// trading_day_date is a date. The inventory item unit id is kept as a plain value, while
		// user, portion and sales item are cached references read from columns with an upper-case
		// FK_ prefix.
		return new ColumnPropertyMapping[] { 
				new TimestampMapping(AdjustmentsReport.Properties.CREATION_DATE, "creation_time", null),
				new DateMapping(AdjustmentsReport.Properties.TRADING_DAY_DATE, "trading_day_date", null),
				new PriceMapping(AdjustmentsReport.Properties.SAVED_TOTAL, "saved_total_value", null, THREE_DECIMAL_ROUND_AMOUNT), 
				new InstanceVarMapping(AdjustmentsReport.Properties.QUANTITY, "quantity", null),
				new EnumMapping(AdjustmentsReport.Properties.ADJUSTMENT_TYPE, "type", null, true, PriceAdjustmentType.register), 
				new InstanceVarMapping(AdjustmentsReport.Properties.NAME, "name", null),
				new InstanceVarMapping(AdjustmentsReport.Properties.SOURCE, "source", null), 
				new InstanceVarMapping(AdjustmentsReport.Properties.AMOUNT, "amount", null),
				new EnumMapping(AdjustmentsReport.Properties.UNIT, "unit", null, true, PriceAdjustmentUnit.register), 
				new EnumMapping(AdjustmentsReport.Properties.LEVEL, "level", null, true, PriceAdjustmentLevel.register),
				new InstanceVarMapping(AdjustmentsReport.Properties.ITEM_NAME, "item_name", null, true), 
				new InstanceVarMapping(AdjustmentsReport.Properties.SIZE, "size", null),
				new InstanceVarMapping(AdjustmentsReport.Properties.INVENTORY_ITEM_UNIT_ID, "fk_inventory_item_unit", null, true), 
				new EnumMapping(AdjustmentsReport.Properties.ACCOUNT_TYPE, "account_type", null, true, AccountType.register),
				new ReferenceMapping(AdjustmentsReport.Properties.USER, "FK_config_user", new CachedFKReference<User>(User.class), null), 
				new ReferenceMapping(AdjustmentsReport.Properties.PORTION, "FK_inventory_portion", new CachedFKReference<InventoryItemPortion>(InventoryItemPortion.class), null), 
				new ReferenceMapping(AdjustmentsReport.Properties.SALES_ITEM, "FK_sales_item", new CachedFKReference<SalesItem>(SalesItem.class), null),
		};
	}

}
