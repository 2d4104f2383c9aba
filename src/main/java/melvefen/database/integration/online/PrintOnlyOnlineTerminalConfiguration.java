/*
 * Persistent print-only settings for a single terminal, mapped to the config_menulog table through
 * its annotated getters. Each record links the terminal to a virtual printer and holds a file
 * path, a menulog height and a system state that starts as "ACTIVE". getConfigurations serves a
 * locally cached list of active records. getConfiguration queries the store directly by the
 * terminal's ID. setTerminal only accepts non-null terminals of type "WaiterMate", and both the
 * second constructor and direct calls go through it.
 */
package melvefen.database.integration.online;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_menulog")
@AccessType("property")
public class PrintOnlyOnlineTerminalConfiguration extends PersistentObject implements Saveable
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property FILE_PATH;
		public PropertiedObject.Property<VirtualPrinter> VIRTUAL_PRINTER;
		public PropertiedObject.Property<Terminal> TERMINAL;
		public PropertiedObject.Property MENULOG_HEIGHT;
		public PropertiedObject.Property SYSTEM_STATE;
	}

	public static final Props Properties = new Props();

	/**
	 * The list is built from a query restricted to active records and is held in a static cache
	 * shared by every caller.
	 */
	private static final LocalCacheListManager<PrintOnlyOnlineTerminalConfiguration> configurations = new LocalCacheListManager<PrintOnlyOnlineTerminalConfiguration>(Query.createQueryList(PrintOnlyOnlineTerminalConfiguration.class, Query.select(PrintOnlyOnlineTerminalConfiguration.class).active(PrintOnlyOnlineTerminalConfiguration.class)));
	public static List<PrintOnlyOnlineTerminalConfiguration> getConfigurations()
	{
		return configurations.getList();
	}
	
	/**
	 * Gets the print-only online config of a specific terminal, or null if none exists
	 */
	public static PrintOnlyOnlineTerminalConfiguration getConfiguration(Terminal terminal)
	{
		// Unlike the cached list, this query has no active filter. A null terminal throws
		// NullPointerException from getID before any query runs.
		ObjectQuery query = Query.select(PrintOnlyOnlineTerminalConfiguration.class).equals(Properties.TERMINAL, terminal.getID());
		return PersistenceManager.getObject(PrintOnlyOnlineTerminalConfiguration.class, query.toString());
	}

	public PrintOnlyOnlineTerminalConfiguration()
	{
		super();
	}
	
	/**
	 * The terminal and printer go through their setters, so terminal validation applies. The file
	 * path and height are assigned directly.
	 */
	public PrintOnlyOnlineTerminalConfiguration(Terminal theTerminal, VirtualPrinter thePrinter, String theFilePath, int theMenulogHeight)
	{
		super();
		setTerminal(theTerminal);
		setVirtualPrinter(thePrinter);
		this.filePath = theFilePath;
		this.menulogHeight = theMenulogHeight;
	}
	
	/**
	 * These reference fields are declared after the constructors, but Java runs field initializers
	 * before the constructor body, so they already exist when setTerminal is called.
	 */
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private String filePath;
	private Reference<VirtualPrinter> virtualPrinter = createReference(Properties.VIRTUAL_PRINTER);
	private int menulogHeight;
	private String systemState = "ACTIVE";

	/**
	 * Property access means the getter annotations define the mapping. The terminal is stored
	 * through the FK_config_terminal join column.
	 */
	@ManyToOne
	@JoinColumn(name = "FK_config_terminal")
	public Terminal getTerminal()
	{
		return terminal.get();
	}

	/**
	 * Persists only this record. The terminal and printer references are not saved here.
	 */
	public void save() 
	{
		PersistenceManager.save(this);
	}

	public void delete()
	{
		PersistenceManager.delete(this);
	}

	public boolean hasChanged() 
	{
		return PersistenceManager.hasChanged(this);
	}

	public void prepareForSave(SaveContext context)
	{
	}

	@Column(name = "file_path")
	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String theFilePath)
	{
		this.filePath = theFilePath;
	}

	public void setVirtualPrinter(VirtualPrinter thePrinter)
	{
		virtualPrinter.set(thePrinter);
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_config_printer_virtual")
	public VirtualPrinter getVirtualPrinter()
	{
		return virtualPrinter.get();
	}

	public void setTerminal(Terminal theTerminal)
	{
		// A null terminal is rejected before its type is read.
		if(theTerminal == null)
			throw new NullPointerException("The terminal cannot be null");

		// The comparison is exact and case-sensitive, and a terminal with a null type is also
		// rejected.
		if(!"WaiterMate".equals(theTerminal.getTerminalType()))
			throw new IllegalStateException("The terminal should be WaiterMateTerminal");

		terminal.set(theTerminal);
	}

	@Column(name = "menulog_height")
	public int getMenulogHeight()
	{
		return menulogHeight;
	}

	public void setMenulogHeight(int theMenulogHeight)
	{
		this.menulogHeight = theMenulogHeight;
	}
	
	@Column(name = "system_state")
	public String getSystemState()
	{
		return systemState;
	}

	public void setSystemState(String theSystemState)
	{
		systemState = theSystemState;
	}
	
}
