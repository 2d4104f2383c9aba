/*
 * Declares a stock item exposing only its long intID; stock take entries return it.
 */
package stockmate.database.interfaces.stock;

public interface StockItemI {

    long intID();
}
