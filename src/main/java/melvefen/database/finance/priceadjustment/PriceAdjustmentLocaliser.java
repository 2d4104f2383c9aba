/*
 * Stamps sales price adjustments with the trading day and shift fixed at construction; one
 * instance can localise any number of adjustments with that same pair.
 */
package melvefen.database.finance.priceadjustment;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

public class PriceAdjustmentLocaliser {

    private final TradingDay day;
    private final Shift shift;
    
    public PriceAdjustmentLocaliser(final TradingDay tradingDay, final Shift theShift) {
        day = tradingDay;
        shift = theShift;
    }
    
    public void localiseAdjustment(SalesPriceAdjustment adj) {
        adj.setTradingDay(day);
        adj.setShift(shift);
    }
}
