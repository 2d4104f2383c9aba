/*
 * Builds and emails the monthly sales and variance report for the calendar month that contains a
 * given date. The constructor turns that date into a month range once. execute later passes the
 * range and the recipient list to SalesAndVarianceReport, exports its files and then transmits
 * those files.
 */
package melvefen.integration.storegroup;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.util.DateTimeUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.integration.automatedsalesandvariance.SalesAndVarianceReport;

// **********************************************************************
//
// Class Name: GenerateAndExportExecutable
//
// Description:                                                         
//  Generates and emails the monthly sales and variance report for a month.                                                    
//
// **********************************************************************
public class GenerateAndExportExecutable extends Executable
{
    private Date monthStart;
    private Date monthEnd;
    private List emailList;
    
    public GenerateAndExportExecutable(Date toTransmit, List emails)
    {
        Calendar cal = Calendar.getInstance(); 
        cal.setTime(toTransmit);
        this.emailList = emails;
        // Calendar.MONTH is zero-based and is passed unchanged along with the year. Element 0 of
        // the returned range becomes the start and element 1 the end.
        Date[] range = DateTimeUtils.getMonthlyDateRange(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
        monthStart = range[0]; 
        monthEnd = range[1];
    }

    @Override
    public Object execute()
    { 
        MelveFen.LOG.info("Executed task for exporting and sending Monthly Report for month:"+monthStart);
        // A failure in export or transmit is only logged, so execute always returns null.
        try
        {
            SalesAndVarianceReport report = new SalesAndVarianceReport(monthStart, monthEnd, emailList); 
            File[] files = report.export();
            report.transmit(files);
        }
        catch(Exception ex)
        {
            MelveFen.LOG.error("Unable to manually produce the reports for "+monthStart, ex);
        }
        return null;
    }   
}
