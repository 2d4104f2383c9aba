/*
 * Passes a modified TradingDay to every handler in a set. Subclasses fill the set through
 * addHandler inside buildListOfHandlers, which the constructor calls before anything else can use
 * the manager.
 */
package melvefen.integrity;

import java.util.HashSet;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;

public abstract class AbstractTradingDayFinanceChangeManager
{
    private Set<TradingDayChangeHander> allHandlers = new HashSet<TradingDayChangeHander>();
    
    public AbstractTradingDayFinanceChangeManager()
    {
        buildListOfHandlers();
    }
    
    public void handleTradingDayChange(TradingDay tradingDay)
    {
        MelveFen.LOG.info("TradingDay finance data change manager handling modified TradingDay: " + tradingDay);
        // HashSet iteration has no fixed order, so handlers must not rely on running before or
        // after one another.
        for (TradingDayChangeHander handler : this.allHandlers)
        {
            handler.handleTradingDayChange(tradingDay);
        }
    }
    
    protected void addHandler(TradingDayChangeHander handler)
    {
        this.allHandlers.add(handler);
    }
    
    protected abstract void buildListOfHandlers();
}
