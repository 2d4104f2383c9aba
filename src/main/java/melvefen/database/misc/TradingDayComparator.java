/*
 * Orders trading days by their opening date-time, earliest first; days opening at the same instant
 * compare equal.
 */
package melvefen.database.misc;

import java.util.Comparator;

public class TradingDayComparator implements Comparator<TradingDay> {

    @Override
    public int compare(TradingDay o1, TradingDay o2) {
        if (o1.getOpenDateTime().before(o2.getOpenDateTime())) {
            return -1;
        } else if (o1.getOpenDateTime().after(o2.getOpenDateTime())) {
            return 1;
        } else {
            return 0;
        }
    }

}
