/*
 * Declares a stock invoice entry type requiring no methods of its implementers.
 */
package stockmate.database.interfaces.stock;

public interface StockInvoiceEntryI {
}
