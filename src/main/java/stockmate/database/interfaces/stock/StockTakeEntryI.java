/*
 * Declares a stock take entry's long intID, its item, area, and expected and actual quantities.
 */
package stockmate.database.interfaces.stock;

public interface StockTakeEntryI {

    long intID();

    StockItemI getStockItem();

    StockAreaI getStockArea();

    QuantityI getExpectedQuantity();

    QuantityI getActualQuantity();
}
