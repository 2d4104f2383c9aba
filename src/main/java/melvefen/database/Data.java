/*
 * Static access point for the client's database services: setup stores the DataService and an
 * optional connection manager, and setDBMaintenanceService stores the maintenance service. Each
 * wrapper calls the stored service and sends any RemoteException to handleException, returning
 * null or false where a value is expected. Calls made before the matching service is set throw
 * NullPointerException.
 */
package melvefen.database;

import au.com.melvefen.database.DatabaseMaintenanceService;
import au.com.melvefen.guicore.task.TaskInterrupter;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.ServerConnectionManagerI;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.ServermateEventLog;
import melvefen.database.users.User;

public final class Data {

	/**
	 * Two fixed instances behind a private constructor. equals is not overridden here, so the
	 * comparisons in handleException are by identity.
	 */
	public static class ExceptionHandleMethod {
		public static final ExceptionHandleMethod LOG = new ExceptionHandleMethod();
		public static final ExceptionHandleMethod THROW = new ExceptionHandleMethod();
		
		private ExceptionHandleMethod() {
			// hide constructor
		}
	}
	
	public static DatabaseMaintenanceService dbMaintenance;
	
	public static DataService database;
	
	private static ServerConnectionManagerI serverConnection;
	
	/**
	 * LOG by default, so RMI failures are logged rather than thrown.
	 */
	private static ExceptionHandleMethod exceptionHandleMethod = ExceptionHandleMethod.LOG;
	
	private static PrintWriter writer = null;
	
	private Data() {
		// hide constructor
	}
	
	public static String getAbout(){
		try {
			return database.getAbout();
		} catch (RemoteException e) {
			handleException(e);
			return null;
		}
	}
	
	public static void repairAndOptimise(TaskInterrupter interrupter) {
		try {
			dbMaintenance.repairAndOptimise(interrupter);
		}
		catch (RemoteException e) {
			handleException(e);
		}
	}
	
	public static void optimize() 
	{
		try {
			dbMaintenance.optimizeDatabase();
		}
		catch(RemoteException re)
		{
			handleException(re);
		}
	}
	
	public static void repair(TaskInterrupter interrupter) 
	{
		try 
		{
			dbMaintenance.repair(interrupter);
		}
		catch(RemoteException re)
		{
			handleException(re);
		}
	}
	
	public static boolean checkDatabase(TaskInterrupter interrupter) {
		try {
			return dbMaintenance.checkDatabase(interrupter);
		}
		catch (RemoteException e) {
			handleException(e);
			return false;
		}
	}
	
	/**
	 * In THROW mode a failure propagates before the event is logged. In LOG mode the event is
	 * logged even when the maintenance call failed.
	 */
	public static void repairAndOptimise(User user, Terminal terminal, TaskInterrupter interrupter) {
		repairAndOptimise(interrupter);
		ServermateEventLog.logDatabaseOptimise(user, terminal);
	}
	
	/**
	 * In LOG mode it logs the error, then calls waitUntilConnected if a connection manager is set.
	 * In THROW mode the RuntimeException leaves before that wait.
	 */
	public static void handleException(RemoteException e) {
		if(exceptionHandleMethod.equals(ExceptionHandleMethod.LOG)){
			MelveFen.LOG.error("RMI Error ",e);
		}
		else if(exceptionHandleMethod.equals(ExceptionHandleMethod.THROW)){
			throw new RuntimeException(e);
		}
		if(serverConnection != null) {
			serverConnection.waitUntilConnected();
		}
	}
	
	private static void setupWriter() {
		try {
			// Opens RMIError.log in the working directory in append mode; on failure it logs a
			// warning and writer stays null.
			FileOutputStream fos = new FileOutputStream("RMIError.log", true);
			writer = new PrintWriter(fos);
		}
		catch(Exception e) {
			melvefen.MelveFen.LOG.warn("Error starting up rmi error log", e);
		}
	}
	
	public synchronized static void setup(DatabaseService ds) {
		// Passes no connection manager, so handleException will not wait for reconnection.
		setup(ds, null);
	}
	
	public synchronized static void setDBMaintenanceService(DatabaseMaintenanceService service) {
		dbMaintenance = service;
	}

//	TODO Check that this synchronized keyword doesn't cause trouble on the client side!
	public synchronized static void setup(DataService ds, ServerConnectionManagerI newServerConnection) {
		database = ds;
		serverConnection = newServerConnection;
	}
	
	public static void setExceptionHandleMethod(ExceptionHandleMethod method) {
		exceptionHandleMethod = method;
	}
}
