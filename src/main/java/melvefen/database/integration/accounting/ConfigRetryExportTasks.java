/*
 * Persists one retry task per row in config_retry_export_tasks, holding its export type, trading
 * day, export date, last attempt date, retry count, success flag and failure reason. Hibernate
 * reads and writes the columns through the annotated getters, because the access type is property.
 * The two static finders build queries with the oquery builder from the shared Properties handles:
 * one lists unsuccessful tasks inside the configured retry window, the other fetches the task for
 * one trading day and type. save and hasChanged delegate to PersistenceManager, while
 * prepareForSave and delete have empty bodies.
 */
package melvefen.database.integration.accounting;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.misc.TradingDay;

import org.hibernate.annotations.AccessType;

@Entity()
@Table(name="config_retry_export_tasks")
@AccessType("property")
public class ConfigRetryExportTasks extends PersistentObject implements Saveable
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<AccountingRetryExportType> TYPE;
		public PropertiedObject.Property<TradingDay> TRADING_DAY;
		public PropertiedObject.Property<Date> EXPORT_DATE;
		public PropertiedObject.Property<Date>LAST_ATTEMPT;
		public PropertiedObject.Property<Integer>RETRY_COUNT;
		public PropertiedObject.Property<Boolean>RETRY_SUCCESS;
		public PropertiedObject.Property<String>FAILURE_REASON;
	}

	/**
	 * The single Props instance supplies the property handles used both to create the trading day
	 * reference and to build the finder queries.
	 */
	public static final ConfigRetryExportTasks.Props Properties = new ConfigRetryExportTasks.Props();
	
	private AccountingRetryExportType type;
	/**
	 * The trading day is held in a Reference made from the TRADING_DAY handle, so getTradingDay
	 * and setTradingDay go through Reference.get and set rather than a plain field.
	 */
	private Reference<TradingDay> tradingDay = createReference(ConfigRetryExportTasks.Properties.TRADING_DAY);
	private Date exportDate;
	private Date lastAttempt;
	/**
	 * Primitive fields give a new task a retry count of 0 and a success flag of false until they
	 * are set.
	 */
	private int retryCount;
	private String failureReason;
	private boolean retrySuccess;

	@Column(name = "type")
	@Enumerated(EnumType.STRING)
	public AccountingRetryExportType getType() 
	{
		return type;
	}
	
	public void setType(AccountingRetryExportType type) 
	{
		this.type = type;
	}
	
	/**
	 * TemporalType.DATE keeps only the date part, so any time of day set here is not stored.
	 */
	@Column(name = "last_attempt")
	@Temporal(TemporalType.DATE)
	public Date getLastAttempt() 
	{
		return lastAttempt;
	}
	
	public void setLastAttempt(Date lastAttempt) 
	{
		this.lastAttempt = lastAttempt;
	}
	
	@Column(name = "retry_count")
	public int getRetryCount() 
	{
		return retryCount;
	}
	
	public void setRetryCount(int retryCount) 
	{
		this.retryCount = retryCount;
	}
	

	
	@Column(name = "failure_reason")
	public String getFailureReason()
	{
		return failureReason;
	}

	public void setFailureReason(String failureReason)
	{
		this.failureReason = failureReason;
	}
	

	@Override
	public void prepareForSave(SaveContext context) {}

	@Override
	public void save() 
	{
		PersistenceManager.save(this);
	}

	@Override
	public void delete() {}

	@Override
	public boolean hasChanged() 
	{
		return PersistenceManager.hasChanged(this);
	}

	@ManyToOne
	@JoinColumn(name = "FK_finance_trading_day")
	public TradingDay getTradingDay()
	{
		return tradingDay.get();
	}

	public void setTradingDay(TradingDay newTradingDay)
	{
		tradingDay.set(newTradingDay);
	}
	
	@Column(name = "retry_success")
	public boolean getRetrySuccess()
	{
		return retrySuccess;
	}

	public void setRetrySuccess(boolean success)
	{
		retrySuccess = success;
	}
	
	/**
	 * Selects tasks whose retry_success is false and whose export_date is on or after the date
	 * returned by DateTimeUtils.getDaysBefore for the configured retry days. The comparison uses
	 * SQLDateType.DATE, which matches the date-only export_date column.
	 */
	public static List<ConfigRetryExportTasks> getFailedRetryExportTasksListWithinRetryDays() 
	{
		int retryDays = AccountingIntegrationConfig.getInstance().getRetryDays();
		List<ConfigRetryExportTasks> failedConfigRetryExportTasks = PersistenceManager.getObjectList(ConfigRetryExportTasks.class, Query.select(ConfigRetryExportTasks.class).equals(Properties.RETRY_SUCCESS,Boolean.FALSE).greaterThanOrEqual(Properties.EXPORT_DATE,DateTimeUtils.getDaysBefore(retryDays),SQLDateType.DATE).toString());
		return failedConfigRetryExportTasks;
	}
	
	/**
	 * Despite the name, this returns a single task matching both type and trading day, because it
	 * uses getObject rather than getObjectList.
	 */
	public static ConfigRetryExportTasks getRetryExportTasksListByTradingDaysAndType(TradingDay tradingDay, AccountingRetryExportType type) 
	{
		ConfigRetryExportTasks retryExportTasks = PersistenceManager.getObject(ConfigRetryExportTasks.class,Query.select(ConfigRetryExportTasks.class).equals(Properties.TYPE,type).equals(Properties.TRADING_DAY, tradingDay).toString());
		return retryExportTasks;		
	}
	
	@Column(name = "export_date")
	@Temporal(TemporalType.DATE)
	public Date getExportDate()
	{
		return exportDate;
	}

	public void setExportDate(Date exportDate)
	{
		this.exportDate = exportDate;
	}
}
