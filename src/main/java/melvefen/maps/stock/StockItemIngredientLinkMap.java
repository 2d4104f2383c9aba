/*
 * Maps StockItemIngredientLink objects to stock_item_ingredient_link. Each row joins two StockItem
 * rows, a parent item and an item used as its ingredient, and carries a quantity and a fixed
 * quantity. StockItemMap loads a parent's links through the PARENT_STOCK_ITEM property mapped
 * here.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockItemIngredientLink;

public class StockItemIngredientLinkMap extends AbstractQueryableColumnClassMap
{

	public StockItemIngredientLinkMap()
	{
		super("stock_item_ingredient_link", StockItemIngredientLink.class);
	}

	/**
	 * Both references point at StockItem and differ only in their column and property. The two
	 * quantity mappings repeat the table name and pass false, unlike the two-argument form used in
	 * the other maps.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new InstanceVarMapping(StockItemIngredientLink.Properties.QUANTITY, "Quantity", "stock_item_ingredient_link", false),
		new ReferenceMapping(StockItemIngredientLink.Properties.PARENT_STOCK_ITEM, "fk_parent_stock_item", new CachedFKReference(StockItem.class)),
		new ReferenceMapping(StockItemIngredientLink.Properties.STOCK_ITEM, "fk_ingredient_stock_item", new CachedFKReference(StockItem.class)),
		new InstanceVarMapping(StockItemIngredientLink.Properties.FIXED_QUANTITY, "fixed_quantity", "stock_item_ingredient_link", false)
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

}
