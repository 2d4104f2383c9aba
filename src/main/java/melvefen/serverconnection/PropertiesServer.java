/*
 * Remote interface that returns a server property looked up by one of the name constants below.
 * The properties array lists only the version name.
 */
package melvefen.serverconnection;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface PropertiesServer extends Remote{
	public static final String SERVER_NAME = "Properties Service";
	public static final String SERVER_VERSION = "Server version";
	public static final String SERVER_HARD_DRIVE_SPACE = "Server HD Space";
	public static final String TASKS = "Tasks";

	public static final String[] properties = new String[]{SERVER_VERSION};
	
	public Object getProperty(String property) throws RemoteException, IllegalArgumentException;
}
