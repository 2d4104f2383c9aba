/*
 * Holds the site's head-office settings in the config_ho table: an enabled flag, the server
 * location, a clock offset, sync and import options, and the last customer and menu update times.
 * Callers reach the row through getInstance, which reads it through a cached reference over an
 * unfiltered HOConfig query. isConfigured also needs a StoreGroup with a store id, so enabling the
 * flag alone is not enough. setServerLocation adds a trailing slash so the location can be joined
 * directly with relative paths. Saving goes through PersistenceManager; delete does nothing.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "config_ho")
public class HOConfig extends PersistentObject implements Saveable
{
	/**
	 * Wraps an unfiltered select of HOConfig in a LocalCachedReference; getInstance reads the
	 * settings only through this reference.
	 */
	private static Reference<HOConfig> instance = new LocalCachedReference<HOConfig>(
			new QueryReference<HOConfig>(HOConfig.class, Query.select(HOConfig.class)));
	
	/**
	 * Synchronized on the class, so concurrent first callers take turns while the reference
	 * resolves.
	 */
	public static synchronized HOConfig getInstance()
	{
		return instance.get();
	}
	
	public static class Props extends PersistentObject.Props
	{
		public Property ENABLED;
		public Property<String> SERVER_LOCATION;
		public Property TIME_DIFFERENCE;
		public Property<Date> LAST_CUSTOMER_UPDATE;
		public Property SYNC_SEND_DELAY_MS;
		public Property MENU_MASTER_SITE;
		public Property MULTISITE_CUSTOMERS;
		public Property<Boolean> IGNORE_PRICES_ON_IMPORT;
		public Property<Integer> MAX_IDS_PER_VER_MSG;
		public Property<Boolean> HO_LITE;
		public Property<Date> LAST_MENU_IMPORT_TIME;
	}
	public static final Props Properties = new Props();

	private boolean enabled;
	private String serverLocation;
	/**
	 * Offset in the same units as the time passed to getRelativeDate, added to it there.
	 */
	private long timeDifference;
	private Date lastCustomerUpdate;
	private int syncSendDelayMs;
	private boolean menuMasterSite;
	private boolean multisiteCustomers;
	private boolean ignorePricesOnImport;
	private int maxIdsPerVerMsg;
	private boolean hoLite = false;
	private Date lastMenuImportTime;
	
	/**
	 * Deprecated public constructor; the persistence layer needs it, and other code should use
	 * getInstance.
	 */
	@Deprecated
	public HOConfig()
	{
	}
	
	@Transient
	public boolean isConfigured()
	{
		// Short-circuits: when disabled it returns false without touching StoreGroup; otherwise it
		// needs a StoreGroup instance whose store id is non-null.
		return enabled && StoreGroup.getInstance() != null && StoreGroup.getInstance().getStoreId() != null;
	}

	@Column(name = "enabled")
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		this.enabled = value;
	}

	@Column(name = "server_location")
	public String getServerLocation()
	{
		return serverLocation;
	}

	public void setServerLocation(String value)
	{
		this.serverLocation = value;
		// Null, empty or slash-terminated values are kept as given; otherwise one slash is added,
		// so "host/path" becomes "host/path/".
		if(this.serverLocation != null && !serverLocation.isEmpty() && !serverLocation.endsWith("/"))
			serverLocation = serverLocation.concat("/");
	}

	@Column(name = "time_difference")
	public long getTimeDifference()
	{
		return timeDifference;
	}

	public void setTimeDifference(long value)
	{
		this.timeDifference = value;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_customer_update")
	public Date getLastCustomerUpdate()
	{
		return lastCustomerUpdate;
	}

	public void setLastCustomerUpdate(Date value)
	{
		this.lastCustomerUpdate = value;
	}

	/**
	 * The column is explicitly updatable, so changes made through the setter are written back on
	 * save.
	 */
	@Column(updatable = true, name = "sync_send_delay_ms")
	public int getSyncSendDelayMs()
	{
		return syncSendDelayMs;
	}

	public void setSyncSendDelayMs(int syncSendDelayMs)
	{
		this.syncSendDelayMs = syncSendDelayMs;
	}

	@Transient
	public Date getRelativeDate(long time)
	{
		// Adds the stored offset to the given time; with a time of 1000 and a difference of -200
		// the result is a Date at 800.
		return new Date(time + timeDifference);
	}

	@Override
	public void prepareForSave(SaveContext context)
	{	
		//Nothing to do
	}

	@Override
	public void save()
	{
		PersistenceManager.save(this);
	}

	@Override
	public void delete()
	{
		//Do nothing
	}

	@Override
	public boolean hasChanged()
	{
		// Change detection is left to PersistenceManager, so only real field changes mark the
		// settings as dirty.
		return PersistenceManager.hasChanged(this);
	}

	@Column(name = "menu_master_site")
	public boolean isMenuMasterSite()
	{
		return menuMasterSite;
	}

	public void setMenuMasterSite(boolean menuMasterSite)
	{
		this.menuMasterSite = menuMasterSite;
	}
	
	@Column(name = "multisite_customers")
	public boolean isMultisiteCustomers()
	{
		return multisiteCustomers;
	}

	public void setMultisiteCustomers(boolean value)
	{
		this.multisiteCustomers = value;
	}
	
	@Column(name = "ignore_prices_on_import")
	public boolean isIgnorePricesOnImport()
	{
		return ignorePricesOnImport;
	}

	public void setIgnorePricesOnImport(boolean ignorePricesOnImport)
	{
		this.ignorePricesOnImport = ignorePricesOnImport;
	}

	@Column(name = "max_ids_per_ver_msg")
	public int getMaxIdsPerVerMsg() 
	{
		return maxIdsPerVerMsg;
	}

	public void setMaxIdsPerVerMsg(int maxIdsPerVerMsg) 
	{
		this.maxIdsPerVerMsg = maxIdsPerVerMsg;
	}

	@Column(name = "ho_lite")
	public boolean isHoLite()
	{
		return hoLite;
	}

	public void setHoLite(boolean value)
	{
		this.hoLite = value;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_menu_import_time")
	public Date getLastMenuImportTime() {
		return lastMenuImportTime;
	}

	public void setLastMenuImportTime(Date value) {
		this.lastMenuImportTime = value;
	}
}
