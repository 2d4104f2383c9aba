package au.com.melvefen.networkio;

import au.com.melvefen.persistence.Executable;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ExecuteTaskAsLocalService extends Remote {

	public static final String SERVICE_NAME = "ExecuteTaskAsLocalService";
	
	/**
	 * Runs the job, waits for it to finish and returns its result
	 * @param job the job to run
	 * @return the value of {@link Executable#getReturnValue()} after the job has run
	 * @throws RemoteException 
	 */
	public <T> T executeTaskWithResult(Executable<T> job) throws RemoteException;

	/**
	 * Runs the job and waits for it to finish
	 * @param job the job to run
	 * @throws RemoteException 
	 */
	public <T> void executeTask(final Executable<T> job) throws RemoteException;
	
	/**
	 * As {@link ExecuteTaskAsLocalService#executeTask(Executable)} but the call is made asynchronously and immediately returns control to the caller
	 * @param job the job to run. The return value can be retrieved via {@link Executable#getReturnValue()}
	 * @throws RemoteException 
	 */
	public <T> void executeTaskAsync(final Executable<T> job) throws RemoteException;
	
}
