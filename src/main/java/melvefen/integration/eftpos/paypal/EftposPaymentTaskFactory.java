/*
 * Runs lists of EftposTask objects before and after a payment, sharing one EftposTaskContext among
 * them. Tasks run in list order, and a failing task is logged without stopping the rest.
 */
package melvefen.integration.eftpos.paypal;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.eftpos.PhysicalEftpos;

public class EftposPaymentTaskFactory {
	
	private List<EftposTask> prePaymentTasks = new ArrayList<EftposTask>();
	private List<EftposTask> postPaymentTasks = new ArrayList<EftposTask>();
	
	/**
	 * The physical EFTPOS class is passed on to constructTasksForEftpos.
	 */
	public EftposPaymentTaskFactory(Class<? extends PhysicalEftpos> eftposClass){
		constructTasksForEftpos(eftposClass);
	}
	
	public void performPrePaymentTasks(EftposTaskContext context){
		performTasks(context, prePaymentTasks);
	}
	
	public void performPostPaymentTasks(EftposTaskContext context){
		performTasks(context, postPaymentTasks);
	}
	
	private void performTasks(EftposTaskContext context, List<? extends EftposTask> tasks) {
		for(EftposTask task : tasks){
			try{
				// Binds the context first, because performTask throws IllegalStateException
				// without it.
				task.setEftposTaskContext(context).performTask();
			} catch(Exception e){
				// Catching here means one task's failure cannot abort the payment flow or skip the
				// later tasks.
				MelveFen.LOG.warn(task.getName() + " encountered an error in performTask", e);
			}
		}
	}

	private void constructTasksForEftpos(Class<? extends PhysicalEftpos> eftposClass) {
	}
}
