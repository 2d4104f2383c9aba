/*
 * Base class for payment tasks. It requires a context to be bound with setEftposTaskContext before
 * performTask, which then hands that context to doTask.
 */
package melvefen.integration.eftpos.paypal;

import au.com.melvefen.guicore.task.AbstractTask;

public abstract class EftposTask extends AbstractTask {
	private EftposTaskContext context;

	protected abstract void doTask(EftposTaskContext taskContext);
	
	/**
	 * Returns this so the caller can chain performTask directly, as EftposPaymentTaskFactory does.
	 */
	public EftposTask setEftposTaskContext(EftposTaskContext context){
		this.context = context;
		return this;
	}
	
	@Override
	protected void performTask() throws Exception {
		if(context == null){
			throw new IllegalStateException("Call setEftposTaskContext on the task!");
		}
		doTask(context);
	}
}
