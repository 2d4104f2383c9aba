/*
 * Holds one terminal's failover configuration as a persisted entity: master host and port, a
 * sequence number, slave and acting-master flags, a system state, and a failover start time. The
 * public constructor accepts only a non-null terminal of one specific type, and marks the setup as
 * a slave that is not acting master. startFailover encrypts the current time in milliseconds into
 * the stored failover_date string and saves at once. getActualFailoverDate reverses that,
 * decrypting and parsing the string into a Date that it then caches. endFailover only clears the
 * stored string, so a later save() is needed to persist it.
 */
package melvefen.database.failover;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.Terminal;
import melvefen.encryption.BlowfishEasy;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "config_failover")
public class FailoverSetup extends PersistentObject implements Saveable {

	public static class Props extends PersistentObject.Props {
		public Property<Terminal> TERMINAL;

		public Property SLAVE;

		public Property<String> MASTER_HOST;

		public Property MASTER_PORT;

		public Property ACTING_MASTER;

		public Property SEQUENCE;

		public Property<SystemState> SYSTEM_STATE;

		public Property<String> FAILOVER_DATE;

		public DerivedProperty<Date> ACTUAL_FAILOVER_DATE = new DerivedProperty<Date>(FailoverSetup.class,
				"actualFailoverDate");
	}

	public static final FailoverSetup.Props Properties = new FailoverSetup.Props();
	
    private boolean actingMaster = false;
    private String masterHost;
    private int masterPort;
    private int sequence;
    private boolean slave;
    /**
     * Initialised from the static Properties, which class initialisation creates before any
     * instance field runs.
     */
    private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
    private SystemState systemState = SystemState.ACTIVE_STATE;
    private String failoverDate;
    private Date actualFailoverDate;
    
    public FailoverSetup() {    	
	}
	
	public FailoverSetup(Terminal theTerminal) {
		if (theTerminal == null) {
			throw new IllegalArgumentException("Cannot have a null terminal for a Failover");
		}
		// The type is compared by exact, case-sensitive string equality; a terminal whose type is
		// null also fails this check and throws.
		if (!"ServerMate".equals(theTerminal.getTerminalType())) {
			throw new IllegalArgumentException("Cannot set a non-servermate terminal for a failover setup");
		}
		setTerminal(theTerminal);
		slave = true;
		actingMaster = false;
	}

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_config_terminal", referencedColumnName = "id")
	public Terminal getTerminal() {
		return terminal.get();
	}
    
    @SuppressWarnings("unused")
	protected void setTerminal(Terminal value) {
    	this.terminal.set(value);
    }
    
	/** 
	 * @return the masterHost
	 */
    @Column(name = "master_host")
	public String getMasterHost() {
		return masterHost;
	}

	/** 
	 * @param value the masterHost to set
	 */
	public void setMasterHost(String value) {
		this.masterHost = value;
	}

	/** 
	 * @return the masterPort
	 */
	@Column(name = "master_port")
	public int getMasterPort() {
		return masterPort;
	}

	/** 
	 * @param value the masterPort to set
	 */
	public void setMasterPort(int value) {
		this.masterPort = value;
	}

	/** 
	 * @return the sequence
	 */
	@Column(name = "sequence")
	public int getSequence() {
		return sequence;
	}

	/** 
	 * @param value the sequence to set
	 */
	public void setSequence(int value) {
		this.sequence = value;
	}

	/** 
	 * @return the slave
	 */
	@Column(name = "is_slave")
	@Basic(optional = false)
	public boolean isSlave() {
		return slave;
	}
	
	/** 
	 * @param value the slave to set
	 */
	public void setSlave(boolean value) {
		this.slave = value;
	}

	/** 
	 * @return the actingMaster
	 */
	@Column(name = "acting_master")
	@Basic(optional = false)
	public boolean isActingMaster() {
		return actingMaster;
	}

	/** 
	 * @param value the actingMaster to set
	 */
	public void setActingMaster(boolean value) {
		this.actingMaster = value;
	}

    /** 
	 * @return the systemState
	 */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
	public SystemState getSystemState() {
		return systemState;
	}
	/** 
	 * @param value the systemState to set
	 */
	public void setSystemState(SystemState value) {
		this.systemState = value;
	}

	/** 
	 * @return the failoverDate
	 */
	@Column(name = "failover_date")
	protected String getFailoverDate() {
		return failoverDate;
	}
    
	/** 
	 * @param value the failoverDate to set
	 */
	@SuppressWarnings("unused")
	protected void setFailoverDate(String value) {
		this.failoverDate = value;
	}
	
	/**
	 * @return the actualFailoverDate
	 */
	@Transient
	public Date getActualFailoverDate() {
		// Decoding runs only while no Date is cached and an encrypted string is stored; otherwise
		// the cached value or null is returned directly.
		if (actualFailoverDate == null) {
			if (failoverDate == null) {
				return null;
			}
			
	        BlowfishEasy bd = new BlowfishEasy("Failover");
	        try {
	        	// Reverses startFailover: a stored string that decrypts to "1000" yields new
	        	// Date(1000), one second after the epoch.
	        	long millis = Long.parseLong(bd.decryptString(failoverDate));
	        	actualFailoverDate = new Date(millis);
	        } catch (NumberFormatException ex) {
	        	MelveFen.LOG.error("Cannot decrypt to long ", ex);
	        }
		}
		return actualFailoverDate;
	}
	
	/**
	 * @param date the actualFailoverDate to set
	 */
	protected void setActualFailoverDate(Date date) {
		this.actualFailoverDate = date;
	}
	
	public void startFailover() {
	    BlowfishEasy bd = new BlowfishEasy("Failover");
	    // The millisecond count is turned into decimal text and then encrypted, and save() runs
	    // immediately, so the start time is persisted without a separate call.
	    setFailoverDate(bd.encryptString(Long.toString(System.currentTimeMillis())));
	    save();
	}
	
	public void endFailover() {
		// Only the encrypted string is cleared and nothing is saved; callers must call save() to
		// persist the end of the failover.
		setFailoverDate(null);		
	}
	
	@Override
	public void prepareForSave(SaveContext context) {
	
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
	}
	
	@Override
	public void delete() {
		PersistenceManager.delete(this);
	}

	@Override
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}
}
