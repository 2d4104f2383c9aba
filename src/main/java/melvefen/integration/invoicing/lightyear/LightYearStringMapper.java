/*
 * Registers the CSV header names from LightYear exports against invoice, supplier, item and entry
 * properties. Several alternative header spellings are registered for the same property, so files
 * using any of those spellings can be read.
 */
package melvefen.integration.invoicing.lightyear;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockSupplier;
import melvefen.integration.invoicing.csv.DefaultStringPropertyMapper;

public class LightYearStringMapper extends DefaultStringPropertyMapper {
    public LightYearStringMapper() {
        registerMapping("Supplier Card Name", StockSupplier.Properties.LABEL);
        registerMapping("Supplier Name", StockSupplier.Properties.LABEL);
        registerMapping("Supplier", StockSupplier.Properties.LABEL);

        registerMapping("Bill Date", StockInvoice.Properties.DATE);
        registerMapping("Invoice Date", StockInvoice.Properties.DATE);

        registerMapping("Bill Number", StockInvoice.Properties.INVOICE_NUMBER);
        registerMapping("Invoice Number", StockInvoice.Properties.INVOICE_NUMBER);

        registerMapping("Purchase Order Number", StockInvoice.Properties.ORDER_NUMBER);
        registerMapping("P/O Number", StockInvoice.Properties.ORDER_NUMBER);

        registerMapping("Product Code (POS)", StockItemSupplier.Properties.PRODUCT_CODE);
        registerMapping("Item Number", StockItemSupplier.Properties.PRODUCT_CODE);

        registerMapping("Item Description", StockItem.Properties.LABEL);
        registerMapping("Description", StockItem.Properties.LABEL);

        registerMapping("Line Amount Excluding Tax", StockInvoiceEntry.Properties.PRICE_PAID);

        // These three columns feed LightYearCsvParser.getTotalNumUnitsReceived, which computes
        // cases × case size + units, treating any missing value as 0. For example, 2 cases of 12
        // plus 3 units gives 27.
        registerMapping("Cases", StockItem.Properties.OUTER_QUANTITY);
        registerMapping("Units", StockInvoiceEntry.Properties.NUM_RECEIVED);
        registerMapping("Case Size", MeasureUnitContainer.Properties.QUANTITY_PER_CONTAINER);

        // Like Units, this maps to NUM_RECEIVED, which is added to cases × case size.
        registerMapping("Item Quantity", StockInvoiceEntry.Properties.NUM_RECEIVED);

        registerMapping("Quantity", StockInvoiceEntry.Properties.NUM_RECEIVED);

        // This price arrives ex-tax. LightYearCsvParser.configureEntry adds the base tax rate to
        // it when the stock item is tax-inclusive.
        registerMapping("Item Unit Price Excluding Tax", StockInvoiceEntry.Properties.PRICE_PAID_PER_UNIT);

        registerMapping("Unit Price Excl-Tax", StockInvoiceEntry.Properties.PRICE_PAID_PER_UNIT);
    }
}
