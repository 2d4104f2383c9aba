/*
 * Holds one stocktake line in memory: the theoretical and actual quantities, a checked flag, and
 * barcodes split into those already stored and those added since loading. The setters change only
 * memory. save() writes pending barcodes first, then the actual quantity, and skips the quantity
 * write when it equals the snapshot taken at load or at the last successful save.
 * getStockTakeEntries fetches the entries for a stocktake, area and group from the database.
 */
package melvefen.database.stock;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.ButtonInfo;
import melvefen.database.Data;
import melvefen.database.config.Quantity;

/**
 * Used to store entries for stocktake in memory.
 */
public class CachedStockTakeEntry extends ButtonInfo implements Comparable<CachedStockTakeEntry>
{
	private Quantity theoretical;
	private Quantity actual;
	/**
	 * A separate copy of the last loaded or saved actual quantity, which save() compares against.
	 * Null means no quantity had been stored.
	 */
	private Quantity original;
	private boolean checked;
	/**
	 * Barcodes already stored for the stock item. The list passed in is kept rather than copied,
	 * and save moves each successfully saved new barcode into it.
	 */
	private List<String> existingBarcodes;
	private List<String> newBarcodes;
	/**
	 * Barcodes are saved against stockItemID, while the quantity is saved against the entry's own
	 * ID from getID().
	 */
	private long stockItemID;

	public CachedStockTakeEntry(final long newID, final String newLabel, final Quantity theoreticalQty, final Quantity actualQty, final long newStockItemID, final List<String> barcodes)
	{
		super(newID, newLabel);
		theoretical = theoreticalQty;
		actual = actualQty;
		existingBarcodes = barcodes;
		stockItemID = newStockItemID;
		newBarcodes = new ArrayList<String>();
		// An entry starts checked exactly when it arrives with an actual quantity.
		checked = actualQty != null ? true : false;

		// Set original to actual (new instance to avoid any double ups as this is compared to actual before saving changes)
		if(actualQty == null)
			original = null;
		else
			original = new Quantity(actualQty);
	}

	public Quantity getTheoreticalQuantity()
	{
		return theoretical;
	}

	public Quantity getActualQuantity()
	{
		return actual;
	}

	/**
	 * Setting null unchecks the entry, and any non-null quantity marks it checked.
	 */
	public void setActualQuantity(final Quantity actualQty)
	{
		if(actualQty == null)
		{
			actual = null;
			checked = false;
		}
		else
		{
			actual = actualQty;
			checked = true;
		}
	}

	public boolean isChecked()
	{
		return checked;
	}

	/**
	 * Unchecking keeps the actual quantity, but save() writes no quantity for an unchecked entry.
	 */
	public void setChecked(final boolean newChecked)
	{
		// Checking an entry without an actual quantity defaults it to the theoretical quantity
		if(newChecked && actual == null)
		{
			actual = new Quantity(theoretical);
		}
		checked = newChecked;
	}

	/**
	 * Searches stored barcodes, then new ones, and stops at the first match. The match uses
	 * case-sensitive equals, so a null argument finds nothing.
	 */
	public boolean hasBarcode(final String barcode)
	{
		boolean found = false;

		Iterator iterator = existingBarcodes.iterator();
		while(iterator.hasNext() && !found)
		{
			String bCode = (String) iterator.next();
			if(bCode.equals(barcode))
				found = true;
		}

		iterator = newBarcodes.iterator();
		while(iterator.hasNext() && !found)
		{
			String bCode = (String) iterator.next();
			if(bCode.equals(barcode))
				found = true;
		}

		return found;
	}

	public void addBarcode(final String barcode)
	{
		if(barcode == null)
			throw new IllegalArgumentException("barcode cannot be null!");

		// A barcode already stored or pending is ignored, so each pending barcode is unique.
		if(!hasBarcode(barcode))
		{
			newBarcodes.add(barcode);
		}
	}

	public boolean hasNewBarcodes()
	{
		return newBarcodes.size() != 0;
	}

	/**
	 * A barcode moves from pending to stored only after its database write succeeds. On
	 * RemoteException it is logged and stays pending, so a later save tries it again.
	 */
	private void saveNewBarcodes()
	{
		Iterator iterator = newBarcodes.iterator();
		while(iterator.hasNext())
		{
			String barcode = null;
			try
			{
				barcode = (String) iterator.next();
				Data.database.addStockItemBarcode(stockItemID, barcode);
				iterator.remove();
				existingBarcodes.add(barcode);
			}
			catch (final RemoteException e)
			{
				MelveFen.LOG.warn("Exception saving barcode : " + barcode, e);
			}
		}
	}
	
	public boolean save()
	{
		if(hasNewBarcodes())
			saveNewBarcodes();
		
		// Example: with original 5 and actual 5 the write is skipped; with actual 6, 6 is written
		// and original becomes a fresh copy of 6. A failed barcode save does not stop this step or
		// change the return value.
		if(isChecked() && actual != null && (original == null || !original.equals(actual)))
		{
			try
			{
				Data.database.updateStockOnHand(getID(), actual);
				original = new Quantity(actual);
			}
			catch (final RemoteException e)
			{
				MelveFen.LOG.error("Could not save entry.", e);
				// Returning here leaves original unchanged, so the next save attempts the write
				// again.
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Orders entries by the label inherited from ButtonInfo.
	 */
	public int compareTo(final CachedStockTakeEntry obj)
	{
		return label.compareTo(obj.label);
	}

	/**
	 * On RemoteException the error goes to Data.handleException and the empty list created above
	 * is returned.
	 */
	public static List getStockTakeEntries(int stockTakeID, int stockAreaID, int stockGroupID)
	{
		List entries = new ArrayList();
		try
		{
			entries = Data.database.getStockTakeEntries(stockTakeID, stockAreaID, stockGroupID);
		}
		catch (RemoteException e)
		{
			Data.handleException(e);
		}
		return entries;
	}
}
