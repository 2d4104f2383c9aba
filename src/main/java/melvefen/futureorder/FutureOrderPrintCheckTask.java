/*
 * Repeating background task that asks the future order manager whether any order's prep print time
 * has passed and, if so, prints the due orders.
 */
package melvefen.futureorder;

import au.com.melvefen.guicore.task.AbstractTask;

public class FutureOrderPrintCheckTask extends AbstractTask {
    public static final int DEFAULT_TASK_MILLIS = 60 * 1000;

    public FutureOrderPrintCheckTask() {
        // Not run once, so the task keeps repeating.
        setRunOnce(false);
    }
    
    public String getName() {
        return "FutureOrderPrintCheckTask";
    }

    protected void performTask() throws Exception {
        if(FutureOrderManager.getInstance().orderReadyToPrint()){
             FutureOrderManager.getInstance().attemptToPrint();
        }
    }

    protected int getTotalSubTasks() {
        return 1;
    }
}
