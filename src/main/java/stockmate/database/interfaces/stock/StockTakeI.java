/*
 * Declares a stock take's long intID, its date and whether it is live.
 */
package stockmate.database.interfaces.stock;

import java.util.Date;

public interface StockTakeI {

    long intID();

    Date getDate();

    boolean isLive();
}
