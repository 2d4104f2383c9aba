/*
 * Maps StockInvoiceEntry rows in stock_invoice_entry. Each row is a line of a StockInvoice naming
 * a StockItem, with the number received, bonus received, price paid and whether tax is included.
 * Both references use an uncached FKReference, as StockBarcodeMap does, rather than the
 * CachedFKReference used by the stock area maps.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.StockInvoice;
import melvefen.database.stock.StockInvoiceEntry;
import melvefen.database.stock.StockItem;

public class StockInvoiceEntryMap extends AbstractQueryableColumnClassMap {
    
    public StockInvoiceEntryMap() {
        super("stock_invoice_entry", StockInvoiceEntry.class);
    }

    /**
     * NUM_RECEIVED and BONUS_RECEIVED are plain InstanceVarMappings rather than the
     * SalesQuantityMapping used in StockCountMap. PRICE_PAID passes 0.0 as its third argument,
     * where SalesUnknownMap passes 0.00001 and StockInventoryUsageLinkMap passes 0.01.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping()
            , new ReferenceMapping(StockInvoiceEntry.Properties.INVOICE, "FK_stock_invoice", new FKReference<>(StockInvoice.class))
            , new ReferenceMapping(StockInvoiceEntry.Properties.STOCK_ITEM, "FK_stock_item", new FKReference<>(StockItem.class))
            , new InstanceVarMapping(StockInvoiceEntry.Properties.SYSTEM_STATE, "system_state")
            , new InstanceVarMapping(StockInvoiceEntry.Properties.NUM_RECEIVED, "NumReceived")
            , new InstanceVarMapping(StockInvoiceEntry.Properties.BONUS_RECEIVED, "BonusReceived")
            , new PriceMapping(StockInvoiceEntry.Properties.PRICE_PAID, "PricePaid", 0.0)
            , new BooleanMapping(StockInvoiceEntry.Properties.TAX_INCLUDED, "tax_included")
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
