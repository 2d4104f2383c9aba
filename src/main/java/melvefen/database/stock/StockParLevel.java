/*
 * Stores named par-level records that carry an active or deleted state and a flag marking one of
 * them as the default. A static cache holds the active par levels and is cleared after every save.
 * Saving a default record clears the flag on every other record, and getDefaultStockParLevel
 * creates a record labelled "Default" when no active default exists.
 */
package melvefen.database.stock;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.List;

import melvefen.database.dbconstants.SystemState;

public class StockParLevel extends PersistentDisplayableObject implements Saveable
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentDisplayableObject.Props
	{
		public Property<String> SYSTEM_STATE;
		public Property IS_DEFAULT;
	}

	private String systemState = "ACTIVE";
	private boolean isDefault = false;
	
	/**
	 * Built from a query for active par levels only, and refilled after clearCache.
	 */
	private static LocalCacheListManager<StockParLevel> allParLevelCache =
    	new LocalCacheListManager<StockParLevel>(Query.createQueryList(StockParLevel.class,
    		Query.select(StockParLevel.class).active(StockParLevel.class)));
	
	public String getSystemState()
	{
		return systemState;
	}

	public void setSystemState(SystemState systemState)
	{
		this.systemState = systemState.getSystemState();
	}
	
	protected void setSystemState(String systemState)
	{
		this.systemState = systemState;
	}
	
	public static List<StockParLevel> getAllParLevels()
	{
		return allParLevelCache.getList();
	}
	
	private void clearCache()
	{
		allParLevelCache.clearCache();
	}
	
	public boolean getIsDefault()
	{
		return isDefault;
	}

	protected void setIsDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}
	
	public void prepareForSave(SaveContext context)
	{		
	}
	
	public void save()
	{
		PersistenceManager.save(this);
		if(getIsDefault())
		{
			// Runs after this record is saved, so the new default is already stored when the
			// others are cleared.
			validateOtherDefaultSettings();
		}
		clearCache();
	}
	
	public void delete()
	{
		// Deletion is a soft delete: the state changes and the record is saved, so the cache drops
		// it.
		setSystemState("DELETED");
		save();
	}

	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}
	
	// only one par level may be the default
	private void validateOtherDefaultSettings()
	{
		// This query has no active filter, so deleted records also lose the flag. Each one is
		// cleared before its own save, so those saves do not run this loop again.
		for (StockParLevel parLevel : PersistenceManager.getObjectList(StockParLevel.class,
			Query.select(StockParLevel.class).toString()))
		{
			if (!parLevel.equals(this) && parLevel.getIsDefault())
			{
				parLevel.setIsDefault(false);
				parLevel.save();
			}
		}
	}

	public static StockParLevel getDefaultStockParLevel()
	{
		StockParLevel stockParLevel = PersistenceManager.getObject(StockParLevel.class,
			Query.select(StockParLevel.class).active(StockParLevel.class).equals(Properties.IS_DEFAULT, 1.0).toString(), null);
		if (stockParLevel == null)
		{
			stockParLevel = new StockParLevel();
			stockParLevel.setLabel("Default");
			stockParLevel.setIsDefault(true);
			// The new record is a default, so saving it clears the flag on every other record.
			stockParLevel.save();
		}
		return stockParLevel;
	}
}
