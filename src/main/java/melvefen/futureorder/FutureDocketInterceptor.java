/*
 * Holds back prep print jobs for future orders. When a PrepPrintJob's account has a prep print due
 * time not yet reached, and the account is not on the manager's ready-to-print list, the job is
 * answered with null instead of itself.
 */
package melvefen.futureorder;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.sales.Account;
import melvefen.docketprocessor.AbstractPrintJob;
import melvefen.docketprocessor.PrepPrintJob;
import melvefen.docketprocessor.PrintJobInterceptor;

public class FutureDocketInterceptor implements PrintJobInterceptor {

    @Override
    public AbstractPrintJob interceptPrintJob(AbstractPrintJob job) {
        
        if(job instanceof PrepPrintJob) {
           //Check the types of docket this is.....
            PrepPrintJob prepJob = (PrepPrintJob)job;
            TriggerActivationContext context = prepJob.createTriggerContext();
            Account account = context.getAccount();
            //Check the print time..
            if(FutureOrderManager.getInstance().checkInterceptPrintConditions(account)) {
                return null;
            }
        }
        
        // Jobs of every other type, and prep jobs that are not held, are returned unchanged.
        return job;
    }
    
    
}
