package melvefen.serverconnection;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.scheduler.TaskFactory;

/* Implements the Properties Server Interface.
 * This interface passes back properties for the Server to the client, escaping the local 
 * properties of the host machine.  
 * Take heed in adding to this code.  Only critical information should be disclosed.
 * 
 */
public class PropertiesServerImpl extends UnicastRemoteObject implements PropertiesServer {

	public PropertiesServerImpl() throws RemoteException {
		super();
		
	}

	/**
	 * Only these three names are answered; any other name throws IllegalArgumentException, and a
	 * null name throws NullPointerException from equals.
	 */
	@Override
	public Object getProperty(String propertyName) throws RemoteException,
			IllegalArgumentException {
		if(propertyName.equals("Server version")){
			return MelveFen.VERSION;
		}
		else if(propertyName.equals("Tasks")){
			Set<String> tasks = TaskFactory.getAllTaskName();
			// The task names go back as a String array rather than a Set.
			return tasks.toArray(new String[tasks.size()]);
		}
		else if(propertyName.equals("Server HD Space")){
			return getHardDriveSpace();
		}
		throw new IllegalArgumentException("Property "+ propertyName +" doesn't exist.");
	}
	/**
	 * Free space, in bytes, on the partition holding the process's working directory.
	 */
	protected Long getHardDriveSpace(){
		 return new Long(new File(".").getFreeSpace());
	}

}
