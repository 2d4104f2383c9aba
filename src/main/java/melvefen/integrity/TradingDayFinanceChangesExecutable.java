/*
 * Loads each affected trading day by ID and runs it through a newly built
 * TradingDayFinanceChangeManager. IDs with no stored day are logged and skipped. execute returns
 * null on success or the caught exception instead of throwing.
 */
package melvefen.integrity;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;

public class TradingDayFinanceChangesExecutable extends Executable
{
    private Set<Long> affectedTradingDayIds;

    public TradingDayFinanceChangesExecutable(Set<Long> tradingDayIds)
    {
        this.affectedTradingDayIds = tradingDayIds;
    }

    @Override
    public Object execute()
    {
        try
        {
            // Building the manager here fixes its handlers now. The head-office notifier is
            // included only if head office is configured at this moment.
            TradingDayFinanceChangeManager tradingDayChangeMngr = new TradingDayFinanceChangeManager();
            
            for (Long id : this.affectedTradingDayIds)
            {
                TradingDay tradingDay = PersistenceManager.getByID(id, TradingDay.class);
                if (tradingDay != null)
                {
                    tradingDayChangeMngr.handleTradingDayChange(tradingDay);
                }
                else
                {
                    MelveFen.LOG.error("Can not handle TradingDay Finance Change, as TradingDay with ID: " + id + " could not be found.");
                }
            }
        }
        catch (Exception e)
        {
            // An exception ends the loop, so later IDs are not processed, while days already
            // handled stay handled.
            return e;
        }
        return null;
    }
}
