/*
 * Holds the single row of store-level settings, mapped accessor by accessor onto the
 * config_storegroup_property table and reached through getInstance rather than by construction.
 * Callers read and change fields through the accessors and persist them with save, which accepts
 * only the instance already loaded from the database. The two month fields are held internally as
 * day/month/year text and converted to and from Date at the accessors. isSet reports whether the
 * store is configured, and getExistingOutputDir turns the configured output folder into a
 * directory that exists on disk, falling back when it cannot be made.
 */
package melvefen.database.misc;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.SingletonReference;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;

import org.hibernate.annotations.AccessType;

@SuppressWarnings("serial")
@Entity
@Table(name = "config_storegroup_property")
@AccessType("property")
@DBMapping(DBMapping.Mapping.Row)
public class StoreGroup extends PersistentObject implements Saveable {

	/**
	 * Computed as 10^15 cast to long and then doubled, giving 2,000,000,000,000,000.
	 */
	public static final Long HO_STARTING_ID = (long) Math.pow(10, 15) * 2;

	/**
	 * Property handles named after this entity's persisted fields; the shared Properties instance
	 * below exposes them.
	 */
	public static class Props extends PersistentObject.Props {

        public Props() { }		

		public PropertiedObject.Property APP_SERVER;
		public PropertiedObject.Property STORE_NUMBER;
		public PropertiedObject.Property STORE_NAME;
		public PropertiedObject.Property EMAIL_ADDRESS;
        public PropertiedObject.Property OUTPUT_DIR;
        public PropertiedObject.Property MONTH_TO_TRANSMIT;
        public PropertiedObject.Property MONTH_LAST_EXPORT;
        public PropertiedObject.Property MONTH_REPORT_STATUS;
        public PropertiedObject.Property SYNC_COUNTER;
	}
	
	public static final Props Properties = new Props();
	
	/**
	 * Resolves to the one stored StoreGroup; getInstance casts what it returns.
	 */
	private static Reference<StoreGroup> instance
		= new SingletonReference<StoreGroup>(StoreGroup.class);
	
    private String appServer;
	private String storeNumber;
	private String storeName;
	private String emailAddress;
	private String outputDir;
	private String monthToTransmit;
	private String monthLastExport;
	private String monthReportStatus;
	private int syncCounter;
	
	@Column(name = "app_server")
	public String getAppServer()
	{
		return appServer;
	}
	
	public void setAppServer(String appSrv)
	{
		appServer = appSrv;
	}
	
	@Column(name = "email_address")
	public String getEmailAddress()
	{
		return emailAddress;
	}
	
	public void setEmailAddress(String email)
	{
		emailAddress = email;
	}
	
	@Column(name = "output_dir")
	public String getOutputDir()
	{
		return outputDir;
	}
	
	public void setOutputDir(String outDir)
	{
	    outputDir = outDir;
	}
		
	@Column(name = "store_name")
	public String getStoreName()
	{
		return storeName;
	}
	
	public void setStoreName(String name)
	{
		storeName = name;
	}
	
	@Column(name = "store_number")
	public String getStoreNumber()
	{
		return storeNumber;
	}
	
	public void setStoreNumber(String number)
	{
		storeNumber = number;
	}
		
	/**
	 * Stores the date as dd/MM/yyyy text, so any time of day is dropped; null clears the field.
	 */
	public void setMonthToTransmit(Date month)
    {
	    if (month == null)
	        monthToTransmit = null;
        else
	    {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            monthToTransmit = df.format(month);
	    }
    }
	
