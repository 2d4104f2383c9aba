package au.com.melvefen.application;

import au.com.melvefen.guicore.task.GUIStateI;

import melvefen.database.users.User;

/**
 * Security layer for an Application. This can be used to check things such as user permissions and roles.<br>
 * 
 */
public interface ApplicationSecurity 
{
	/**
	 * Same check as the key-based overload, but takes the state itself.
	 */
	public boolean stateIsAccessable( final GUIStateI state, final User user );
	/**
	 * Checks if the given key represents a state that can be accessed by the given user.
	 * 
	 * @param key The key of the state to be checked.
	 * @param user The user to check access for.
	 * @return True if the given user has access to the state indicated by the given key.
	 */
	public boolean stateIsAccessable( final String key, final User user );
	/**
	 * Get the accessibility level of the given state.
	 *  
	 * @param state The State to get the accessibility level of.
	 * @return The accessibility level of the given state.
	 */
	public String getAccessLevel( final GUIStateI state );
	/**
	 * Get the accessibility level of the given state for the given user.
	 * 
	 * @param state The state to get the accessibility level of.
	 * @param user The user to return the given states level for.
	 * @return The accessibility level of the given state.
	 */
	public String getAccessLevel( final GUIStateI state, final User user );
	
	/**
	 * The user that permission checks are made against.
	 */
	public User getUser();
	
	/**
	 * Ends the session of the current user.
	 */
	public void exit();
}
