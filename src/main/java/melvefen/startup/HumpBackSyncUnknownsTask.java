/*
 * Scheduler task that asks the server connection to run HumpBackSync.getInstance().performSync()
 * and logs the outcome.
 */
package melvefen.startup;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.integration.humpy.HumpBackSync;
import melvefen.scheduler.Task;
import melvefen.services.misc.CallMethodOnClassExecutable;

public class HumpBackSyncUnknownsTask implements Task{
	private static final String TASK_NAME = "Sync Unknown Items Task";

	@Override
	public void run() {
		MelveFenLog.LOG.info("Attempting to sync unknown items...");
		// The class and its two methods are given as strings, so the call is passed as data to
		// runSync rather than being invoked here.
		Executable<Boolean> exec = new CallMethodOnClassExecutable(HumpBackSync.class.getCanonicalName(), 
																	"getInstance", 
																	"performSync");
		Boolean result = PersistenceManager.getServerConnection().runSync(exec);
		// There are three outcomes: null is treated as a server error with no sync, FALSE as a
		// partial sync, and anything else as success.
		if(result == null){
			MelveFenLog.LOG.error("There was an error on Servermate, no syncing has taken place.");
		} else if(Boolean.FALSE.equals(result)){
			MelveFenLog.LOG.error("There was an error synchronising and some unknowns may not be synced.");
		} else {
			MelveFenLog.LOG.info("Sync Successful! All resolved unknowns were synchronised.");
		}
	}

	@Override
	public String getName() {
		return TASK_NAME;
	}

	@Override
	public void setData(Object data) { /* Intentionally left blank */ }

}
