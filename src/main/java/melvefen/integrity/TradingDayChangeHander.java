/*
 * The single callback that each trading-day finance change handler implements.
 */
package melvefen.integrity;

import melvefen.database.misc.TradingDay;

public interface TradingDayChangeHander
{
    public void handleTradingDayChange(TradingDay tradingDay);
}
