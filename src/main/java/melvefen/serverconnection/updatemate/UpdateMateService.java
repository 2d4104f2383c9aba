package melvefen.serverconnection.updatemate;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This will be optained from the ServerMate registry serf.
 *
 */
public interface UpdateMateService extends Remote {

	/**
	 * Name under which the service is looked up on the ServerMate host; the client passes it to
	 * SimpleRMI.getObject, so both sides must use this value.
	 */
	public static final String SERVER_NAME = "Update Mate";


	/**
	 * In the case of UpdateMate this would be the client update and happy
	 * customer webservice for the current site on ServerMate.
	 * @return whether MelveFen can speak to the client program to find update and mood information. 
	 */
	public boolean isAvailable() throws RemoteException;


	/**
	 * Returns false when the mood could not be delivered; callers are not told which step failed.
	 */
	public boolean updateMood(String mood, String user, String comment) throws RemoteException;

    /**
	 * Get the current site mood.
	 * 
	 * @return The current mood, throws {@code RemoteException} for problems.
	 */
	public String getCurrentMood() throws RemoteException;
}
