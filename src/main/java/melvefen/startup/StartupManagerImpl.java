/*
 * RMI-exported singleton that holds the current startup status string, which starts as the
 * "starting" text and is changed through the static setStatus.
 */
package melvefen.startup;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class StartupManagerImpl extends UnicastRemoteObject implements StartupManager {
	
	private String status;
	private static StartupManagerImpl instance;

	public StartupManagerImpl() throws RemoteException {
		// Exports the object on the fixed port 11100.
		super(11100);
		this.status=StartupManager.SERVER_STARTING;
	}
	
	public String getStatus() throws RemoteException {
		return this.status;
	}

	/**
	 * getInstance must have been called first, because until then instance is null.
	 */
	public static void setStatus(String serverStatus){
		instance.status=serverStatus;
	}
	
	public static StartupManagerImpl getInstance() throws Exception {
	    if(instance == null){
	    	instance = new StartupManagerImpl();
	    }
	    return instance;
	}
}
