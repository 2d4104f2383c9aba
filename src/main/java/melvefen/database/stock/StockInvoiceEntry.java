/*
 * Holds one line of a stock invoice: the stock item, the paid and bonus quantities received, the
 * total price paid and whether that price includes tax. Setters change these values and clear any
 * cached display strings that depend on them, while getters derive the per-unit price, the
 * included tax and the display text from the stored totals. When the invoice saves the entry,
 * prepareForSave may first supply the old and new stock area IDs. saveChild then writes the entry
 * through the persistence manager for purchase orders, or otherwise through the database service,
 * where it may also replace the item's cost, and clears the context.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.awt.Color;
import java.rmi.RemoteException;

import melvefen.database.Data;
import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.misc.SystemProperty;

import stockmate.database.interfaces.stock.StockInvoiceEntryI;

public class StockInvoiceEntry extends PersistentObject implements SaveableChild, StockInvoiceEntryI, Displayable 
{
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props
	{
		public Property<String> SYSTEM_STATE;
		public Property<StockItem> STOCK_ITEM;
		public Property<StockInvoice> INVOICE;
		public Property<Double> NUM_RECEIVED;
		public Property<Double> BONUS_RECEIVED;
		public Property<Price> PRICE_PAID;
		public Property TAX_INCLUDED;
		public DerivedProperty<Price> PRICE_PAID_PER_UNIT = new DerivedProperty(StockInvoiceEntry.class, "pricePaidPerUnit");
	}
	
	/**
	 * Starts as ACTIVE; deleteChild switches it to DELETED so that a repeated delete is skipped.
	 */
	private String systemState = "ACTIVE";
	private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);
	private Reference<StockInvoice> invoice = createReference(Properties.INVOICE);
	private double numReceived = 1;
	private double bonusReceived = 0;
	/**
	 * Stores the total paid for all numReceived units, not a per-unit price.
	 */
	private Price pricePaid = new Price(Price.ZERO, 0);
	private boolean taxIncluded = true;
	
	public static final int SAVE_COST_MODE_AVERAGE = 0;
	public static final int SAVE_COST_MODE_NEW = 1;
	
	/**
	 * Chooses in saveChild whether the item's per-unit cost is replaced with this entry's price
	 * (NEW) or no extra cost call is made (AVERAGE).
	 */
	private int saveCostMode = SAVE_COST_MODE_AVERAGE;
	 
	/**
	 * Built lazily by the quantity string getters and reset to null by the setters that change
	 * their inputs.
	 */
	private String cachedBonusQuantityString = null;
	private String cachedQuantityString = null;

	/**
	 * Set by prepareForSave, then used and cleared by the next saveChild.
	 */
	private StockInvoiceEntrySaveContext saveContext = null;
	
	public StockInvoiceEntry()
	{
		// Relies on the preference enum's order matching the constants: Average has ordinal 0 and
		// New has ordinal 1.
		saveCostMode = SystemProperty.getInstance().getStockInvoicePricePreference().ordinal();
	}
	
	/**
	 * Copies the stock item, quantities, price and tax flag of the given entry
	 * @param aStockInvoiceEntry
	 */
	public StockInvoiceEntry(StockInvoiceEntry aStockInvoiceEntry)
	{
		// Copies through the setters; setStockItem overwrites the tax flag from the item, so the
		// copied flag is applied after it to win. The save cost mode keeps its field default of
		// AVERAGE, because only the no-argument constructor reads the system preference.
		setStockItem(aStockInvoiceEntry.getStockItem());
		setNumReceived(aStockInvoiceEntry.getNumReceived());
		setBonusReceived(aStockInvoiceEntry.getBonusReceived());
		setPricePaid(aStockInvoiceEntry.getPricePaid());
		setTaxIncluded(aStockInvoiceEntry.isTaxIncluded());
	}
	
	public String getLabel()
	{
		String stockItemString = "(none)";
		StockItem item = getStockItem();
		if (item != null)
			stockItemString = item.getLabel();
		
		// The count is rounded to two places, so 2.456 received shows as 2.46 after the item
		// label.
		return stockItemString + " x " + MathsUtils.roundDoubleToDecPlaces(getNumReceived(), 2);
	}
	
	/**
	 * Purchase orders are saved through the persistence manager; other invoice types are written
	 * through the database service, which also updates the stock item cost when overriding it.
	 */
	public void saveChild()
	{
		StockInvoice stockInvoice = getInvoice();
		// Purchase orders skip the database service calls, so no stock area or cost update is made
		// for them here.
		if (stockInvoice.getInvoiceType().equals("Purchase Order"))
		{
			PersistenceManager.saveChild(this);
		}
		else
		{
			// Read before the create call, which assigns the ID that makes the entry persistent.
			boolean firstSave = !isPersistent();
			StockArea area = stockInvoice.getStockArea();
			StockItem item = getStockItem();
			
			// Without a save context both IDs are the invoice's current area, so the update treats
			// the area as unchanged.
			long oldAreaID = area.intID();
			long newAreaID = area.intID();
			if (saveContext != null)
			{
				oldAreaID = saveContext.oldStockAreaID;
				newAreaID = saveContext.newStockAreaID;
			}
			
			try 
			{
				if (firstSave)
				{
					long newID = Data.database.createStockInvoiceEntry(item.intID(), numReceived, bonusReceived, pricePaid.doubleValue(), stockInvoice.intID(), stockInvoice.getInvoiceType(), taxIncluded, area.intID());
					// Stores the ID returned by the service so that later saves take the update
					// branch.
					super.setID_WorkAround(new Long(newID));
				}
				else
				{
					Data.database.updateInvoiceEntry(intID(), numReceived, bonusReceived, item.intID(), oldAreaID, newAreaID, pricePaid.doubleValue());
				}
				
				double costPerUnit = getPricePaidPerUnit().doubleValue(); //needs to be "per-unit", so the total price divided by the number received
				// Only NEW mode replaces the item's cost in the new area; for example, 12.00 paid
				// for 4 received sets 3.00 per unit.
				if (saveCostMode == SAVE_COST_MODE_NEW)
					Data.database.setStockItemAverageCostPerUnit(item.intID(), newAreaID, costPerUnit);
			}
			catch (RemoteException e)
			{
				// Remote failures go to the shared handler and do not escape saveChild.
				Data.handleException(e);
			}
		}
		// Cleared on every path that returns normally, so a later save does not reuse an old area
		// move.
		saveContext = null;
	}

	String getSystemState()
	{
		return systemState;
	}

	void setSystemState(String sysState)
	{
		this.systemState = sysState;
	}

	public int getSaveCostMode() { return saveCostMode; }
	public boolean overridesCost() { return saveCostMode == SAVE_COST_MODE_NEW; }
	public void setOverridesCost(boolean overrides) { setSaveCostMode(overrides ? SAVE_COST_MODE_NEW : SAVE_COST_MODE_AVERAGE); }
	public void setSaveCostMode(int saveCostModeOption) { this.saveCostMode = saveCostModeOption; }
	
	public void prepareForSave(SaveContext context)
	{
		this.saveContext = (StockInvoiceEntrySaveContext)context;
	}
	
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}

	/**
	 * Marks the entry as deleted and removes it through the database service.
	 */
	public void deleteChild()
	{
		// The state changes before the remote call, so it stays DELETED even if the service call
		// fails.
		if (systemState.equals("ACTIVE"))
		{  
			systemState = "DELETED";
			
			try 
			{
				String invType = getInvoice().getInvoiceType();
				
				Data.database.deleteStockInvoiceEntry(intID(), invType);
			}
			catch (RemoteException e)
			{
				Data.handleException(e);
			}
		}
	}
	
	public String getOuterQuantityString()
	{
		StockItem item = getStockItem();
		Quantity quantityPerUnit = item.getPurchaseQty();//Gets the "each" quantity (e.g. 1kg)
		double outerMult = item.getOuterQuantity(); //gets the number of units in an outer
		
		if (outerMult != 1 && item.getOuterContainer() != null) //is the outer quantity is being used
		{
			// Counts whole outers; the purchase quantity multiplies both sides and cancels. For
			// example, 25 received with 12 per outer gives 2.
			double numOuters = (int)(numReceived * quantityPerUnit.doubleValue() / (outerMult * quantityPerUnit.doubleValue()));
			String outerString = "";
			if (!MathsUtils.approxEquals(numOuters, 0))
				outerString += MeasureUnitHelper.stringify(numOuters, item.getOuterContainer());
			
			// The remainder after whole outers, scaled by the purchase quantity; with a purchase
			// quantity of 1, 25 received and 12 per outer leave 1.
			double numInners = (numReceived * quantityPerUnit.doubleValue()) % (outerMult * quantityPerUnit.doubleValue());
			String innerString = "";
			// With no whole outers the inner part is always shown, even when it is zero, so the
			// result is never empty.
			if (numOuters == 0 || !MathsUtils.approxEquals(numInners, 0))
			{
				Quantity innerQuantity = new Quantity(getStockItem().getDisplayMeasureUnitContainer(),numInners, false);
				
				//must've had some outers AND trailing inners
				if (outerString.length() > 0)
					innerString += " + ";
				
				innerString += innerQuantity;
			}
			
			return outerString + innerString;
		}
		
		//inner to inner
		return getQuantityString();
	}

	public String getOuterBonusQuantityString()
	{
		StockItem item = getStockItem();
		Quantity quantityPerUnit = item.getPurchaseQty();
		double outerMult = item.getOuterQuantity();
		
		if (outerMult != 1 && item.getOuterContainer() != null)
		{
			// Applies the same outer and inner split as getOuterQuantityString, but to the bonus
			// quantity.
			double numOuters = (int)(bonusReceived * quantityPerUnit.doubleValue() / (outerMult * quantityPerUnit.doubleValue()));
			String outerString = "";
			if (!MathsUtils.approxEquals(numOuters, 0))
				outerString += MeasureUnitHelper.stringify(numOuters, item.getOuterContainer());
			
			double numInners = (bonusReceived * quantityPerUnit.doubleValue()) % (outerMult * quantityPerUnit.doubleValue());
			String innerString = "";
			if (numOuters == 0 || !MathsUtils.approxEquals(numInners, 0))
			{
				Quantity innerQuantity = new Quantity(getStockItem().getDisplayMeasureUnitContainer(),numInners, false);
				
				//must've had some outers AND trailing inners
				if (outerString.length() > 0)
					innerString += " + ";
				
				innerString += innerQuantity;
			}

			return outerString + innerString;
		}
		
		//inner to inner
		return getBonusQuantityString();
	}
	
	public String getQuantityString()
	{
		// The cache is cleared only by setNumReceived and setStockItem.
		if (cachedQuantityString == null)
		{
			Quantity qtyPerUnit = getStockItem().getPurchaseQty();
			double numReceivedRounded = MathsUtils.roundDoubleToDecPlaces(getNumReceived(), 3);
			
			cachedQuantityString = String.valueOf(numReceivedRounded);
			cachedQuantityString += " x " + qtyPerUnit;
		}
		return cachedQuantityString;
	}
	
	public String getBonusQuantityString()
	{
		if (cachedBonusQuantityString == null)
		{
			Quantity qtyPerUnit = getStockItem().getPurchaseQty();
			double theBonusReceived = MathsUtils.roundDoubleToDecPlaces(getBonusReceived(), 3);
			
			cachedBonusQuantityString = String.valueOf(theBonusReceived);
			// A per-unit quantity of 1 appends only the unit suffix; otherwise " x " and the
			// per-unit quantity are added only for a positive bonus, so a zero bonus shows just
			// the number.
			if (qtyPerUnit.doubleValue() == 1)
				cachedBonusQuantityString += qtyPerUnit.getMeasureUnit().getSuffix();
			else if (theBonusReceived > 0)
				cachedBonusQuantityString += " x " + qtyPerUnit;
		}
		return cachedBonusQuantityString;
	}

	public StockItem getStockItem()
	{
		return stockItem.get();
	}

	public void setStockItem(StockItem newItem)
	{
		this.stockItem.set(newItem);
		this.cachedBonusQuantityString = null;
		this.cachedQuantityString = null;
		// Overwrites any earlier tax flag with the item's own setting; newItem must not be null,
		// since its flag is read here.
		setTaxIncluded(newItem.isTaxIncluded());
	}

	public Price getPricePaid()
	{
		return pricePaid;
	}

	public Price getPricePaidExTax()
	{
		// Subtracts the tax part computed by getIncludedTax from the stored total.
		if (isTaxIncluded())
		{
			return pricePaid.subtract(getIncludedTax());
		}
		return pricePaid;
	}
	
	public void setPricePaid(Price price)
	{
		pricePaid = price;
	}
	
	public Price getIncludedTax()
	{
		double retval = 0;
		if (isTaxIncluded())
		{
			// The tax contained in the total price at the system base tax rate; it stays zero when
			// the price excludes tax.
			retval = FinanceUtils.getTaxValue(pricePaid.doubleValue(), SystemProperty.getInstance().getBaseTaxRate());
		}

		return new Price(retval,0);
	}

	public boolean isTaxIncluded()
	{
		return taxIncluded;
	}

	public void setTaxIncluded(boolean included)
	{
		this.taxIncluded = included;
	}
	
	public void setPricePaidPerUnit(Price pricePerUnit)
	{
		// the price is stored as a total, so multiply by the number received
		double pricePaidTotal = pricePerUnit.doubleValue() * getNumReceived();
		setPricePaid(new Price(pricePaidTotal, 0));
	}

	public Price getPricePaidPerUnit()
	{
		double pricePaidPerUnit = 0;
		// Zero received gives a per-unit price of 0 instead of dividing by zero.
		if (getNumReceived() != 0)
			pricePaidPerUnit = (pricePaid.doubleValue()/getNumReceived());
		
		return new Price(pricePaidPerUnit, 0.01);
	}

	public double getTotalReceived()
	{
		return getNumReceived() + getBonusReceived();
	}
	
	/**
	 * Given a boolean indicating receiving or not, invert values as appropriate. Useful for dealing with receiving vs de-receiving.
	 * @param positive
	 */
	void setValueSign(boolean positive)
	{
		// Forces the sign of all three values rather than flipping it, so a second call with the
		// same flag changes nothing; for example, 3 received with false becomes -3.
		numReceived = positive ? Math.abs(numReceived) : -Math.abs(numReceived);
		bonusReceived = positive ? Math.abs(bonusReceived) : -Math.abs(bonusReceived);
		double price = positive ? Math.abs(pricePaid.doubleValue()) : -Math.abs(pricePaid.doubleValue());
		pricePaid = new Price(price,0);
	}
	
	public double getNumReceived()
	{
		return numReceived;
	}

	public void setNumReceived(double newNumReceived)
	{
		this.cachedQuantityString = null;
		this.numReceived = newNumReceived;
	}

	public void setBonusReceived(double newBonusReceived)
	{
		this.cachedBonusQuantityString = null;
		this.bonusReceived = newBonusReceived;
	}
	
	public Quantity getTotalReceivedQuantity()
	{		
		// Adds paid and bonus units together, in the item's display measure unit container.
		double totalReceived = getNumReceived() + getBonusReceived();
		return new Quantity(getStockItem().getDisplayMeasureUnitContainer(), totalReceived, false);
	}
	
	public Quantity getTotalReceivedPaidQuantity()
	{		
		double totalReceivedPaid = getNumReceived();
		return new Quantity(getStockItem().getDisplayMeasureUnitContainer(), totalReceivedPaid, false);
	}
	
	public Quantity getTotalReceivedBonusQuantity()
	{		
		double totalBonusReceived = getBonusReceived();
		return new Quantity(getStockItem().getDisplayMeasureUnitContainer(), totalBonusReceived, false);
	}
	
	public double getBonusReceived()
	{
		return bonusReceived;
	}

	public StockInvoice getInvoice()
	{
		return invoice.get();
	}

	void setInvoice(StockInvoice newInvoice)
	{
		invoice.set(newInvoice);
	}

	public Color getBackgroundColor()
	{
		return null;
	}

	public Color getForegroundColor()
	{
		return null;
	}

	public String getIcon()
	{
		return "";
	}
	
    public String toString()
    {
    	return getLabel();
    }

}
