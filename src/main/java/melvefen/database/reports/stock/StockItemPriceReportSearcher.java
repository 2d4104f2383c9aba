/*
 * Builds the query behind StockItemPriceReport. For entries on stock invoices whose type is
 * "Invoice", it sums received plus bonus units and the price paid, grouped by stock item, supplier
 * and invoice. Three filters are registered in the constructor: a required invoice date range,
 * plus a stock item filter and a supplier filter that may be null. FilterConfig getters expose
 * them in sequence 1 to 3. Each selected alias matches a column name on StockItemPriceReport, so
 * each grouped row fills one report object.
 */
package melvefen.database.reports.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockSupplier;

public class StockItemPriceReportSearcher extends PropertySearcher<StockItemPriceReport> {

	/**
	 * Compares the invoice date as a SQL DATE, which suits the date-only report column.
	 */
	private DateRangeSearchFilter dateRangeFilter = new OptimisedDateRangeSearchFilter(StockInvoice.Properties.DATE, SQLDateType.DATE);
	private ISingleValueSearchFilter<StockItem> stockFilter = new ObjectSearchFilter<StockItem>(StockInvoiceEntry.Properties.STOCK_ITEM);
	private ISingleValueSearchFilter<StockSupplier> supplierFilter = new ObjectSearchFilter<StockSupplier>(StockInvoice.Properties.SUPPLIER);

	/**
	 * Registers the three filter fields, which are the same instances the getters below return.
	 */
	public StockItemPriceReportSearcher() {
		super(StockItemPriceReport.class);
		addSearchFilter(dateRangeFilter);
		addSearchFilter(stockFilter);
		addSearchFilter(supplierFilter);
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		// Received is the SUM of NUM_RECEIVED plus BONUS_RECEIVED. For example, two lines for one
		// item on one invoice with 10+2 and 5+0 units become a single row with received 17 and
		// their two prices added together. Invoice joins to supplier, and entry joins to stock
		// item. Rows come out ordered by invoice date and then by item label.
		return Query.select(StockInvoiceEntry.Properties.ID, "ID").
			select(StockInvoiceEntry.Properties.STOCK_ITEM, "fk_stock_item").
			selectFunc("SUM(" + StockInvoiceEntry.Properties.NUM_RECEIVED + " + " + StockInvoiceEntry.Properties.BONUS_RECEIVED + ") AS received").
			sum(StockInvoiceEntry.Properties.PRICE_PAID, "price_paid").
			select(StockInvoice.Properties.INVOICE_NUMBER, "invoice_number").
			select(StockItem.Properties.LABEL, "stock_label").
			select(StockInvoice.Properties.DATE, "the_date").
			select(StockSupplier.Properties.LABEL, "supplier_label").
			select(StockInvoice.Properties.SYSTEM_STATE, "invoice_system_state").
			linkUsing(StockInvoiceEntry.Properties.INVOICE).
			linkUsing(StockInvoice.Properties.SUPPLIER).
			linkUsing(StockInvoiceEntry.Properties.STOCK_ITEM).
			equals(StockInvoice.Properties.INVOICE_TYPE, "Invoice").
			groupBy(StockInvoiceEntry.Properties.STOCK_ITEM).
			groupBy(StockInvoice.Properties.SUPPLIER).
			groupBy(StockInvoice.Properties.ID).
			orderBy(StockInvoice.Properties.DATE).
			orderBy(StockItem.Properties.LABEL);
	}

	/**
	 * The date range cannot be null and comes first, while the stock item and supplier filters
	 * allow null.
	 */
	@FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, nullAllowed = false, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
	public DateRangeSearchFilter getDateRangeFilter() {
		return dateRangeFilter;
	}
	@FilterConfig(name = "Stock Item", dataType = StockItem.class, nullAllowed = true, plural = FilterConfig.Plural.Single, priority = true, sequence = 2)
	public ISingleValueSearchFilter<StockItem> getStockFilter() {
		return stockFilter;
	}
	@FilterConfig(name = "Supplier", dataType = StockSupplier.class, nullAllowed = true, plural = FilterConfig.Plural.Single, priority = true, sequence = 3)
	public ISingleValueSearchFilter<StockSupplier> getSupplierFilter() {
		return supplierFilter;
	}

}
