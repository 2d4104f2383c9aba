/*
 * Emails a daily Eftpos summary report to the store group. setData resolves a given Date to a
 * TradingDay through TradingDay.ReportDates.getFirstTradingDayForDate. mayExport then requires
 * that trading day and the EftposIntegrationEnabled licence flag. Only after both checks pass does
 * the inherited run build the report from the trading day's open date-time and name the file after
 * its date.
 */
package melvefen.integration.storegroup.eftpos;

import au.com.melvefen.MelveFenLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.TradingDay;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.integration.eftpos.report.EftposSummaryReport;
import melvefen.integration.eftpos.report.WriteableReport;

// **********************************************************************
//
// Class Name: EftposSummaryReportTask
//
// Description:                                                         
//  Emails the daily Eftpos summary report to the store group.
//
// **********************************************************************
public class EftposSummaryReportTask extends StoreGroupEmailingReportTask
{
    public static final String NAME = "Group Daily Eftpos Report";
    private TradingDay tradingDay;
    private SimpleDateFormat filenameDateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public void setData(Object data)
    {
        // Other data types are ignored and leave any earlier trading day in place.
        if(data instanceof Date)
        {
            this.tradingDay = TradingDay.ReportDates.getFirstTradingDayForDate((Date)data);
        }
    }

    @Override
    protected boolean mayExport()
    {
        if(tradingDay == null)
        {
            MelveFenLog.LOG.info("Not exporting EftposSummary report, no TradingDay is defined");
            return false;
        }
        
        // Exports only where the licence manager reports Eftpos integration as enabled.
        if(!PersistentLicenseManager.getInstance().getBoolean(LicenseType.EftposIntegrationEnabled))
        {
            MelveFenLog.LOG.info("Not exporting Eftpos Report, Eftpos is not integrated on this machine.");
            return false;
        }
        
        return true;
    }

    @Override
    protected WriteableReport getReport()
    {
        if(this.tradingDay != null)
        {
            return new EftposSummaryReport(tradingDay.getOpenDateTime());
        }
        
        return null;
    }

    @Override
    protected String createFileName()
    {   
        // Reads tradingDay without a null check, since the inherited run only calls this after
        // mayExport has confirmed it is set. The result has the form "Daily Eftpos Report <number>
        // <name> for dd-MM-yyyy".
        StringBuilder SB = new StringBuilder("Daily Eftpos Report ");
        SB.append(StoreGroup.getInstance().getStoreNumber()).append(" ").
        append(StoreGroup.getInstance().getStoreName()).append(" for ").
        append(this.filenameDateFormat.format(tradingDay.getDate()));
        
        return SB.toString();
    }

}
