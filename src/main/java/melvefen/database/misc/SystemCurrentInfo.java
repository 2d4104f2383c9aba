/*
 * Holds the single system_current_info row: revision counters, the current trading day, version
 * and external ids. The row is reached through a cached reference that refreshReference reloads.
 * The static revision helpers bypass the loaded object and read and bump counter columns with
 * direct SQL, so the cached copy keeps the values from its last load, and needsUpdate detects the
 * gap by comparing that copy's modification count with the live column.
 */
package melvefen.database.misc;

import au.com.melvefen.MelveFenLog;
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
import javax.persistence.ColumnResult;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.SqlResultSetMappings;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.queries.misc.SystemCurrentInfoQueries;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "system_current_info")
@AccessType("property")
@SqlResultSetMappings({
    @SqlResultSetMapping(
         name = "RowResult",
         columns = { @ColumnResult(name = "name"),
                     @ColumnResult(name = "value") })
})
public class SystemCurrentInfo extends PersistentObject implements Saveable {
	
    // Counters at or above this value are reset instead of incremented by updateRevisionProperty.
    private static final int REVISION_WRAP_LIMIT = 1000000;

    public static class Props extends PersistentObject.Props
    {
        public Props()
        {
        }
        public PropertiedObject.Property DATABASE_REVISION;
        public PropertiedObject.Property MODIFICATION_COUNT;
        public PropertiedObject.Property<TradingDay> CURRENT_TRADING_DAY;
        public PropertiedObject.Property<String> CURRENT_VERSION;
        public PropertiedObject.Property<Date> UPDATED;
        public PropertiedObject.Property MENU_REVISION;
        public PropertiedObject.Property TABLES_REVISION;
        public PropertiedObject.Property<Long> UPDATEMATE_ID;
        public PropertiedObject.Property<Long> REDBACK_ID;
        public PropertiedObject.Property NAG_FOR_EMAIL;
    }

    public static final Props Properties = new Props();

    // Caches the result of selecting the row locally; refreshReference is the path that swaps in a
    // freshly loaded copy.
    private static Reference<SystemCurrentInfo> instance
        = new LocalCachedReference<SystemCurrentInfo>(
            new QueryReference<SystemCurrentInfo>(SystemCurrentInfo.class, 
                    Query.select(SystemCurrentInfo.class)));

    public static SystemCurrentInfo getInstance()
    {
        return (SystemCurrentInfo) instance.get();
    }

    public static void refreshReference()
    {
        // Reacquires the cached object from the database and stores the result back in the
        // reference, so later getInstance calls see current column values.
        instance.set((SystemCurrentInfo) PersistenceManager.reacquire(instance.get()));
    }

	private int databaseRevision;
	private int modificationCount;
	// Holds the trading day through a reference built from its property, so get and set go through
	// that reference rather than a plain field.
	private Reference<TradingDay> currentTradingDay
		= createReference(SystemCurrentInfo.Properties.CURRENT_TRADING_DAY);
	private String currentVersion;
	private Date updated;
	private int menuRevision;
    private int tablesRevision;
    private long updatemateId;
    private long redbackId;
    private boolean nagForEmail;
	

	@Column(name = "Database_Revision")
	public int getDatabaseRevision() {
		return this.databaseRevision;
	}

	@ManyToOne
	@JoinColumn(name = "FK_finance_trading_day")
	public TradingDay getCurrentTradingDay() {
		return this.currentTradingDay.get();
	}
	
	@Column(name = "current_version")
	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	@Column(name = "updated")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	// True when the modification count loaded with this object differs from the value now in the
	// database, as happens after setUpdate has run since this object was loaded.
	public boolean needsUpdate() { // There is a modification on the 
								   // database then the modification counts
								   // local and remote are not the same
		return modificationCount != getDatabaseModCount();
	}
	
	public static int getDatabaseModCount()
	{
		return getIntProperty(Properties.MODIFICATION_COUNT);
	}
	
	public static int getMenuRevisionCount()
	{
		return getIntProperty(Properties.MENU_REVISION);
	}
	
