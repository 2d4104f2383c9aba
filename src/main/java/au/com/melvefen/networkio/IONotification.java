package au.com.melvefen.networkio;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote RMI interface for tracking IO jobs
 *
 */
public interface IONotification extends Remote {

	/**
	 * Notification that a job has been started
	 * @param job the job
	 * @throws RemoteException
	 */
	void jobStarted(JobID job) throws RemoteException;
	
	/**
	 * Notification that a job has completed
	 * @param job the job
	 * @throws RemoteException
	 */
	void jobComplete(JobID job) throws RemoteException;
	
	/**
	 * Notification that a job has failed with an error
	 * (The job may call this instead of {@link IONotification#jobComplete(JobID)})
	 * @param job the job
	 * @throws RemoteException
	 */
	void jobError(JobID job) throws RemoteException;
	
}
