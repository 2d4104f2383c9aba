/*
 * Detailed Eftpos report for the whole calendar month that contains the trading day, keeping the
 * trading day's time of day at both ends.
 */
package melvefen.integration.storegroup.eftpos;

import java.util.Calendar;
import java.util.Date;

public class MonthlyEftposDetailedReportTask extends AbstractEftposDetailedReportTask
{
    private static final String NAME = "Monthly Eftpos Detailed Report";

    @Override
    protected Date getFromDay(Date theTradingDay)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theTradingDay);
        cal.set(Calendar.DATE, cal.getMinimum(Calendar.DATE));
        return cal.getTime();
    }

    @Override
    protected Date getToDay(Date theTradingDay)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theTradingDay);
        // getActualMaximum gives that month's own length, so a trading day on the 15th of a 30-day
        // month yields the 1st to the 30th.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        return cal.getTime();
    }

    @Override
    public String getName()
    {
        return NAME;
    }
}
