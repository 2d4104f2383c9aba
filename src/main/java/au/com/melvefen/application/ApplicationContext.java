package au.com.melvefen.application;

import melvefen.database.DBConnectionInterface;

import org.apache.logging.log4j.core.Logger;

/**
 * This class holds all the client defined context for an application.<br>
 */
public interface ApplicationContext 
{
	/**
	 * @return The database connection used for this application.
	 */
	public DBConnectionInterface getDatabaseConnection();
	/**
	 * Set the database connection to be used by the Application.
	 * 
	 * @param databaseConnection The database connection to be used by this application.
	 */
	public void setDatabaseConnection( DBConnectionInterface databaseConnection );
	
	/**
	 * Logger for this application context.
	 */
	public Logger getLog();
	
	/**
	 * Holds static reference to the current Application Context
	 */
	public static class Static {
		/**
		 * Stays null until setStaticContext is called. Until then the getter throws.
		 */
		private static ApplicationContext context;
		/**
		 * Sets the current Static Application Context reference. Should be done at the creation of the Application Context.
		 * 
		 * @param ctx - The current Application Context being used.
		 */
		public static void setStaticContext(ApplicationContext ctx) {
			// Replaces any earlier context without a check, and passing null makes the getter
			// throw again.
			Static.context = ctx;
		}
		
		/**
		 * Returns the current Static Application Context.
		 * @return The current Application Context
		 * @throws IllegalStateException if the Application Context has not been initialized.
		 */
		public static ApplicationContext getApplicationContext() {
			if (context == null) throw new IllegalStateException("Static Application Context has not been initialized");
			return context;
		}
	}
}
