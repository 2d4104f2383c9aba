/*
 * Moves an event log record onto a trading day and swaps its shift for that day's shift with the
 * same label; a null day changes nothing.
 */
package melvefen.database.misc;

import melvefen.database.finance.Shift;

public class EventLogLocaliser
{
    public static void localiseEventLog(EventLogRecord record, TradingDay day){
        if (day != null) {
            record.setTradingDay(day);
            Shift shift = record.getShift();
            if (shift != null) {
                shift = Shift.getShift(day, shift.getLabel());
                record.setShift(shift);
            }
        }
    }
}
