/*
 * Maps StockInvoice objects to the stock_invoice table, with one column mapping per stored
 * property and one child list of StockInvoiceEntry rows. The constructor hands the table name and
 * class to the persistence base class, which then reads the two arrays through getRawMappings and
 * getListMappings. Supplier and stock area are stored as foreign-key columns loaded through
 * FKReference, not the cached variant used in several sibling maps. Three dates are kept: two
 * through TimestampMapping and the export date through DateMapping.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockSupplier;

public class StockInvoiceMap extends AbstractQueryableColumnClassMap
{

	public StockInvoiceMap()
	{
		super("stock_invoice", StockInvoice.class);
	}

	/**
	 * Field initializers run only after super(...) returns, so this array is set once construction
	 * finishes. getRawMappings hands out this same array, not a copy.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new InstanceVarMapping(StockInvoice.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(StockInvoice.Properties.ORDER_NUMBER, "OrderNumber"),
		new InstanceVarMapping(StockInvoice.Properties.INVOICE_NUMBER, "InvoiceNumber"),
		new ReferenceMapping(StockInvoice.Properties.SUPPLIER, "FK_stock_supplier", new FKReference(StockSupplier.class)),
		new ReferenceMapping(StockInvoice.Properties.STOCK_AREA, "FK_stock_area", new FKReference(StockArea.class)),
		new TimestampMapping(StockInvoice.Properties.DATE, "Date"),
		new PriceMapping(StockInvoice.Properties.EXPECTED_TOTAL, "expectedTotal", 0.01),
		new InstanceVarMapping(StockInvoice.Properties.INVOICE_TYPE, "invoice_type"),
		new TimestampMapping(StockInvoice.Properties.CREATION_DATE, "CreationDate"),
		new PriceMapping(StockInvoice.Properties.ADMIN_COST, "AdminCost", 0.00),
		new PriceMapping(StockInvoice.Properties.FREIGHT_COST, "FreightCost", 0.00),
		new PriceMapping(StockInvoice.Properties.DISCOUNT, "Discount", 0.00),
		new DateMapping(StockInvoice.Properties.DATE_EXPORTED, "date_exported")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

	/**
	 * Static, so every StockInvoiceMap instance shares one array and one FKList. Entries are found
	 * through each StockInvoiceEntry's INVOICE property, its back reference to the invoice.
	 * checkActive and deleteOnRemove are set true and tearDownLinkBack is set false.
	 */
	private static final ListMapping[] lists = new ListMapping[]
	{
		new ListMapping<StockInvoiceEntry>(StockInvoice.Properties.ENTRIES, new FKList<StockInvoiceEntry>(StockInvoiceEntry.class, StockInvoiceEntry.Properties.INVOICE).checkActive(true).deleteOnRemove(true).tearDownLinkBack(false))
	};


	@Override
	public ListMapping[] getListMappings()
	{
		return lists;
	}
}
