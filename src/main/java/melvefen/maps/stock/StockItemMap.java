/*
 * Maps StockItem objects to the stock_item table and defines five child lists that hang off an
 * item: stock on hand, supplier links, barcodes, ingredient links and par levels. The constructor
 * passes TABLE_NAME and the class to the base class, which later reads the column array and the
 * static list array. Each list is tied to the item through a back-reference property on the child,
 * and those properties are mapped in the child's own map class in this package.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.MeasureContainer;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.stock.StockBarcode;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemParLevel;
import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.usagelink.StockItemIngredientLink;

public class StockItemMap extends AbstractQueryableColumnClassMap
{
	/**
	 * Public so other code can name the table, and the constructor uses it too, so the two always
	 * agree.
	 */
	public static final String TABLE_NAME = "stock_item";

	public StockItemMap()
	{
		super(TABLE_NAME, StockItem.class);
	}

	/**
	 * Group and display unit container load through FKReference, while ingredient unit and outer
	 * container use CachedFKReference. EXT_ID goes through LongMapping, STOCK_IDENTIFIER through
	 * IntegerMapping and the tax flag through BooleanMapping. The remaining scalars use
	 * InstanceVarMapping. Java allows the trailing comma after the last entry, and it adds no
	 * element.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new InstanceVarMapping(StockItem.Properties.LABEL, "Name"),
		new InstanceVarMapping(StockItem.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(StockItem.Properties.CURRENT_COST, "CurrentCost"),
		new InstanceVarMapping(StockItem.Properties.OLD_COST, "OldCost"),
		new BooleanMapping(StockItem.Properties.TAX_INCLUDED, "tax_included"),
		new InstanceVarMapping(StockItem.Properties.PURCHASE_QTY, "Quantity"),
		new TimestampMapping(StockItem.Properties.CREATION_TIME, "creation_time"),
		new InstanceVarMapping(StockItem.Properties.OUTER_QUANTITY, "OuterQuantity"),
		new IntegerMapping(StockItem.Properties.STOCK_IDENTIFIER, "stock_identifier"),
		new LongMapping(StockItem.Properties.EXT_ID, "ext_id"),
		new InstanceVarMapping(StockItem.Properties.MASTER_ID, "masterId"),
		new InstanceVarMapping(StockItem.Properties.SHORT_NAME, "short_name"),
		new InstanceVarMapping(StockItem.Properties.YIELD, "yield"),
		new InstanceVarMapping(StockItem.Properties.REPLACEMENT_COST_MATCH_PRE_PROD_COST, "replacement_cost_match_pre_prod"),
		new ReferenceMapping(StockItem.Properties.STOCK_GROUP, "FK_stock_group", new FKReference(StockGroup.class)),
		new ReferenceMapping(StockItem.Properties.DISPLAY_MEASURE_UNIT_CONTAINER, "fk_display_measure_unit_container", new FKReference(MeasureUnitContainer.class)),
		new ReferenceMapping(StockItem.Properties.INGREDIENT_MEASURE_UNIT, "fk_ingredient_measure_unit", new CachedFKReference(MeasureUnit.class)),
		new ReferenceMapping(StockItem.Properties.OUTER_CONTAINER, "fk_outer_measure_container", new CachedFKReference(MeasureContainer.class)),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

	/**
	 * Each FKList names the child class and the child property that points back at a StockItem.
	 * For ingredient links that property is PARENT_STOCK_ITEM, so an item lists the links where it
	 * is the parent, not those where it is the ingredient. Stock on hand is the only list with no
	 * flags set, and barcodes alone are ordered by ID. Suppliers and ingredient links also set
	 * tearDownLinkBack false.
	 */
	private static final ListMapping[] lists = new ListMapping[]
	{
		new ListMapping<StockOnHand>(StockItem.Properties.STOCK_ON_HAND, new FKList<StockOnHand>(StockOnHand.class, StockOnHand.Properties.STOCK_ITEM)),
		new ListMapping<StockItemSupplier>(StockItem.Properties.STOCK_ITEM_SUPPLIERS, new FKList<StockItemSupplier>(StockItemSupplier.class, StockItemSupplier.Properties.STOCK_ITEM).deleteOnRemove(true).tearDownLinkBack(false)),
		new ListMapping<StockBarcode>(StockItem.Properties.STOCK_BARCODES, new FKList<StockBarcode>(StockBarcode.class, StockBarcode.Properties.STOCK_ITEM).orderBy(StockBarcode.Properties.ID).deleteOnRemove(true)),
		new ListMapping<StockItemIngredientLink>(StockItem.Properties.STOCK_INGREDIENT_LINKS, new FKList<StockItemIngredientLink>(StockItemIngredientLink.class, StockItemIngredientLink.Properties.PARENT_STOCK_ITEM).deleteOnRemove(true).tearDownLinkBack(false)),
		new ListMapping<StockItemParLevel>(StockItem.Properties.STOCK_ITEM_PAR_LEVELS, new FKList<StockItemParLevel>(StockItemParLevel.class, StockItemParLevel.Properties.STOCK_ITEM).deleteOnRemove(true)),
	};

	/**
	 * Returns the shared static array itself, so a change a caller makes to it is seen by every
	 * StockItemMap.
	 */
	@Override
	public ListMapping[] getListMappings()
	{
		return lists;
	}
}
