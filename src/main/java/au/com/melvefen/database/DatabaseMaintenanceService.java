package au.com.melvefen.database;

import au.com.melvefen.guicore.task.TaskInterrupter;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DatabaseMaintenanceService extends Remote {
	
	/**
	 * Checks the database for fatal errors.
	 * 
	 * @return True if the database doesn't have fatal errors.  False if there
	 * is a fatal error.
	 * 
	 * @throws RemoteException if there is a fatal error communicating with server
	 * 
	 *  // TODO should emit some feedback during execution so 
	 *  // we can advance a progress bar.
	 */
	public boolean checkDatabase(TaskInterrupter task) throws RemoteException;
	
	/**
	 * Attempts to optimise the database by calling OPTIMIZE TABLE for all tables.
	 * 
	 * @return True on success, false otherwise.
	 * 
	 * @throws RemoteException if there is an error communicating with RMI server
	 */
	public boolean optimizeDatabase() throws RemoteException;
	
	
	/**
	 * Attempts to optimise the database table specified by table name.
	 * 
	 * @param table Table to optimise.
	 * @return True on success, false otherwise.
	 * 
	 * @throws RemoteException if there is an error communicating with RMI server
	 */
	public boolean optimizeTable(String table) throws RemoteException;
	
	
	/**
	 * Attempts to repair all database tables by calling REPAIR for each table.  The
	 * purpose is to fix errors in the tables.
	 *
	 * @throws RemoteException if there is an error communicating with RMI server
	 */
	public void repair(TaskInterrupter task) throws RemoteException;
	
	/**
	 * Attempts to repair all database tables by calling REPAIR for each table then optimises them.  The
	 * purpose is to fix errors in the tables.
	 *
	 * @throws RemoteException if there is an error communicating with RMI server
	 */
	public void repairAndOptimise(TaskInterrupter task) throws RemoteException;
	
	
	
}
