/*
 * Persists the export record for one trading day's scandata: the trading day it belongs to,
 * whether it has been exported, the file name and its list of scandata entries. It is a
 * property-access entity on the config_scandata_tradingday table, and its save, delete and change
 * checks all go through PersistenceManager.
 */
package melvefen.integration.liquorfile.scandata;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.misc.TradingDay;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_scandata_tradingday")
@AccessType("property")
public class ScandataTradingDayExport extends PersistentObject implements Saveable
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property TRADING_DAY;
		public PropertiedObject.Property EXPORTED;
		public PropertiedObject.Property FILENAME;
		public PropertiedObject.Property SCANDATA_ENTRIES;
	}

	/**
	 * The reference and the entry list are created from the static Properties descriptors, which
	 * tie each field to its property.
	 */
	private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	private boolean exported;
	private String filename;
	/**
	 * The entries are held in a persistence-managed list rather than a mapped column, which is why
	 * their getter is marked transient.
	 */
	private PersistentWriteableList<PersistentScandata> scandataEntries = (PersistentWriteableList) createList(Properties.SCANDATA_ENTRIES);

	public static final ScandataTradingDayExport.Props Properties = new ScandataTradingDayExport.Props();

	@ManyToOne
	@JoinColumn(name = "FK_finance_trading_day")
	public TradingDay getTradingDay()
	{
		return tradingDay.get();
	}

	public void setTradingDay(TradingDay value)
	{
		tradingDay.set(value);
	}

	/**
	 * @param value
	 *            the exported flag to set
	 */
	public void setExported(boolean value)
	{
		this.exported = value;
	}

	/**
	 * @return the exported flag
	 */
	@Column(name = "exported")
	public boolean isExported()
	{
		return exported;
	}

	/**
	 * @param value
	 *            the filename to set
	 */
	public void setFilename(String value)
	{
		this.filename = value;
	}

	/**
	 * @return the filename
	 */
	@Column(name = "filename")
	public String getFilename()
	{
		return filename;
	}

	/**
	 * Returns an unmodifiable view, so entries are not changed through the returned list.
	 */
	@Transient
	public List<PersistentScandata> getScandataEntries()
	{
		return scandataEntries.getUnmodifiable();
	}

	@Override
	public void delete()
	{
		PersistenceManager.delete(this);

	}

	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * Nothing needs preparing before this object is saved.
	 */
	@Override
	public void prepareForSave(SaveContext context)
	{
	}

	@Override
	public void save()
	{
		PersistenceManager.save(this);

	}

	protected void setScandataEntries(List<PersistentScandata> scandataEntries)
	{
		// Works on a clone of the current list and then replaces the clone's contents with the
		// given entries.
		this.scandataEntries = this.scandataEntries.clone();
		this.scandataEntries.set(scandataEntries);
	}
}
