/*
 * Persists one record per docket sent to a KTS printer. It holds creation and change times, an id,
 * a KTSDocketState and several integer timing counters, and links to the printer, the sales docket
 * and that docket's sales account. Hibernate reads and writes it through the annotated getters and
 * setters, so each column needs a matching pair. save stamps modified and hands the object to
 * PersistenceManager. KTSDocketDataSummary queries this table, averaging TIME_LIVE and TIME_HOLD
 * for rows in the Bump state within a CREATED range.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.sales.Account;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="sales_kts_docket_data")
@AccessType("property")
public class KTSDocketData extends PersistentObject implements Saveable
{		
	/**
	 * Property descriptors, one per persisted value, used to build queries such as those in
	 * KTSDocketDataSummary without writing column names by hand.
	 */
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<java.util.Date> CREATED;
		public PropertiedObject.Property<java.util.Date> MODIFIED;
		public PropertiedObject.Property                 KTS_ID;
		public PropertiedObject.Property                 INITIAL_TIME;
		public PropertiedObject.Property                 WENT_LIVE;
		public PropertiedObject.Property                 WENT_HOLD;
		public PropertiedObject.Property                 WENT_BUMP;
		public PropertiedObject.Property                 TIME_LIVE;
		public PropertiedObject.Property                 TIME_HOLD;
		public PropertiedObject.Property<KTSDocketState> STATE;
		public PropertiedObject.Property<KTSDocketPrinter>      PRINTER;
		public PropertiedObject.Property<SalesAccountDocket> SALES_ACCOUNT_DOCKET;
		public PropertiedObject.Property<Account> SALES_ACCOUNT;		
	}
	
	public static final Props Properties = new Props();
	
	private java.util.Date created;
	private java.util.Date modified;
	private int ktsId;
	private int initialTime;
	private int wentLive;
	private int wentHold;
	private int wentBump;
	private int timeLive;
	private int timeHold;
	private KTSDocketState state;

	/**
	 * The references are built from the static Properties, which is set when the class loads, so
	 * it is ready before any instance exists.
	 */
	private Reference<KTSDocketPrinter>      printer             = createReference(Properties.PRINTER);
	private Reference<SalesAccountDocket> salesAccountDocket = createReference(Properties.SALES_ACCOUNT_DOCKET);
	private Reference<Account> salesAccount = createReference(Properties.SALES_ACCOUNT);

	public KTSDocketData()
	{
		;
	}

	/**
	 * The sales account is copied from the docket at construction. A null docket leaves both the
	 * docket link and the account link empty. Both timestamps start at the current time.
	 */
	public KTSDocketData(KTSDocketPrinter printer, SalesAccountDocket salesDocket)
	{
		this.setPrinter(printer);
		this.setSalesAccountDocket(salesDocket);
		if (salesDocket!= null)
			this.setSalesAccount(salesDocket.getSalesAccount());
		this.created  = new Date();
		this.modified = new Date();
	}
	
	@Column(name="created")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreated()
	{
		return this.created;
	}

	public void setCreated(Date newCreated)
	{
		this.created = newCreated;
		return;
	}

	@Column(name="modified")
	@Temporal(TemporalType.TIMESTAMP)
	public java.util.Date getModified()
	{
		return this.modified;
	}

	/**
	 * Protected because save sets modified itself on each call.
	 */
	protected void setModified(java.util.Date value)
	{
		this.modified = value;
	}

	@Column(name="kts_id")
	public int getKtsId()
	{
		return this.ktsId;
	}

	public void setKtsId(int newKtsId)
	{
		this.ktsId = newKtsId;
		return;
	}

	@Column(name="initial_time")
	public int getInitialTime()
	{
		return this.initialTime;
	}

	public void setInitialTime(int value)
	{
		this.initialTime = value;
		return;
	}
	
	@Column(name="went_live")
	public int getWentLive()
	{
		return this.wentLive;
	}

	public void setWentLive(int newWentLive)
	{
		this.wentLive = newWentLive;
		return;
	}

	@Column(name="went_hold")
	public int getWentHold()
	{
		return this.wentHold;
	}

	public void setWentHold(int newWentHold)
	{
		this.wentHold = newWentHold;
		return;
	}

	@Column(name="went_bump")
	public int getWentBump()
	{
		return this.wentBump;
	}

	public void setWentBump(int newWentBump)
	{
		this.wentBump = newWentBump;
		return;
	}

	@Column(name="time_live")
	public int getTimeLive()
	{
		return this.timeLive;
	}

	public void setTimeLive(int newTimeLive)
	{
		this.timeLive = newTimeLive;
		return;
	}

	@Column(name="time_hold")
	public int getTimeHold()
	{
		return this.timeHold;
	}

	public void setTimeHold(int newTimeHold)
	{
		this.timeHold = newTimeHold;
		return;
	}
	
	/**
	 * Stored by constant name, so renaming a KTSDocketState constant would no longer match
	 * existing rows.
	 */
	@Column(name="state")
	@Enumerated(EnumType.STRING)
	public KTSDocketState getState()
	{
		return this.state;
	}
	
	public void setState(KTSDocketState newState)
	{
		this.state = newState;
		return;
	}
	
	/**
	 * Lazy, so the printer row behind fk_config_physical_printer is loaded only when first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="fk_config_physical_printer")
	public KTSDocketPrinter getPrinter()
	{
		return this.printer.get();
	}

	public void setPrinter(KTSDocketPrinter newPrinter)
	{
		this.printer.set(newPrinter);
		return;
	}

	/**
	 * Transient, so neither the docket nor the account is mapped to a column of this table through
	 * these getters.
	 */
	@Transient
	public SalesAccountDocket getSalesAccountDocket()
	{
		return this.salesAccountDocket.get();
	}

	public void setSalesAccountDocket(SalesAccountDocket newDocket)
	{
		this.salesAccountDocket.set(newDocket);
		return;
	}

	@Transient
	public Account getSalesAccount()
	{
		return this.salesAccount.get();
	}

	public void setSalesAccount(Account newSalesAccount)
	{
		this.salesAccount.set(newSalesAccount);
		return;
	}


	@Override
	public void prepareForSave(SaveContext context)
	{
		return;
	}

	/**
	 * modified is refreshed before PersistenceManager.save, so the stored row carries the time of
	 * this save.
	 */
	@Override
	public void save()
	{
		if (this.salesAccount == null)
			throw new IllegalStateException("No Sales Account has been linked to the KTS Docket Data!");
		this.modified = new java.util.Date();
		PersistenceManager.save(this);
		return;
	}
	
	@Override
	public void delete()
	{
		PersistenceManager.delete(this);
		return;
	}
	
	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

}
