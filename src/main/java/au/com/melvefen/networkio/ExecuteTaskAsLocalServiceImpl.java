/*
 * Serves Executable jobs over RMI, running each one on a new thread in the thread group of the
 * AppContext found when the service object was built. executeTask and executeTaskWithResult start
 * that thread and join it, so the caller waits for execute() to finish; executeTaskWithResult then
 * reads the job's return value. executeTaskAsync starts the thread and returns at once.
 */
package au.com.melvefen.networkio;

import au.com.melvefen.persistence.Executable;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import melvefen.MelveFen;

import sun.awt.AppContext;

public class ExecuteTaskAsLocalServiceImpl extends UnicastRemoteObject implements ExecuteTaskAsLocalService, Serializable{


	private ThreadGroup mainGroup;
	public ExecuteTaskAsLocalServiceImpl() throws RemoteException {
		super();
		// Captured once here, so every job thread joins this group whichever RMI thread handles
		// the call.
		mainGroup = AppContext.getAppContext().getThreadGroup();
	}
	
	/** {@inheritDoc} */
	public <T> T executeTaskWithResult(final Executable<T> job) throws RemoteException {
		init();
		runThread(job);
		return job.getReturnValue();
	}

	/** {@inheritDoc} */
	public <T> void executeTask(final Executable<T> job) throws RemoteException {
		init();
		runThread(job);
	}
	
	/** {@inheritDoc} */
	public <T> void executeTaskAsync(final Executable<T> job) throws RemoteException {
		Runnable r = new Runnable(){
			public void run() {
				init();
				job.execute();
			}
		};
		new Thread(mainGroup, r).start();
		
	}

	
	private <T> void runThread(final Executable<T> job) {
		Runnable r = new Runnable() {
			public void run() {
				if (AppContext.getAppContext() == null)
					MelveFen.LOG.info("AppContext is null at this point");
				else
					MelveFen.LOG.info("AppContext is not null");
				job.execute();
			}
		};
		Thread t = new Thread(mainGroup, r);
		t.start();
		try {
			t.join();
		} catch (InterruptedException ex) {
			MelveFen.LOG.info("Interrupted while running asLocal Executable",ex);
		}
	}
	
	/** Per-task initialisation hook; currently does nothing */
	private void init() {
	}

}
