/*
 * Stores persistent ETA settings per account type: default minutes, current minutes and a mode.
 * One global record, whose account type is AccountType.allType, acts as the fallback for every
 * type that has no record of its own. getETAForAccountType looks up a type's record and otherwise
 * falls back to getGlobalETAConfig, which creates and saves the global record on first use. The
 * setters and delete guard the global record. calculateETA turns the current minutes into a Date
 * measured from now.
 */
package melvefen.database.integration.online;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.database.sales.AccountType;

public class OnlineIntegrationETA extends PersistentObject implements Saveable
{

	public static final String GLOBAL_ETA_NAME = "Global";
	
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<AccountType> ACCOUNT_TYPE;
		public PropertiedObject.Property<Integer> DEFAULT_ETA;
		public PropertiedObject.Property<Integer> CURRENT_ETA;
		public PropertiedObject.Property<EtaMode> ETA_MODE;
	}

	public static final Props Properties = new Props();

	private AccountType accountType;
	private int defaultETA;
	private int currentETA;
	private EtaMode ETAMode = EtaMode.ALWAYS_ASK;

	
	public static OnlineIntegrationETA getGlobalETAConfig()
	{
		// Looks for the one record whose account type is allType, so it returns null until the
		// global record has been saved once.
		OnlineIntegrationETA globalETAConfig = PersistenceManager.getObject(OnlineIntegrationETA.class, Query.select(OnlineIntegrationETA.class).equals(Properties.ACCOUNT_TYPE, AccountType.allType).toString());
		if (globalETAConfig == null)
		{
			globalETAConfig = new OnlineIntegrationETA();
			// The field is assigned directly because setAccountType rejects allType on an object
			// that is not yet global, and a new object has a null type. The mode keeps its field
			// default, ALWAYS_ASK.
			globalETAConfig.accountType = AccountType.allType;
			globalETAConfig.defaultETA = 30;
			globalETAConfig.currentETA = 30;
			globalETAConfig.save();
		}

		return globalETAConfig;
	}
	
	public static OnlineIntegrationETA getETAForAccountType(AccountType type)
	{
		// If no record matches this type, the global record is returned, creating it if needed, so
		// the result is never null.
		OnlineIntegrationETA accountTypeConfig = PersistenceManager.getObject(OnlineIntegrationETA.class, Query.select(OnlineIntegrationETA.class).equals(Properties.ACCOUNT_TYPE, type).toString());
		if (accountTypeConfig != null)
			return accountTypeConfig;
		else
			return getGlobalETAConfig();
	}
	
	
	public static List<OnlineIntegrationETA> getAllETAs()
	{
		return PersistenceManager.getObjectList(OnlineIntegrationETA.class, Query.select(OnlineIntegrationETA.class).toString());
	}
	
	public OnlineIntegrationETA()
	{
	}
	
	/**
	 * Runs through the setters, so passing allType throws, a negative minute count leaves the
	 * field at 0 and a null mode leaves ALWAYS_ASK.
	 */
	public OnlineIntegrationETA(AccountType type, int defaultETA, int currentETA, EtaMode etaMode)
	{
		setAccountType(type);
		setDefaultETA(defaultETA);
		setCurrentETA(currentETA);
		setETAMode(etaMode);
	}
	
	public AccountType getAccountType()
	{
		return accountType;
	}
	
	public void setAccountType(AccountType type)
	{
		// The global record can only keep allType, and any other record can never be given
		// allType, so at most one global record comes from this setter.
		if(isGlobalConfig())
		{
			if(!AccountType.allType.equals(type))
				throw new UnsupportedOperationException("Cannot set the Account Type of the Default ETA Config");
		}
		else
		{
			if(AccountType.allType.equals(type))
				throw new UnsupportedOperationException("Can only set Account Type to All for the Default ETA Config");
		}
		accountType = type;
	}

	public int getDefaultETA()
	{
		return defaultETA;
	}

	public void setDefaultETA(int defaultETA)
	{
		// A negative value is silently ignored and the previous value stays.
		if(defaultETA >= 0)
			this.defaultETA = defaultETA;
	}

	public int getCurrentETA()
	{
		return currentETA;
	}

	public void setCurrentETA(int currentETA)
	{
		if(currentETA >= 0)
			this.currentETA = currentETA;
	}
	
	public EtaMode getETAMode()
	{
		return ETAMode;
	}

	public void setETAMode(EtaMode aMode)
	{
		if(aMode != null)
			ETAMode = aMode;
	}

	public Date calculateETA(Integer etaDifferenceInMinutes)
	{
		// A null argument falls back to the stored current ETA.
		int difference = etaDifferenceInMinutes == null ? getCurrentETA() : etaDifferenceInMinutes.intValue();
		Calendar cal = Calendar.getInstance();
		// Seconds and milliseconds are cleared before the minutes are added. Example: at
		// 10:15:42.500 with 30 minutes the result is 10:45:00.000.
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.add(Calendar.MINUTE, difference);
		return cal.getTime();
	}
	
	public boolean isGlobalConfig()
	{
		return AccountType.allType.equals(accountType);
	}

	@Override
	public void prepareForSave(SaveContext context)
	{
	}

	@Override
	public void save()
	{
		PersistenceManager.save(this);
	}

	@Override
	public void delete()
	{
		// The global record cannot be deleted, because every lookup falls back to it.
		if (isGlobalConfig())
			throw new UnsupportedOperationException("Cannot delete Default ETA Config");
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public String toString()
	{
		// Example: a record with a non-null, non-global type whose label is Retail gives "Retail
		// ETA". A record with a null type gives "New ETA".
		if (isGlobalConfig())
			return "Global ETA";
		else if (accountType != null)
			return accountType.getLabel() + " ETA";
		else
			return "New ETA";
	}
}
