/*
 * Wraps an optional menu item summary and an optional stock item so that one combo box row can
 * show menu-only, stock-only or linked data, along with the stock quantity the menu item uses and
 * the stock area for per-area figures. Menu-side getters delegate to the summary and stock-side
 * getters to the stock item, and each returns null when its side is absent. Supplier-dependent
 * values come from the first supplier listed on the stock item. generateIdentifier fills in and
 * saves any missing identifier on whichever side is present.
 */
package melvefen.integration.menuitem;

import au.com.melvefen.util.Price;

import java.awt.Color;
import java.util.List;

import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.ItemSummary;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockSupplier;

import stockmate.database.interfaces.stock.MeasureUnitI;

/**
 * A combined stock and menu item here, to support the UI combo box
 *
 */
public class MenuStockItemSummary
{
	private ItemSummary itemSummary;
	private StockItem stockItem;
	/**
	 * Amount of the stock item consumed by the menu item; set only together with stockItem,
	 * through setStockItem or the four-argument constructor.
	 */
	private Quantity usageQuantity;
	/**
	 * Area passed to getSuggestedMin and getSuggestedMax, so those figures are per area.
	 */
	private StockArea stockArea;

	/**
	 * Leaves all four fields null, so every delegating getter returns null until setters are
	 * called.
	 */
	public MenuStockItemSummary()
	{

	}

	public MenuStockItemSummary( ItemSummary itemSummary )
	{

		this.itemSummary = itemSummary;
	}

	/**
	 * Stock-only row: no menu summary, and the usage quantity stays null.
	 */
	public MenuStockItemSummary( StockItem stockItem, StockArea stockArea )
	{
		this.stockItem = stockItem;
		this.stockArea = stockArea;
	}

	public MenuStockItemSummary( ItemSummary itemSummary, StockItem stockItem, Quantity usageQuantity, StockArea stockArea )
	{
		this.itemSummary = itemSummary;
		this.stockItem = stockItem;
		this.usageQuantity = usageQuantity;
		this.stockArea = stockArea;

	}

	public ItemSummary getItemSummary()
	{

		return itemSummary == null ? null : itemSummary;
	}

	public void setItemSummary( ItemSummary itemSummary )
	{
		this.itemSummary = itemSummary;
	}

	public StockItem getStockItem()
	{
		return stockItem == null ? null : stockItem;
	}

	public void setStockItem( StockItem stockItem, Quantity usage, StockArea area )
	{
		// A usage is required only when a menu item is already attached; a stock-only row may pass
		// null. The check therefore depends on setItemSummary having been called first if the
		// summary is set separately.
		if ( itemSummary != null && usage == null )
		{
			throw new NullPointerException( "The usage cannot be null when adding a stock item with the menu item "
					+ itemSummary );
		}
		this.stockItem = stockItem;
		this.usageQuantity = usage;
		this.stockArea = area;
	}

	/**
	 * @return the usageQuantity
	 */
	public Quantity getUsageQuantity()
	{
		return usageQuantity;
	}

	public Color getBackgroundColor()
	{

		return itemSummary == null ? null : itemSummary.getBackgroundColor();
	}

	public List getBarcodes()
	{
		return itemSummary == null ? null : itemSummary.getBarcodes();
	}

	public InventoryCategory getCategory()
	{
		return itemSummary == null ? null : itemSummary.getCategory();
	}

	public Color getForegroundColor()
	{

		return itemSummary == null ? null : itemSummary.getForegroundColor();
	}

	public InventoryGroup getInventoryGroup()
	{

		return itemSummary == null ? null : itemSummary.getInventoryGroup();
	}

	public InventoryItem getInventoryItem()
	{
		return itemSummary == null ? null : itemSummary.getInventoryItemObject();
	}

	public Integer getMenuIdentifier()
	{

		return itemSummary == null ? null : itemSummary.getMenuIdentifier();
	}

	public List getMinuses()
	{
		return itemSummary == null ? null : itemSummary.getMinuses();
	}

	public String getName()
	{
		return itemSummary == null ? null : itemSummary.getName();
	}

	public String getShortName()
	{
		return itemSummary == null ? null : itemSummary.getShortName();

	}
	public List getOptionGroups()
	{

		return itemSummary == null ? null : itemSummary.getOptionGroups();
	}

	public InventoryAddGroup getPlusGroup()
	{

		return itemSummary == null ? null : itemSummary.getPlusGroup();
	}

	public InventoryItemPortion getPortion()
	{
		return itemSummary == null ? null : itemSummary.getPortion();

	}

	public Price getPrice()
	{

		return itemSummary == null ? null : itemSummary.getPrice();
	}

	public PriceLevel getPriceLevel()
	{

		return itemSummary == null ? null : itemSummary.getPriceLevel();
	}

	public PrinterGroup getPrinterGroup()
	{

		return itemSummary == null ? null : itemSummary.getPrinterGroup();
	}

	public InventoryProfile getProfile()
	{
		return itemSummary == null ? null : itemSummary.getProfile();
	}

	public Integer getSequence()
	{
		return itemSummary == null ? null : itemSummary.getSequence();
	}

	public InventoryItemSize getSize()
	{

		return itemSummary == null ? null : itemSummary.getSize();
	}

	public String getSystemState()
	{
		return itemSummary == null ? null : itemSummary.getSystemState();
	}

	public String getTaxCodes()
	{
		// The tax code collection of the summary is flattened into one string by
		// TaxCode.convertToString.
		return itemSummary == null ? null : TaxCode.convertToString(itemSummary.getTaxCodes());
	}

