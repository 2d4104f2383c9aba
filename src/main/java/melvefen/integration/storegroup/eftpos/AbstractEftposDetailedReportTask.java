/*
 * Base for detailed Eftpos report tasks that cover a date range. setData takes the trading day as
 * a Date and asks the subclass for the from and to days. Those two dates then drive both the
 * EftposDetailedReport and the file name. mayExport stays false until setData has produced all
 * three dates.
 */
package melvefen.integration.storegroup.eftpos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import melvefen.database.misc.StoreGroup;
import melvefen.integration.eftpos.report.EftposDetailedReport;
import melvefen.integration.eftpos.report.WriteableReport;

public abstract class AbstractEftposDetailedReportTask extends StoreGroupEmailingReportTask
{
    private DateFormat format = new SimpleDateFormat("dd-MM-yy");
    private Date tradingDay;
    private Date fromDay;
    private Date toDay;
    
    @Override
    protected String createFileName()
    {
        StringBuilder SB = new StringBuilder("EFTPOS Report Detailed");
        SB.append(" "+StoreGroup.getInstance().getStoreNumber());
        SB.append(" "+StoreGroup.getInstance().getStoreName());
        SB.append(" for ").append(format.format(fromDay));
        
        // When from and to are equal Dates, as in a single-day range, the name carries only the
        // from date.
        if(!fromDay.equals(toDay))
        {
            SB.append(" to ").append(format.format(toDay));
        }
        
        return SB.toString();
    }

    @Override
    protected WriteableReport getReport()
    {
        return new EftposDetailedReport(fromDay, toDay);
    }

    @Override
    protected boolean mayExport()
    {
        return tradingDay != null && fromDay != null && toDay != null;
    }

    @Override
    public void setData(Object data)
    {
        // Data that is not a Date throws ClassCastException.
        this.tradingDay = (Date)data;
        this.fromDay = getFromDay(tradingDay);
        this.toDay = getToDay(tradingDay);
    }

    protected abstract Date getFromDay(Date theTradingDay);
    
    protected abstract Date getToDay(Date theTradingDay);
}
