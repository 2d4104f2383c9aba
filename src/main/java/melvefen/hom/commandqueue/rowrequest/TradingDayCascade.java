/*
 * Top of the cascade chain: it queries the delegate for every shift whose TRADING_DAY is the given
 * day, and registers a ShiftCascade so that accounts and everything below them are collected too.
 */
package melvefen.hom.commandqueue.rowrequest;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceDelegate;

import java.util.List;
import java.util.Map;

import melvefen.database.finance.Shift;
import melvefen.database.misc.TradingDay;

public class TradingDayCascade extends ResyncCascade<TradingDay> {

    public TradingDayCascade(PersistenceDelegate delegate) {
        super(delegate);
    }

    @Override
    protected List getChildObjects(TradingDay object) {
        // Shifts are found by query rather than through a getter on the day.
        ObjectQuery allShifts = Query.select(Shift.class).equals(Shift.Properties.TRADING_DAY, object);
        return getDelegate().getObjectList(Shift.class, allShifts.toString(), null, null);
    }

    @Override
    protected void createCascadeResyncs(Map<Class, ResyncCascade> resyncMap) {
        // With this entry, the tree runs from trading day through shifts and accounts down to
        // sales components.
        resyncMap.put(Shift.class, new ShiftCascade(getDelegate()));
    }
    
}
