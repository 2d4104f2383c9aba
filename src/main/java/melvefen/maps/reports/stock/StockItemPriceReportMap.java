/*
 * Binds the columns of a stock item price report row to StockItemPriceReport properties. The
 * constructor registers the target class with the base map, and getRawMappings returns a fixed
 * list with one entry per property, which the base map then reads from.
 */
package melvefen.maps.reports.stock;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.stock.StockItemPriceReport;

public class StockItemPriceReportMap extends AbstractColumnClassMap {

	public StockItemPriceReportMap() {
		super(StockItemPriceReport.class);
	}
	
	/**
	 * Unlike StockAreaReportMap, this list starts with an IDMapping, so each row carries an id.
	 * the_date goes through DateMapping and price_paid through PriceMapping with .01. Supplier,
	 * stock item, invoice number, received and invoice system state are copied as plain instance
	 * variables.
	 */
	private ColumnPropertyMapping cols[] = new ColumnPropertyMapping[] {
			new IDMapping(null),
			new InstanceVarMapping(StockItemPriceReport.Properties.SUPPLIER, "supplier_label", null),
			new InstanceVarMapping(StockItemPriceReport.Properties.STOCK_ITEM, "stock_label", null),
			new InstanceVarMapping(StockItemPriceReport.Properties.INVOICE_NUMBER, "invoice_number", null),
			new DateMapping(StockItemPriceReport.Properties.DATE, "the_date", null),
			new InstanceVarMapping(StockItemPriceReport.Properties.RECEIVED, "received", null),
			new PriceMapping(StockItemPriceReport.Properties.PRICE_PAID, "price_paid", null, .01),
			new InstanceVarMapping(StockItemPriceReport.Properties.INVOICE_SYSTEM_STATE, "invoice_system_state", null)
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
