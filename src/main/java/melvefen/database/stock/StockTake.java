/*
 * Represents a stock-count session with a state, start and end dates, and a child list of count
 * entries. A stock take is live while its live flag is set and its state is "ACTIVE". Most lookups
 * and actions are passed to the remote Data.database. Those methods send a RemoteException to
 * Data.handleException and then return null, false or an empty Vector, except createStockTake,
 * which throws. Neighbouring stock takes are found by querying END_DATE through Query. Saving
 * writes the parent before its entries.
 */
package melvefen.database.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateDMY;
import au.com.melvefen.util.DateDMY_HM;
import au.com.melvefen.util.OperationFailedException;
import au.com.melvefen.util.Price;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import melvefen.database.Data;

import stockmate.database.interfaces.stock.StockTakeI;

public class StockTake extends PersistentObject implements Saveable, StockTakeI
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props
	{
		public Property SYSTEM_STATE;
		public Property START_DATE;
		public Property END_DATE;
		public Property LIVE;
		public Property<StockTakeEntry> STOCK_TAKE_ENTRIES;
	}

	private boolean live = true;
	private String systemState;
	private Date startDate;
	private Date endDate;
	private PersistentWriteableList<StockTakeEntry> stockTakeEntries =
		(PersistentWriteableList<StockTakeEntry>) createList(Properties.STOCK_TAKE_ENTRIES);

	public String getLiveStatus()
	{
		return isLive() ? "Live" : "Saved";
	}
	
	/**
	 * A saved stock take is labelled with its end date and time; a live one is labelled "(LIVE)".
	 */
	public String getLabel()
	{
		if (!isLive())
		{
			return new DateDMY_HM(getDate()).toString();
		}
		return "(LIVE)";
	}
	
	public boolean isLive()
	{
		// Both conditions are needed, so a stock take with the live flag set but a "DELETED" state
		// is not live.
		return live && "ACTIVE".equals(systemState);
	}

	public String getSystemState()
	{
		return systemState;
	}
	
	private Date getEndDate()
	{
	    return endDate;
	}

	public Date getDate()
	{
	    return new DateDMY(endDate);
	}
	
	/**
	 * The entries are cleared, then the state is marked deleted and only this object is saved.
	 */
	public void delete()
	{
		stockTakeEntries.clear();
		systemState = "DELETED";
		PersistenceManager.save(this);
	}

	public Price getVarianceValue(StockArea forArea)
	{
		Price retval = null;
		try
		{
			// A null area is sent as ID 0.
			long stockAreaID = (forArea != null ? forArea.intID() : 0);
			retval = Data.database.getStockTakeVarianceValue(intID(), stockAreaID, isLive());
		}
		catch (RemoteException e)
		{
			Data.handleException(e);
		}
		return retval;
	}
	
	public List<StockTakeEntry> getStockTakeEntries()
	{
		return stockTakeEntries.getUnmodifiable();
	}

	public void updateStock() 
	{
		// The flag is cleared in memory before the remote update and stays cleared even if that
		// call fails; it is not saved here.
		live = false;
		try
		{
			Data.database.updateStockTake(intID());
		}
		catch (RemoteException e)
		{
			Data.handleException(e);
		}
	}

	public void setUncountedToZero(StockArea area)
	{
		Double ZERO = 0d;
		// Only entries for the given area are changed. A count that is still null becomes 0, a
		// count already entered is kept, and each matching entry is saved on its own.
		for (StockTakeEntry nextEntry : stockTakeEntries)
		{
			if (nextEntry.getStockArea().equals(area))
			{
				if (nextEntry.getOuterQty() == null)
				{
					nextEntry.setOuterQty(ZERO);
				}
				if (nextEntry.getUnitQty() == null)
				{
					nextEntry.setUnitQty(ZERO);
				}
				nextEntry.saveChild();
			}
		}
	}

	public boolean hasUncounted()
	{
		try
		{
			return Data.database.stockTakeHasUncounted(intID());
		}
		catch (RemoteException e)
		{
			Data.handleException(e);
			return false;
		}
	}

	/**
	 * Returns null if the call fails, unlike getStockTakes, which returns an empty Vector.
	 */
	public static List getStockTakesWithinDateRange(Date from, Date to)
	{
	    List retval = null;
	    try
	    {
	        retval = Data.database.getStockTakesForDateRange(from, to);
	    }
	    catch (RemoteException e)
	    {
	        Data.handleException(e);
	    }
	    
	    return retval;
	}
			
	public static Vector<StockTake> getStockTakes()
	{
	    Vector<StockTake> retval;
	    try
	    {
	        retval = Data.database.getStockTakes();
	    }
	    catch (RemoteException e)
	    {
	        retval = new Vector<StockTake>();
	        Data.handleException(e);
	    }
	    
	    return retval;
	}
		
	public static Vector getSavedStockTakes()
	{
	    Vector retval;
	    try
	    {
	        retval = Data.database.getSavedStockTakes();
	    }
	    catch (RemoteException e)
	    {
	        retval = new Vector<StockTake>();
	        Data.handleException(e);
	    }
	    
	    return retval;
	}

	public static StockTake getLiveStockTake()
	{
	    StockTake retval = null;
	    try
	    {
	        retval = Data.database.getLiveStockTake();
	    }
	    catch (RemoteException e)
	    {
	        Data.handleException(e);
	    }
	    
	    return retval;
	}

	public static boolean hasLiveStockTake()
	{
		// After a remote failure this is false, because getLiveStockTake returns null.
		return getLiveStockTake() != null;
	}

	public static StockTake getFirstStockTake()
	{
	    try
	    {
	        return Data.database.getFirstStockTake();
	    }
	    catch (RemoteException e)
	    {
	        Data.handleException(e);
	        return null;
	    }
	}

	public static StockTake getLastStockTake()
	{
	    try
	    {
	        return Data.database.getLastStockTake();
	    }
	    catch (RemoteException e)
	    {
	        Data.handleException(e);
	        return null;
	    }
	}
	
	public String toString()
	{
		return getLabel();
	}

	public Date getStartDate()
	{
		// Returns a copy so callers cannot change the stored start date; startDate must already be
		// set.
		return new Date(startDate.getTime());
	}
	
	public StockTake getNextStockTake()
	{
		// A live stock take has no next one. Otherwise the query returns the active stock take
		// with the smallest END_DATE after this one's date.
		if (isLive())
		{
			return null;
		}
		else
		{
			return PersistenceManager.getObject(StockTake.class,
				Query.select(StockTake.class).greaterThanParam(Properties.END_DATE)
					.active(StockTake.class).orderBy(Properties.END_DATE).limit(1).toString(),
				new Object[] {getDate()}
			);
		}
	}
	
	public StockTake getPreviousStockTake()
	{
		// Not limited to saved stock takes: returns the active stock take with the largest
		// END_DATE before this one's date.
		return PersistenceManager.getObject(StockTake.class,
			Query.select(StockTake.class).lessThanParam(Properties.END_DATE)
				.active(StockTake.class).orderByDesc(Properties.END_DATE).limit(1).toString(),
			new Object[] {getDate()}
		);
	}
	
	public static StockTake getStockTake(long stockTakeID)
	{
	    try
	    {
	        return Data.database.getStockTake(stockTakeID);
	    }
	    catch (RemoteException e)
	    {
	        Data.handleException(e);
	        return null;
	    }
	}

	public static StockTake getLastSavedStockTake()
	{
	    StockTake retval = null;
	    try
	    {
	        retval = Data.database.getLastSavedStockTake();
	    }
	    catch (RemoteException e)
	    {
	        Data.handleException(e);
	    }
	    
	    return retval;
	}

	public static StockTake createStockTake() throws OperationFailedException
	{
	    try
	    {
	        return Data.database.createStockTake();
	    }
	    catch (RemoteException e)
	    {
	        // Unlike the other remote calls, a creation failure is passed to the caller as
	        // OperationFailedException.
	        throw new OperationFailedException("StockTake creation failed", e);
	    }
	}

	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	public void prepareForSave(SaveContext context)
	{		
	}

	public void save()
	{
		// The parent row is saved before its entries.
		PersistenceManager.save(this);
		stockTakeEntries.saveChild();
	}
	
	// replaces the cached entry with a freshly loaded copy
	public StockTakeEntry updateStockTakeEntry(StockTakeEntry entry)
	{
		// The freshly loaded entry takes the old entry's place at the same position in the list.
		StockTakeEntry newEntry = (StockTakeEntry) PersistenceManager.reacquire(entry);
		stockTakeEntries.set(stockTakeEntries.indexOf(entry), newEntry);
		return newEntry;
	}

	public static StockTake getLastStockTakeForDate(Date start, SQLDateType dateType)
	{
	    // Ordered by END_DATE descending, so the first match is the latest stock take ending on or
	    // before start, compared using the given date type.
	    ObjectQuery query = Query.select(StockTake.class).lessThanOrEqual(Properties.END_DATE, start, dateType)
	    .active(StockTake.class).orderByDesc(Properties.END_DATE);
	    return (StockTake)PersistenceManager.getObject(StockTake.class, query.toString(), null);
	}
	
	public static StockTake getLastStockTakeForDate(Date start)
	{
		// Compares using DATE precision.
		return getLastStockTakeForDate(start, SQLDateType.DATE);
	}
	
	public static StockTake getFirstStockTakeForDate(Date from)
	{
		// Finds the earliest active stock take that ends on or after from, compared by date.
		ObjectQuery query = Query.select(StockTake.class).greaterThanOrEqual(Properties.END_DATE, from, SQLDateType.DATE).active(StockTake.class).orderBy(Properties.END_DATE);
		return (StockTake) PersistenceManager.getObject(StockTake.class, query.toString(), null);
	}
}
