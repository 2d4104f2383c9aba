/*
 * Sends a snapshot of the changed trading day to the synchronisation listener singleton, tagged as
 * a finance-data change, so head office is told of it.
 */
package melvefen.integrity;

import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;
import melvefen.hom.synchronisation.SynchronisationListener;

class HeadOfficeTradingDayChangeNotifierHandler implements TradingDayChangeHander
{
    public void handleTradingDayChange(TradingDay tradingDay)
    {
        MelveFen.LOG.info("HO Trading Day finance change handler notifying Head Office of finance change.");
        SynchronisationListener.getInstance().objectChanged(tradingDay.getSnapshot(), PersistenceOperation.TRADING_DAY_FINANCE_DATA_CHANGED);
    }
}