	public Boolean isTaxIncluded()
	{
		// Boxed Boolean so that null can mean there is no stock item, as distinct from false.
		return stockItem == null ? null : Boolean.valueOf(stockItem.isTaxIncluded());
	}

	public Price getPurchaseCost()
	{
		return stockItem == null ? null : stockItem.getCurrentReplacementCost();
	}

	public MeasureUnitI getDisplayMeasureUnit()
	{
		// Builds the older MeasureUnitI form from three parts of the display container: its
		// measure unit, its container label and its quantity per container.
		return stockItem == null ? null : MeasureUnitHelper
				.convertToOldSkoolMeasure(stockItem.getDisplayMeasureUnitContainer().getMeasureUnit(), stockItem
						.getDisplayMeasureUnitContainer().getMeasureContainer().getLabel(), stockItem
						.getDisplayMeasureUnitContainer().getQuantityPerContainer());
	}

	public MeasureUnitI getIngredientMeasureUnit()
	{
		return stockItem == null ? null : stockItem.getIngredientMeasureUnit();
	}

	public String getLabel()
	{
		return stockItem == null ? null : stockItem.getLabel();
	}

	public String getOuterDisplayName()
	{
		return stockItem == null ? null : stockItem.getOuterName();
	}

	public String getOuterName()
	{
		return stockItem == null ? null : stockItem.getOuterName();
	}

	public Double getOuterQuantity()
	{
		// Boxed so that null can signal a missing stock item rather than a zero quantity.
		return stockItem == null ? null : new Double(stockItem.getOuterQuantity());
	}

	/**
	 * @return the productCode
	 */
	public String getProductCode()
	{
		// The product code depends on the supplier, so it is looked up for the first listed
		// supplier, which is null when the item has none.
		return stockItem == null ? null : stockItem.getProductCode(getDefaultSupplier());
	}

	public StockGroup getStockGroup()
	{
		return stockItem == null ? null : stockItem == null ? null : stockItem.getStockGroup();
	}

	/**
	 * This returns a default supplier
	 *
	 * @return the default supplier, or null if there is none
	 */
	public StockSupplier getStockSupplier()
	{
		// Exposes the private default-supplier lookup, so it gives null when there is no stock
		// item or no supplier.
		return getDefaultSupplier();
	}

	public Double getStockOnHand()
	{
		// Returns null when there is no stock item and also when the item reports no total stock
		// on hand; otherwise the total is copied as a double.
		return stockItem != null && stockItem.getTotalStockOnHand() != null ? new Double(
				stockItem.getTotalStockOnHand().doubleValue()) : null;
	}

	public List getStockBarcodes()
	{
		return stockItem == null ? null : stockItem.getBarcodes();
	}

	/**
	 * @return the quantityPerUnit
	 */
	public Quantity getQuantityPerUnit()
	{
		return stockItem == null ? null : stockItem.getPurchaseQty();
	}

	/**
	 * This displays the standard low for the item at the selected location TODO: make this displayed per area
	 *
	 * @return the suggestedMin
	 */
	public Double getSuggestedMin()
	{
		// A stored minimum of zero is treated as unset and returned as null. For example, 0.0
		// gives null and 4.0 gives 4.0.
		return stockItem != null && stockItem.getSuggestedMin(stockArea) != null
				&& stockItem.getSuggestedMin(stockArea).doubleValue() != 0.0 ? new Double(stockItem.getSuggestedMin(
				stockArea).doubleValue()) : null;
	}

	/**
	 * This displays the standard max for the item at the selected location TODO: make this displayed per area
	 *
	 * @return the suggestedMax
	 */
	public Double getSuggestedMax()
	{
		// Same rule as the minimum: a zero maximum for the area is shown as null rather than 0.0.
		return stockItem != null && stockItem.getSuggestedMax(stockArea) != null
				&& stockItem.getSuggestedMax(stockArea).doubleValue() != 0.0 ? new Double(stockItem.getSuggestedMax(
				stockArea).doubleValue()) : null;
	}

	public Integer getStockIdentifier()
	{
		return stockItem == null ? null : stockItem.getStockIdentifier();
	}

	@Override
	public String toString()
	{
		// A row without a stock item prints just the summary. Otherwise it prints "summary with
		// usage stock", with string concatenation writing null for any absent part.
		if ( this.stockItem == null )
		{
			return itemSummary.toString();
		} else
		{
			return itemSummary + " with " + usageQuantity + " " + stockItem;
		}
	}

	/**
	 * Assigns identifiers only where they are missing, and saves each object as soon as it
	 * changes.
	 */
	public void generateIdentifier()
	{
		if ( stockItem != null && this.getStockIdentifier() == null )
		{
			// We set a identifier on this TODO: make this unique
			stockItem.setStockIdentifier((int) (stockItem.getID() % Integer.MAX_VALUE ) );
			stockItem.save();
		}
		if ( itemSummary != null && this.getMenuIdentifier() == null )
		{
			// We set a identifier on this TODO: make this unique
			InventoryItemUnit unit = itemSummary.getInventoryItemUnitObject();
			// The menu identifier is taken from the ID of the summary's inventory item unit,
			// narrowed to an int.
			itemSummary.setMenuIdentifier(unit.getID().intValue() );
			itemSummary.save();
		}
	}

	/**
	 * This will return the default supplier if available, otherwise it will return null
	 */
	private StockSupplier getDefaultSupplier()
	{
		StockSupplier supplier = null;
		// The first entry of the supplier list is treated as the default. An empty list or a
		// missing stock item leaves the result null.
		if ( stockItem != null && stockItem.getSuppliers().size() > 0 )
		{
			supplier = (StockSupplier) stockItem.getSuppliers().get(0);
		}
		return supplier;
	}
}
