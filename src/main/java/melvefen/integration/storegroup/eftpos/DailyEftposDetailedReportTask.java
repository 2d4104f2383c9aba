/*
 * Daily variant of the detailed Eftpos report: both ends of the range are the trading day itself,
 * so the file name carries a single date.
 */
package melvefen.integration.storegroup.eftpos;

import java.util.Date;

public class DailyEftposDetailedReportTask extends AbstractEftposDetailedReportTask
{
    private static final String NAME = "Daily Eftpos Detailed Report";

    @Override
    protected Date getFromDay(Date theTradingDay)
    {
        return theTradingDay;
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
