/*
 * Maps StockSupplier objects to stock_supplier and lists each supplier's StockItemSupplier link
 * rows. The stored fields are name, state, address lines, phone, fax, email, account number,
 * master id and update date. The constructor gives the base class the table and class, and the
 * mapping arrays are read afterwards. createFromResultSet is overridden only to delegate to the
 * inherited version.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import java.sql.ResultSet;

import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockSupplier;

public class StockSupplierMap extends AbstractQueryableColumnClassMap
{

	public StockSupplierMap()
	{
		super("stock_supplier", StockSupplier.class);
	}

	/**
	 * UPDATE_DATE uses DateMapping, and every other non-key column uses a plain instance-variable
	 * mapping.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new InstanceVarMapping(StockSupplier.Properties.LABEL, "Name"),
		new InstanceVarMapping(StockSupplier.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(StockSupplier.Properties.ADDRESS1, "Address1"),
		new InstanceVarMapping(StockSupplier.Properties.ADDRESS2, "Address2"),
		new InstanceVarMapping(StockSupplier.Properties.PHONE, "Phone"),
		new InstanceVarMapping(StockSupplier.Properties.FAX, "Fax"),
		new InstanceVarMapping(StockSupplier.Properties.EMAIL, "Email"),
		new InstanceVarMapping(StockSupplier.Properties.ACCOUNT_NUMBER, "AccountNumber"),
		new InstanceVarMapping(StockSupplier.Properties.MASTER_ID, "masterId"),
		new DateMapping(StockSupplier.Properties.UPDATE_DATE, "update_date")
	};

	/**
	 * Passes the result set straight to the superclass and returns its object unchanged. Any
	 * exception the superclass throws propagates to the caller.
	 */
	@Override
	public PersistentObjectI createFromResultSet(ResultSet rs) throws Exception
	{
		return super.createFromResultSet(rs);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

	/**
	 * Static and shared by all instances. Links are found through STOCK_SUPPLIER, the counterpart
	 * of the STOCK_ITEM-keyed list in StockItemMap. This side sets deleteOnRemove but leaves
	 * tearDownLinkBack unset, whereas StockItemMap sets it false.
	 */
	private static final ListMapping[] lists = new ListMapping[]
	{
		new ListMapping<StockItemSupplier>(StockSupplier.Properties.STOCK_ITEM_SUPPLIERS, new FKList<StockItemSupplier>(StockItemSupplier.class, StockItemSupplier.Properties.STOCK_SUPPLIER).deleteOnRemove(true))
	};


	@Override
	public ListMapping[] getListMappings()
	{
		return lists;
	}
}
