/*
 * Represents removing a stocked ingredient from a sales component, stored with the STOCKED
 * discriminator. The usage quantity is held both as a Quantity object and as a measure unit name
 * plus raw amount, which are the mapped columns; setUsageQty writes all three and getUsageQty
 * rebuilds the object from the columns when needed. Matching compares the stock item and the usage
 * quantity, and getModifiedUsageQty scales the quantity by the modification size.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.inventory.InventoryRemovable;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("STOCKED")
@AccessType("property")
public class SalesRemoveStocked extends AbstractSalesRemove
{
    public static class Props extends AbstractSalesRemove.Props
    {
        public PersistentObject.DerivedProperty<Quantity> USAGE_QTY = new PersistentObject.DerivedProperty<Quantity>(SalesRemoveStocked.class, "usageQty");
        public PropertiedObject.Property<StockItem> STOCK_ITEM;
        public PropertiedObject.Property MEASURE_UNIT;
        public PropertiedObject.Property RAW_QTY_AMOUNT;
    }

    public static final Props Properties = new Props();

    /**
     * Cached quantity; null after loading until getUsageQty builds it from measureUnit and
     * rawQtyAmount.
     */
    private Quantity usageQty;
    private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);
    private String measureUnit;
    private double rawQtyAmount;
    /**
     * Not mapped to a column, as its getter is transient, so it lives only in memory and is
     * carried by the copy constructor.
     */
    private boolean isFixedUsageQty = false;

    @Deprecated
    public SalesRemoveStocked()
    {
        super();
    }

    protected SalesRemoveStocked(SalesRemoveStocked stocked)
    {
        super(stocked);

        setStockItem(stocked.getStockItem());
        setUsageQty(stocked.getUsageQty());

        setLabel(stocked.getLabel());
        setBackgroundColor(stocked.getBackgroundColor());
        setForegroundColor(stocked.getForegroundColor());
        setIcon(stocked.getIcon());
        setPrice(stocked.getPrice());
        setFixedQty(stocked.isFixedUsageQty);
    }

    public SalesRemoveStocked(SalesComponent comp, StockInventoryUsageLink ingredient)
    {
        this(comp, ingredient, ModificationSize.getDefaultSize());
    }

    /**
     * Copies the stock item, quantity, display settings, remove price and fixed-quantity flag from
     * the ingredient link; the link's stock item must not be null, since setStockItem throws on
     * null.
     */
    public SalesRemoveStocked(SalesComponent comp, StockInventoryUsageLink ingredient, ModificationSize modSize)
    {
        setComponent(comp);
        setModificationSize(modSize);
        setStockItem(ingredient.getStockItem());
        setUsageQty(ingredient.getQuantity());

        // The short name is preferred as the label, falling back to the stock item's label when it
        // is null.
        if (ingredient.getStockItem().getShortName() != null)
        {
            setLabel(ingredient.getStockItem().getShortName());
        }
        else
        {
            setLabel(ingredient.getStockItem().getLabel());
        }

        setBackgroundColor(ingredient.getBackgroundColor());
        setForegroundColor(ingredient.getForegroundColor());
        setIcon(ingredient.getIcon());
        setPrice(ingredient.getRemovePrice());
        setFixedQty(ingredient.isFixedQuantity());
    }

    @Transient
    public Quantity getUsageQty()
    {
        // Built only while the cache is null and a unit name exists; with no unit name the result
        // stays null.
        if (usageQty == null && measureUnit != null)
        {
            usageQty = new Quantity(MeasureUnitHelper.getMeasureUnit(measureUnit), rawQtyAmount);
        }
        return usageQty;
    }

    @Transient
    public Quantity getModifiedUsageQty()
    {
    	// Multipliers above 1 are not applied: the call logs and returns the plain usage quantity.
    	// Otherwise a usage of 30 with a multiplier of 0.5, for example, yields 15.
    	if(getModificationSize().getMultiplier() > 1.0D)
    	{
    		MelveFen.LOG.info("Attempt to use multiplier greater than 1 for stocked minus");
    		return getUsageQty();
    	}
    	
        return getUsageQty().multiply(getModificationSize().getMultiplier());
    }

    @Transient
    public StockItem getStockItem()
    {
        return stockItem.get();
    }

    /**
     * Keeps the cached Quantity and the two column values in step; null clears the unit name and
     * sets the raw amount to zero.
     */
    protected void setUsageQty(Quantity qty)
    {
        this.usageQty = qty;
        if (qty != null)
        {
            this.measureUnit = qty.getMeasureUnit().getName();
            this.rawQtyAmount = qty.getRawValue();
        }
        else
        {
            this.measureUnit = null;
            this.rawQtyAmount = 0.0;
        }
    }

    /**
     * Like setMeasureUnit, this does not reset the cached Quantity, so getUsageQty reflects it
     * only while the cache is still null.
     */
    protected void setRawQtyAmount(double qty)
    {
        rawQtyAmount = qty;
    }

    @Column(name="raw_qty_amount")
    protected double getRawQtyAmount()
    {
        return rawQtyAmount;
    }

    protected void setMeasureUnit(String measureUnitName)
    {
        this.measureUnit = measureUnitName;
    }

    @Column(name="measure_unit")
    protected String getMeasureUnit()
    {
        return measureUnit;
    }

    protected void setStockItem(StockItem item)
    {
        if (item == null)
        {
            throw new IllegalArgumentException("Stock item should not be null");
        }
        this.stockItem.set(item);
    }

    @Override
    public boolean matches(InventoryRemovable removeable)
    {
        if (removeable instanceof StockLink)
        {
            StockLink ingredient = (StockLink)removeable;

            return getStockItem().equals(ingredient.getStockItem()) &&
                   getUsageQty().equals(ingredient.getQuantity());
        }
        return false;
    }

    /**
     * Compares stock item reference IDs first, then usage quantities; any other remove type does
     * not match.
     */
    @Override
    public boolean matches(AbstractSalesRemove matcher)
    {
        if (matcher instanceof SalesRemoveStocked)
        {
            SalesRemoveStocked stocked = (SalesRemoveStocked) matcher;

            if (!stockItem.getID().equals(stocked.stockItem.getID()))
            {
                return false;
            }

            if (!getUsageQty().equals(stocked.getUsageQty()))
            {
                return false;
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public SalesRemoveStocked copy()
    {
        return new SalesRemoveStocked(this);
    }

    /**
     * A null price is stored as Price.ZERO_DOLLAR, so a stocked remove always carries a price.
     */
    @Override
    public void setPrice(Price thePrice)
    {
        super.setPrice((thePrice != null) ? thePrice : Price.ZERO_DOLLAR);
    }

    @Transient
    public boolean isFixedQty()
    {
    	return isFixedUsageQty;
    }

    public void setFixedQty(boolean isFixedQty)
    {
    	this.isFixedUsageQty = isFixedQty;
    }
}
