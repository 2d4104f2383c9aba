/*
 * Maps InvitBox CSV column headers to the properties they fill. Several different headers point at
 * the same property, so exports that name a column differently still load.
 */
package melvefen.integration.invoicing.invitbox;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockSupplier;
import melvefen.integration.invoicing.csv.DefaultStringPropertyMapper;

public class InvitBoxStringMapper extends DefaultStringPropertyMapper {

    public InvitBoxStringMapper() {
        // All three supplier header names feed the supplier label.
        registerMapping("Supplier Card Name", StockSupplier.Properties.LABEL);
        registerMapping("Supplier Name", StockSupplier.Properties.LABEL);
        registerMapping("Supplier", StockSupplier.Properties.LABEL);
        registerMapping("Invoice Date", StockInvoice.Properties.DATE);
        registerMapping("Invoice Number", StockInvoice.Properties.INVOICE_NUMBER);
        registerMapping("Purchase Order Number", StockInvoice.Properties.ORDER_NUMBER);
        registerMapping("P/O Number", StockInvoice.Properties.ORDER_NUMBER);
        registerMapping("Product Code (POS)", StockItemSupplier.Properties.PRODUCT_CODE);
        registerMapping("Item Number", StockItemSupplier.Properties.PRODUCT_CODE);
        registerMapping("Description", StockItem.Properties.LABEL);
        // This amount excludes tax. The parser adds the base tax rate when the item is
        // tax-included.
        registerMapping("Line Amount Excluding Tax", StockInvoiceEntry.Properties.PRICE_PAID);
        // Cases, Case Size and Units are combined by the parser into one received count: cases
        // times case size plus units.
        registerMapping("Cases", StockItem.Properties.OUTER_QUANTITY);
        registerMapping("Units", StockInvoiceEntry.Properties.NUM_RECEIVED);
        registerMapping("Case Size", MeasureUnitContainer.Properties.QUANTITY_PER_CONTAINER);
        // Quantity targets the same property as Units, so it is the loose-unit count added to any
        // case total.
        registerMapping("Quantity", StockInvoiceEntry.Properties.NUM_RECEIVED);
        registerMapping("Unit Price Excl-Tax", StockInvoiceEntry.Properties.PRICE_PAID_PER_UNIT);
    }

}
