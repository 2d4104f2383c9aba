/*
 * Detailed Eftpos report covering the days leading up to and including the trading day.
 */
package melvefen.integration.storegroup.eftpos;

import java.util.Calendar;
import java.util.Date;

public class WeeklyEftposDetailedReportTask extends AbstractEftposDetailedReportTask
{
    private static final String NAME = "Weekly Eftpos Detailed Report";

    @Override
    protected Date getFromDay(Date theTradingDay)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(theTradingDay);
        // Calendar.add crosses month and year boundaries, so a trading day on the 3rd of a month
        // gives a from day in the previous month.
        cal.add(Calendar.DATE, -7);
        return cal.getTime();
    }

    @Override
    protected Date getToDay(Date theTradingDay)
    {
        return theTradingDay;
    }

    @Override
    public String getName()
    {
        return NAME;
    }
    
}
