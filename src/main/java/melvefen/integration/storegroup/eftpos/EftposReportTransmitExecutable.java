/*
 * Lets a StoreGroupEmailingReportTask run as an Executable with a chosen recipient list and data.
 * The constructor copies the addresses into its own list. execute hands the addresses and then the
 * data to the task before calling run. Any exception from the task is logged, and execute always
 * returns null.
 */
package melvefen.integration.storegroup.eftpos;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.Executable;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;

// **********************************************************************
//
// Class Name: EftposReportTransmitExecutable
//
// Description:                                                         
//  Runs an emailing report task for the given data and email addresses.                                                    
//
// **********************************************************************
public class EftposReportTransmitExecutable extends Executable
{
    private final StoreGroupEmailingReportTask myTask;
    private final Object myData;
    /**
     * Never null. A null or empty argument leaves it empty, and the task's run then throws
     * IllegalStateException once its other checks pass; execute logs that exception.
     */
    private final List<String> listOfEmails = new ArrayList<String>();

    
    public EftposReportTransmitExecutable(StoreGroupEmailingReportTask yourTask, Object yourData, List<String> emails)
    {
        if(yourTask == null) MelveFenLog.LOG.warn("Cannot export a null task");
        
        this.myTask = yourTask;
        if(emails == null || emails.size() == 0) MelveFenLog.LOG.warn("Cannot export "+myTask.getName()+" without a list of email addresses.");
        if(emails != null) this.listOfEmails.addAll(emails);
        this.myData = yourData;
    }
    
    @Override
    public Object execute()
    { 
        try
        {
            if(listOfEmails == null) return null;
            myTask.setEmailAddresses(listOfEmails);
            myTask.setData(myData);
            myTask.run();
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Error occurred sending eftpos", ex);
        }
        return null;
    }
}
