package au.com.melvefen.application;

import melvefen.database.DBConnectionInterface;

/**
 * This interface represent all the supporting architecture and support services for the Application Complex.
 * The Application Complex represents the entire Application and all the bits that make up the program.
 * <p>
 * The Application Complex hold the following subclasses:<br>
 * - ApplicationStructure - hold the architecture of the entire program that is held in the states.<br>
 * - ApplicationNavigator - holds the actions for navigation, such as back and forward between states.<br>
 * - ApplicationSecurity - holds the information for security actions such as determining user state permissions.<br>
 * - ApplicationFrame - holds the frame information<br>
 * - ApplicationContext - Holds client defined context for the Application e.g. database connections.<br>
 * <p>
 * The goal of this class is to centralize all the major services so that multiple instances of an Application can be made, or swapped out.
 *
 */
public interface ApplicationComplex 
{
	/**
	 * Takes the database connection the application will use. The complex is shared through
	 * GuiApp, which refuses to take a different complex once one is set, so each application
	 * complex holds its own services and database connection.
	 */
	public void init(DBConnectionInterface databaseConnection);
	
	/**
	 * Holds client-defined context such as the database connection. ApplicationContext.Static
	 * keeps a separate reference to the current context, so both must be set to the same context
	 * to agree.
	 */
	public ApplicationContext getApplicationContext();

	/**
	 * The Navigator for the Application.<br>
	 * To get the architecture of the application see: getApplicationStructure().getArchitecture();<br>
	 * To get the context of the application see: getApplicationContext();<br>
	 *   
	 * @return The navigator used to navigate the application and to keep track of the applications navigation. 
	 */
	public ApplicationNavigator getApplicationNavigator();
	/**
	 * The controller for the main frame of the application.<br>
	 * Use this to set status bar text.
	 * 
	 * @return The frame controller for the main frame of the application.
	 */
	public ApplicationFrame getApplicationFrame();
	/**
	 * The ApplicationStructure of the Application.<br>
	 * For the most part, you don't want to use This to navigate the states. Instead use getApplicationNavigator to do that.<br>
	 * To add State blueprints, use the method addBlueprint on the ApplicationArchitecture that is got from this.
	 * For more info on how to use the application architecture, look up the ApplicationArchitecture interface documentation.
	 * 
	 * @return The applications structure.
	 */
	public ApplicationStructure getApplicationStructure();
	/**
	 * The security layer of the application. This can be used to check things like permissions.
	 * 
	 * @return The applications security layer that deals with things like user permissions and roles.
	 */
	public ApplicationSecurity getApplicationSecurity();
}
