/*
 * Gives a schedule's next run time and tells which special trigger code applies.
 */
package melvefen.scheduler;

import java.util.Date;

public interface Recurrence {

    public Date getNextValidTimeAfter(Date date);

    public boolean isAtReboot();

    boolean isAtTradingDay();

    boolean isAtAutosend();

}