	public static int getTablesRevisionCount()
	{
	    return getIntProperty(Properties.TABLES_REVISION);
	}
	
   // Selects the single column for the property and unboxes the first cell of the first row as an
   // Integer; the table must hold at least one row and the column must come back as an Integer.
   private static int getIntProperty(PropertiedObject.Property property)
   {
        String sql = Query.select(property).toString();
        Object[][] rs = PersistenceManager.getPersistenceDelegate().executeQuery(sql, null);
        Integer count = (Integer) rs[0][0];
        return count;
    }

	// Bumps the modification count so needsUpdate reports true for copies loaded earlier, then
	// logs the reason.
	public static void setUpdate(String reason) {
	   updateRevisionProperty(Properties.MODIFICATION_COUNT);
        MelveFenLog.LOG.info("Caching update was caused by " + reason);
	}
	
   // Bumps the menu revision and then the general modification count, so menu changes also mark
   // loaded copies stale.
   public static void setMenuUpdate(String reason) {
       updateRevisionProperty(Properties.MENU_REVISION);
        MelveFenLog.LOG.info("Menu update was caused by " + reason);
        setUpdate("Menu Update");
    }
    
    // Same as setMenuUpdate, but for the tables revision.
    public static void setTablesUpdate(String reason) {
        updateRevisionProperty(Properties.TABLES_REVISION);
        MelveFenLog.LOG.info("Tables update was caused by " + reason);
        setUpdate("Menu Update");
    }
	
    // Reads the current value and then runs one of two SQL statements on the property's column: at
    // 999,999 it increments to 1,000,000, and the next call sees a value at the limit and resets
    // instead. The read and the update are separate statements.
    private static void updateRevisionProperty(PropertiedObject.Property property)
    {
        String columnName = PersistenceManager.getPersistenceMetaData().getPropertyColumn(property);
        String sql;
        if (getIntProperty(property) >= REVISION_WRAP_LIMIT)
        {
            sql = SystemCurrentInfoQueries.getResetModCount(columnName);       
        }
        else
        {
            sql = SystemCurrentInfoQueries.getIncrementModCount(columnName);
        }
        PersistenceManager.getPersistenceDelegate().executeUpdate(sql, new Object[]{ });
   }

	@Override
	public void save() {
		PersistenceManager.save(this);
	}
    
	@Override
	public boolean hasChanged() {
		 return PersistenceManager.hasChanged(this);		
	}
	
	// Deleting is a silent no-op for this row.
	@Override
	public void delete() {
		//No-op
	}

	@Override
	public void prepareForSave(SaveContext context) { }

	protected void setDatabaseRevision(int revisionNum) {
		this.databaseRevision = revisionNum;
	}

	protected void setCurrentTradingDay(TradingDay tradingDay) {
		this.currentTradingDay.set(tradingDay);
	}
	
	// Loaded copy of the counter that needsUpdate compares with the live database value.
	@Column(name = "last_modification")
	protected int getModificationCount() {
		return modificationCount;
	}

	protected void setModificationCount(int modCount) {
		this.modificationCount = modCount;
	}

    @Column(name = "menu_revision")
    protected int getMenuRevision() {
        return menuRevision;
    }

    protected void setMenuRevision(int menuRevision) {
        this.menuRevision = menuRevision;
    }

    @Column(name = "tables_revision")
    protected int getTablesRevision() {
        return tablesRevision;
    }

    protected void setTablesRevision(int tablesRevision) {
        this.tablesRevision = tablesRevision;
    }

    @Column(name = "updatemate_id")
    public long getUpdatemateId()
    {
        return updatemateId;
    }

    public void setUpdatemateId(long updatemateId)
    {
        this.updatemateId = updatemateId;
    }

    @Column(name = "redback_id")
    public long getRedbackId()
    {
        return redbackId;
    }

    public void setRedbackId(long redbackId)
    {
        this.redbackId = redbackId;
    }

    @Column(name = "nag_for_email")
    public boolean isNagForEmail()
    {
        return nagForEmail;
    }

    public void setNagForEmail(boolean nagForEmail)
    {
        this.nagForEmail = nagForEmail;
    }
}
