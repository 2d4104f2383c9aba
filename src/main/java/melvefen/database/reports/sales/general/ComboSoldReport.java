package melvefen.database.reports.sales.general;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import melvefen.database.inventory.combos.InventoryCombo;

/**
 * Holds one summary row of combo sales, recording which item and size was sold inside which combo,
 * along with its portion, count, prices and cost of goods. Discount and the cost-of-goods ratio
 * are not stored. Instead they are computed from the stored prices and exposed through
 * DerivedProperty entries that name the matching getters.
 */
public class ComboSoldReport extends PersistentSummaryObject
{

	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<InventoryCombo> INVENTORY_COMBO;
		public Property<String> COMBO_NAME;
		public Property<String> COMBO_TYPE;
		public Property<String> ITEM_NAME;
		public Property<String> ITEM_SIZE;
		public Property<BigDecimal> PORTION;
		public Property<Double> ITEMS_SOLD;
		public Property<Price> UNIT_PRICE;
		public Property<Price> MENU_PRICE;
		/**
		 * Resolves through the name "discount" to getDiscount, so renaming that getter breaks this
		 * property.
		 */
		public DerivedProperty<Price> DISCOUNT = new DerivedProperty<Price>(
				ComboSoldReport.class, "discount");
		public Property<Price> COGS;
		/**
		 * Resolves through the name "cogsPercentage" to getCogsPercentage.
		 */
		public  DerivedProperty<Double> COGS_PERCENTAGE = new DerivedProperty<Double> (ComboSoldReport.class, "cogsPercentage");

	}

	private String comboName;
	private String comboType;
	private String itemName;
	private String itemSize;
	private BigDecimal portion;
	private BigDecimal itemsSold;
	private Price unitPrice;
	private Price menuPrice;
	/**
	 * The combo is held as a reference bound to INVENTORY_COMBO rather than as a plain field.
	 */
	private Reference<InventoryCombo> inventoryCombo = createReference (Properties.INVENTORY_COMBO);
	private Price cogs;

	public String getComboName()
	{
		return comboName;
	}

	public void setComboName(String comboName)
	{
		this.comboName = comboName;
	}

	public String getComboType()
	{
		return comboType;
	}

	public void setComboType(String comboType)
	{
		this.comboType = comboType;
	}

	public String getItemName()
	{
		return itemName;
	}

	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	public String getItemSize()
	{
		return itemSize;
	}

	public void setItemSize(String itemSize)
	{
		this.itemSize = itemSize;
	}

	public BigDecimal getItemsSold()
	{
		return itemsSold;
	}

	public void setItemsSold(BigDecimal itemsSold)
	{
		this.itemsSold = itemsSold;
	}

	public Price getUnitPrice()
	{
		return unitPrice;
	}

	public void setUnitPrice(Price unitPrice)
	{
		this.unitPrice = unitPrice;
	}

	public Price getMenuPrice()
	{
		return menuPrice;
	}

	public void setMenuPrice ( Price value )
	{
		menuPrice = value;
	}

	/**
	 * Menu price minus unit price, for example 10.00 - 8.50 = 1.50. Both prices must be set, since
	 * either being null makes the subtraction fail.
	 */
	public Price getDiscount()
	{

		return (menuPrice.subtract(unitPrice));
	}
	
	/**
	 * Reads the id straight from the reference.
	 */
	public Long getInventoryComboId()
	{
		return (inventoryCombo.getID ());
	}

	public InventoryCombo getInventoryCombo()
	{

		return (inventoryCombo.get ());
	}
	
	public void setInventoryCombo ( InventoryCombo combo )
	{
		inventoryCombo.set ( combo );
	}

	public BigDecimal getPortion()
	{
		return portion;
	}

	public void setPortion(BigDecimal portion)
	{
		this.portion = portion;
	}

	public Price getCogs()
	{
		return cogs;
	}

	public void setCogs(Price cogs)
	{
		this.cogs = cogs;
	}

	/**
	 * Returns a ratio rather than a value times 100, for example cogs 2.00 / unit price 8.00 =
	 * 0.25. A missing cost or price gives 0.
	 */
	public Double getCogsPercentage()
	{
		if (cogs == null || unitPrice == null)
		{
			return 0d;
		}
		else
		{
            // A zero unit price counts as full cost
            if (unitPrice.isZero())
            {
                return 1d;
            }
			// Only reached when the unit price is non-zero, so the division has a valid divisor.
			return (cogs.divide(unitPrice).doubleValue());
		}
	}
}
