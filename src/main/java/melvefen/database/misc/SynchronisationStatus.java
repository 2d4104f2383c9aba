/*
 * Records the status last reported by a master (software version, sync queue length, message time
 * and last menu import), stored as one row of system_synchronisation_status.
 * getSynchronisationStatus loads that row, save refuses to add a second one, and getStatus turns
 * the message age and queue length into a GOOD, OK or BAD rating.
 */
package melvefen.database.misc;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "system_synchronisation_status")
@AccessType("property")
public class SynchronisationStatus extends PersistentObject 
									implements Saveable 
{
	
    public static class Props extends PersistentObject.Props
    {
        public Props()
        {
        }
        public PropertiedObject.Property SOFTWARE_VERSION;
        public PropertiedObject.Property SYNC_QUEUE_LENGTH;
        public PropertiedObject.Property MESSAGE_TIME;
        public PropertiedObject.Property LAST_MENU_IMPORT_FILENAME;
        public PropertiedObject.Property LAST_MENU_IMPORT_DATE_TIME;
        /**
         * Names the status property, which getStatus computes rather than reading from a column.
         */
        public PersistentObject.DerivedProperty STATUS = new PersistentObject.DerivedProperty(SynchronisationStatus.class, "status");
    }
    public static final Props Properties = new Props();    

	/**
	 * Health rating produced by getStatus, from best to worst.
	 */
	public static enum Status {GOOD, OK, BAD};
	
	/** The version of the software currently in operation. */
	private String softwareVersion;
	/** The length of the synchronisation queue */
	private int syncQueueLength;
	/** The time according to the master sending this status */
	private Date messageTime;
	/** The file name of the last imported menu */
	private String lastMenuImportFileName;
	/** The date time when the last menu was imported */
	private Date lastMenuImportDateTime;
	
	/** The time this synchronisation status was received. */
	private Date timeReceived;

	@Column(name = "software_version")
	public String getSoftwareVersion()
	{
		return softwareVersion;
	}
	
	public void setSoftwareVersion(String version)
	{
		this.softwareVersion = version;
	}
	
	@Column(name = "sync_queue_length")
	public int getSyncQueueLength()
	{
		return syncQueueLength;
	}
	
	public void setSyncQueueLength(int length)
	{
		this.syncQueueLength = length;
	}
	
	@Column(name = "message_time")
	@Temporal(TemporalType.TIMESTAMP)	
	public Date getMessageTime()
	{
		return messageTime;
	}
	
	public void setMessageTime(Date time)
	{
		this.messageTime = time;
	}
	
	@Column(name = "last_menu_import_file_name")
	public String getLastMenuImportFileName()
	{
		return lastMenuImportFileName;
	}
	
	public void setLastMenuImportFileName(String lastMenuImportFileName)
	{
		this.lastMenuImportFileName = lastMenuImportFileName;
	}
	
	@Column(name = "last_menu_import_date_time")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getLastMenuImportDateTime()
	{
		return lastMenuImportDateTime;
	}
	
	public void setLastMenuImportDateTime(Date lastMenuImportDateTime)
	{
		this.lastMenuImportDateTime = lastMenuImportDateTime;
	}
	
    protected void setTimeReceived(Date timeReceived)
    {
        this.timeReceived = timeReceived;
    }
    
    /**
     * Maps to a column literally named timeReceived, unlike the snake_case names of the other
     * columns.
     */
    @Column(name= "timeReceived")
    @Temporal(TemporalType.TIMESTAMP)
    public Date getTimeReceived()
    {
        return this.timeReceived;
    }
	
	@Override
	public void delete() {
		// Deleting is refused, since the row is meant to be the only one.
		throw new UnsupportedOperationException("Cannot delete sync status, is a singleton");
	}
	
	@Override
	public boolean hasChanged() {
		 return PersistenceManager.hasChanged(this);
	}

	@Override
	public void save() {
		
		// A new object may be saved only while no row exists yet; once one is stored, updates must
		// go through the loaded instance.
		if (!isPersistent() && getSynchronisationStatus() != null) {
			throw new IllegalStateException("Cannot save new synchronisation status object, should be singleton");
		}
		
		PersistenceManager.save(this);
		
	}

	@Override
	public void prepareForSave(SaveContext context) { }
	
	/**
	 * Rates by the gap between now and the message time, taken as absolute so a clock ahead or
	 * behind counts the same. GOOD needs a gap under one hour (3,600,000 ms) and a queue under
	 * 5000; otherwise a gap under 24 hours (86,400,000 ms) gives OK, else BAD. A message 30
	 * minutes old with 6000 queued items is OK; one two days old is BAD whatever the queue. A
	 * message time must be set before calling.
	 */
	@Transient
	public Status getStatus()
	{
		// If the time read was more than 1 hours ago then warn
		final int GOOD_TIME_THRESHOLD = 1000 * 60 * 60;
		// If the time read was more than 24 hours ago then give an error
		final int OK_TIME_THRESHOLD = 1000 * 60 * 60 * 24;
		// If there are over 5000 items to synchronise then warn
		final int GOOD_LENGTH_THRESHOLD = 5000;
		
		long timeDiff = Math.abs((new Date()).getTime() - getMessageTime().getTime());
		
		if ((timeDiff < GOOD_TIME_THRESHOLD) && (getSyncQueueLength() < GOOD_LENGTH_THRESHOLD))
			return Status.GOOD;
		else if (timeDiff < OK_TIME_THRESHOLD)
			return Status.OK;
		else
			return Status.BAD;
	}
	
	@Transient
	public static SynchronisationStatus getSynchronisationStatus() {

		// Fetches at most one row; save treats a null result as no row stored yet.
		return (SynchronisationStatus)PersistenceManager.getObject(SynchronisationStatus.class, 
				Query.select(SynchronisationStatus.class).limit(1).toString(), null);
		
	}
	
}
