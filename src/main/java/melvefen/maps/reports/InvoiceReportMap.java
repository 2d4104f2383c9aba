/*
 * Maps stock invoice entry rows to InvoiceReport objects. Identity comes from IDMapping on
 * stock_invoice_entry. Supplier, order, invoice and item text fields and the received counts are
 * read as plain values, five money amounts go through PriceMapping, and three stock references are
 * resolved through cached lookups. One array is built per instance, and getRawMappings returns it
 * unchanged.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockSupplier;
import melvefen.reports.accounting.InvoiceReport;

public class InvoiceReportMap extends AbstractColumnClassMap {

    public InvoiceReportMap() {
        super(InvoiceReport.class);
    }

    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
        new IDMapping("stock_invoice_entry"),
        new InstanceVarMapping(InvoiceReport.Properties.SUPPLIER_NAME, "supplier_name", null),
        new InstanceVarMapping(InvoiceReport.Properties.ORDER_NUMBER, "order_num", null),
        new InstanceVarMapping(InvoiceReport.Properties.SUPPLIER_INVOICE_NUMBER, "supplier_invoice_number", null),
        new InstanceVarMapping(InvoiceReport.Properties.INVOICE_DATE, "invoice_date", null),
        new PriceMapping(InvoiceReport.Properties.ITEM_AMOUNT, "item_amount", null, 0.01),
        new PriceMapping(InvoiceReport.Properties.ITEM_TAX, "item_tax", null, 0),
        new PriceMapping(InvoiceReport.Properties.DISCOUNT_AMOUNT, "discount_amount", null, 0.01),
        new PriceMapping(InvoiceReport.Properties.FREIGHT_AMOUNT, "freight_amount", null, 0.01),
        new PriceMapping(InvoiceReport.Properties.ADMIN_COST_AMOUNT, "admin_cost_amount", null, 0.01),
        new InstanceVarMapping(InvoiceReport.Properties.NUM_RECEIVED, "num_received", null),
        new InstanceVarMapping(InvoiceReport.Properties.BONUS_RECEIVED, "bonus_received", null),
        new InstanceVarMapping(InvoiceReport.Properties.STOCK_ITEM_NAME, "stock_item_name", null),
        new InstanceVarMapping(InvoiceReport.Properties.INVOICE_ID, "stock_invoice.ID", null),
        new InstanceVarMapping(InvoiceReport.Properties.INVOICE_TYPE, "invoice_type", null),
        new ReferenceMapping(InvoiceReport.Properties.STOCK_AREA, "stock_area", new CachedFKReference(StockArea.class), null),
        new ReferenceMapping(InvoiceReport.Properties.STOCK_GROUP, "stock_group", new CachedFKReference(StockGroup.class), null),
        new ReferenceMapping(InvoiceReport.Properties.STOCK_SUPPLIER, "stock_supplier", new CachedFKReference(StockSupplier.class), null),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