    /**
     * Parses the stored text back with the same pattern, so the result is midnight of the stored
     * day in the default time zone; text that does not parse is logged as a warning and read as
     * null.
     */
    @Column(name = "month_to_transmit")
    @Temporal(TemporalType.DATE)
    public Date getMonthToTransmit() 
    {
        if (monthToTransmit == null)
            return null;
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            return df.parse(monthToTransmit);
        }
        catch (ParseException ex)
        {
            MelveFen.LOG.warn(ex);
            return null;
        }
    }
    
    /**
     * Same day/month/year text storage as setMonthToTransmit, with the time of day dropped.
     */
    public void setMonthLastExport(Date month)
    {
        if (month == null)
            monthLastExport = null;
        else
        {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            monthLastExport = df.format(month);
        }
    }
    
    /**
     * Reverses setMonthLastExport; unparseable text is logged and returned as null.
     */
    @Column(name = "month_last_export")
    @Temporal(TemporalType.DATE)
    public Date getMonthLastExport() 
    {
        if (monthLastExport == null)
            return null;
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try
        {
            return df.parse(monthLastExport);
        }
        catch (ParseException ex)
        {
            MelveFen.LOG.warn(ex);
            return null;
        }
    }
    
    @Column(name = "month_report_status")
    public String getMonthReportStatus()
    {
        return monthReportStatus;
    }

    public void setMonthReportStatus(String reportStatus)
    {
        this.monthReportStatus = reportStatus;
    }
    
    @Column(name = "sync_counter")
    public int getSyncCounter()
    {
        return syncCounter;
    }
    
    public void setSyncCounter(int counter)
    {
        this.syncCounter = counter;
    }
	
	/**
	 * True only when the app server and store number are both non-blank and, outside debug mode,
	 * the store is not the fixed number and name pair that isTestingData recognises.
	 */
	@Transient
	public boolean isSet()
	{
            return appServer != null && !appServer.trim().isEmpty()
                            && storeNumber != null && !storeNumber.trim().isEmpty()
                            && ((Config.isDebuging()) || !isTestingData());
	}

    /**
     * Matches only when both the store number and the store name equal the literals exactly; a
     * null in either field gives false.
     */
    @Transient
    private boolean isTestingData()
    {
        return storeNumber != null && storeNumber.equals("200207") &&
               storeName   != null && storeName.equals("Sample Store Northside");
    }
    
	public static StoreGroup getInstance()
	{
		return (StoreGroup) instance.get();
	}

	/**
	 * Only an instance loaded from the database may be saved; a freshly constructed one is
	 * rejected, so this method never inserts a second row.
	 */
	@Override
	public void save() 
	{
		if (isPersistent()) {
			PersistenceManager.save(this);
		} else {
			throw new IllegalStateException("StoreGroup is a Singleton so a new instance must not be created.");
		}
	}

	@Override
	public void prepareForSave(SaveContext context) { }

	@Override
	public void delete() 
	{
		// Deleting the singleton row is refused outright.
		throw new UnsupportedOperationException("Not supported for a singleton.");
	}
	
	@Override
	public boolean hasChanged() {
		 return PersistenceManager.hasChanged(this);
	}
	
	/**
	 * Resolves the output folder in steps: a null or blank setting becomes Out, one trailing slash
	 * or backslash is cut (C:\exports\ becomes C:\exports), and the folder is created if absent.
	 * If creation fails it retries with Out in the working directory, and if that also fails it
	 * returns an empty string, so callers must handle an empty result.
	 */
	public static String getExistingOutputDir()
	{
	    String outputDir = StoreGroup.getInstance().getOutputDir();
	    if (outputDir == null || outputDir.trim().isEmpty())
	        outputDir = "Out";
	    if (outputDir.endsWith("\\") || outputDir.endsWith("/"))
            outputDir = outputDir.substring(0, outputDir.length()-1);
	    
        File dir = new File(outputDir);
        if (!dir.exists())
        {
            if (!dir.mkdirs())
            {
                MelveFen.LOG.info("Cannot create the directory " + outputDir + ".");
                outputDir = "Out";
                dir = new File(outputDir);
                if (!dir.exists())
                {
                    if (!dir.mkdirs())
                    {
                        MelveFen.LOG.warn("Unable to create the directory " + outputDir + ".");
                        outputDir = "";
                    }
                }
            }
        }
        return outputDir;
	}
}
