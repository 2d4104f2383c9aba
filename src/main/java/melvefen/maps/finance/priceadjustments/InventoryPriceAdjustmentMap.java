/*
 * Describes the inventory price adjustment table for the persistence layer: one row per
 * adjustment, with the type column naming the kind that a sub-class map registers for. Sub-class
 * maps such as the coupon, custom, final and loyalty maps take an instance of this map and add
 * only their own columns, so the columns listed here are shared by each of those kinds. Callers
 * get a new map from getInstance. The discriminator column name returned at the end must match the
 * type column in the mapping array.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DiscriminatorColumnMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.finance.transactions.FinanceUnit;

public class InventoryPriceAdjustmentMap extends AbstractSuperClassMap
{
	/**
	 * Both constructors use this table name, so any subclass of this map reads and writes the same
	 * table.
	 */
	public static final String TABLE = "inventory_price_adjustment";
	/**
	 * Builds a new map on each call and caches or shares no instance. Callers that need one parent
	 * map for several sub-class maps must keep the returned object.
	 */
	public static InventoryPriceAdjustmentMap getInstance(){
		return new InventoryPriceAdjustmentMap();
	}
	private ListMapping listMaps[];
	
	private InventoryPriceAdjustmentMap() {
		super(TABLE, InventoryPriceAdjustment.class);
	}
	
	/**
	 * Lets a subclass of this map reuse the same table while naming a different root class; the
	 * class is passed as a raw type.
	 */
	protected InventoryPriceAdjustmentMap(Class adjustmentClass){
		super(TABLE, adjustmentClass);
	}

	/**
	 * Runs after the superclass constructor, so this array is set only once that constructor is
	 * done. The discriminator entry reads type through PriceAdjustmentType.register, the three
	 * price columns pass 0.01 to PriceMapping, and unit, direction and level are enums resolved
	 * through their own registers.
	 */
	private ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new DiscriminatorColumnMapping(InventoryPriceAdjustment.Properties.TYPE, "type", PriceAdjustmentType.register),
			new InstanceVarMapping(InventoryPriceAdjustment.Properties.LABEL, "name"),
			new ColorMapping(InventoryPriceAdjustment.Properties.BACKGROUND_COLOR, "bg_color"),
			new ColorMapping(InventoryPriceAdjustment.Properties.FOREGROUND_COLOR, "fg_color"),
			new InstanceVarMapping(InventoryPriceAdjustment.Properties.SEQUENCE, "sequence"),
			new PriceMapping(InventoryPriceAdjustment.Properties.DOLLAR_AMOUNT, "dollar_amount", 0.01),
			new PriceMapping(InventoryPriceAdjustment.Properties.CAP_AMOUNT, "cap", 0.01),
			new PriceMapping(InventoryPriceAdjustment.Properties.FLAT_PRICE, "flat_price", 0.01),
			new InstanceVarMapping(InventoryPriceAdjustment.Properties.PERCENTAGE, "percentage"),
			new ReferenceMapping(InventoryPriceAdjustment.Properties.FINANCE_UNIT, "fk_finance_unit", new CachedFKReference(FinanceUnit.class)),
			EnumMapping.getSystemStateMapping(InventoryPriceAdjustment.Properties.SYSTEM_STATE, false),
			new EnumMapping(InventoryPriceAdjustment.Properties.UNIT, "unit", false, PriceAdjustmentUnit.register),
			new EnumMapping(InventoryPriceAdjustment.Properties.DIRECTION, "direction", false, PriceAdjustmentDirection.register),
			new EnumMapping(InventoryPriceAdjustment.Properties.LEVEL, "level", false, PriceAdjustmentLevel.register),
			new BooleanMapping(InventoryPriceAdjustment.Properties.DISPLAYABLE, "is_displayable"),
			new BooleanMapping(InventoryPriceAdjustment.Properties.OPEN_PRICE, "open_price"),
			new InstanceVarMapping(InventoryPriceAdjustment.Properties.MASTER_ID, "masterId")
	};
	
	
	public ListMapping[] getListMapping() {
		return listMaps;
	}

	@Override
	public ColumnPropertyMapping[] getRawSuperClassMappings() {
		return maps;
	}

	/**
	 * Returns the same name as the DiscriminatorColumnMapping column above; the two strings are
	 * kept in step by hand.
	 */
	@Override
	public String getDiscriminatorColumn() {
		return "type";
	}
}
