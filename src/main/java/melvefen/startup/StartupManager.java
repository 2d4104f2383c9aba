/*
 * Remote RMI interface through which a client can poll the server's startup status as one of the
 * status strings defined here.
 */
package melvefen.startup;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface StartupManager extends Remote {
	
	/**
	 * These status texts are the values getStatus reports.
	 */
	public static final String SERVER_READY="ServerMate ready";
	public static final String SERVER_ERROR="An error occurred starting ServerMate";
	public static final String SERVER_STARTING="Waiting for ServerMate to start";
	public static final String SERVER_CHECKING_DB="Checking the database for errors";
	public static final String SERVER_REPAIRING_DB="Errors were detected in the database, repair in progress";
	public static final String MANAGER_NAME="Startup Manager";
	public static final int CHECKING_PERIOD=2000;
	
	public String getStatus() throws RemoteException;
}
