/*
 * Keeps a supplier's name (held as the label) and contact and account details, with a soft-delete
 * state. Suppliers link to stock items through a child list of StockItemSupplier records. A static
 * cache lists the active suppliers in label order. Saving stamps updateDate and clears that cache
 * only when PersistenceManager reports a successful save. The static lookups read from the cache
 * or query active suppliers by label.
 */
package melvefen.database.stock;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stockmate.database.interfaces.stock.StockSupplierI;

public class StockSupplier extends PersistentDisplayableObject implements Saveable, StockSupplierI,
	ExportableObject
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentDisplayableObject.Props
	{
		public Property<String> SYSTEM_STATE;
		public Property<String> ADDRESS1;
		public Property<String> ADDRESS2;
		public Property<String> PHONE;
		public Property<String> FAX;
		public Property<String> EMAIL;
		public Property<String> ACCOUNT_NUMBER;
		public Property<StockItemSupplier> STOCK_ITEM_SUPPLIERS;
		public Property<Long> MASTER_ID;
		public Property<Date> UPDATE_DATE;
	}

	private String systemState = "ACTIVE";
	private String address1 = "";
	private String address2 = "";
	private String phone = "";
	private String fax = "";
	private String email = "";
	private String accountNumber = "";
	private Date updateDate;
	private PersistentWriteableList<StockItemSupplier> stockItemSuppliers =
		(PersistentWriteableList<StockItemSupplier>) createList(Properties.STOCK_ITEM_SUPPLIERS);
	private Long masterId;
	
	/**
	 * The first entry of this label-ordered list is what getDefaultSupplier returns.
	 */
	private static LocalCacheListManager<StockSupplier> stockSuppliers =
		new LocalCacheListManager<StockSupplier>(Query.createQueryList(StockSupplier.class,
			Query.select(StockSupplier.class).active(StockSupplier.class).orderBy(Properties.LABEL)));
	
	public StockSupplier()
	{
		super();
	}
	
	/**
	 * Copies the label, state, contact fields, masterId and update date. It does not copy the item
	 * links or the ID, so the copy starts with its own empty link list.
	 */
	public StockSupplier(StockSupplier toClone)
	{
		super();
		
		setLabel(toClone.getLabel());
		this.systemState = toClone.systemState;
		this.address1 = toClone.address1;
		this.address2 = toClone.address2;
		this.phone = toClone.phone;
		this.fax = toClone.fax;
		this.email = toClone.email;
		this.accountNumber = toClone.accountNumber;
		masterId = toClone.masterId;
		updateDate = toClone.updateDate;
	}
	
	public void save()
	{
		// The timestamp is set in memory before the save, so it changes even when the save reports
		// failure.
		updateDate = new Date();
		if (PersistenceManager.save(this))
		{
			// The cache is refreshed only when the save returns true; otherwise the old cached
			// list stays.
			stockSuppliers.clearCache();
		}
	}
	
	public void prepareForSave(SaveContext context)
	{		
	}
	
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}
	
	public void delete()
	{
		// The supplier is marked deleted and saved first, and only then are its item links
		// deleted.
		systemState = "DELETED";
		save();
		
		stockItemSuppliers.deleteChild();
	}
	
	public String getSystemState()
	{
		return systemState;
	}
	
	public String getName()
	{
		return getLabel();
	}
	
	public void setName(String newName)
	{
		setLabel(newName);
	}
	
	public String getAddress1()
	{
		return address1;
	}
	
	public void setAddress1(String address)
	{
		this.address1 = address;
	}
	
	public String getAddress2()
	{
		return address2;
	}
	
	public void setAddress2(String address)
	{
		this.address2 = address;
	}
	
	public String getFax()
	{
		return fax;
	}
	
	public void setFax(String fax)
	{
		this.fax = fax;
	}
	
	public String getEmail()
	{
		return email;
	}
	
	public void setEmail(String email)
	{
		this.email = email;
	}
	
	public String getPhone()
	{
		return phone;
	}
	
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	
	public String getAccountNumber()
	{
		return accountNumber;
	}
	
	public void setAccountNumber(String val)
	{
		accountNumber = val;
	}
	
	public Date getUpdateDate()
	{
		return updateDate;
	}
	
	void setUpdateDate(Date value)
	{
		updateDate = value;
	}
	
	public static boolean stockSuppliersExist()
	{
		return !getSuppliers().isEmpty();
	}
    
	/**
	 * Returns the supplier whose label sorts first among the active ones, or null when there are
	 * none.
	 */
	public static StockSupplier getDefaultSupplier()
    {
        StockSupplier retval = null;
        
        List suppliers = getSuppliers();
        if (suppliers.size() > 0) retval = (StockSupplier)suppliers.get(0);
        
        return retval;
    }

	public static List<StockSupplier> getSuppliers()
	{
		return stockSuppliers.getList();
	}
	
	public static StockSupplier getSupplierForName(String name)
	{
		// The name goes into the query built by Query, so an empty params array is passed.
		String select = Query.select(StockSupplier.class).equals(Properties.LABEL, name)
			.active(StockSupplier.class).toString();
		Object[] params = new Object[]{};
		return PersistenceManager.getObject(StockSupplier.class, select, params);
	}
	
	private List<StockItemSupplier> getStockItemSuppliers()
	{
		return stockItemSuppliers;
	}

	public List<StockItem> getStockItems()
	{
		// Gives one item per link, in list order, so an item linked twice appears twice.
		List<StockItem> stockItems = new ArrayList<StockItem>(stockItemSuppliers.size());
		for (StockItemSupplier link : getStockItemSuppliers())
		{
			stockItems.add(link.getStockItem());
		}
		return stockItems;
	}
	
	public Long getMasterId()
	{
		return masterId;
	}
	
	public void setMasterId(Long id)
	{
		masterId = id;
	}
}
