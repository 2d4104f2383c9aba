package au.com.melvefen.application;

import au.com.melvefen.guicore.task.GUIStateI;

import java.util.List;

import melvefen.signals.Signal;

/**
 * Navigate around the application.<br>
 * For navigation around an Application, basic structural information is needed, such as the keys for each state.<br>
 * <br>
 * Note: In order to navigate around an application, the ApplicationStructure of the Application need to be initialized.<br>
 *
 */
public interface ApplicationNavigator 
{
	/**
	 * Navigate to the state specified by the key.<br>
	 * This will activate the Action/State associated with the key and navigate to the desired state.<br>
	 * 
	 * @param key The key of the state to navigate to.
	 */
	public void navigateTo( String key );	
	
	/**
	 * Get the menu path to reach the given state.
	 * 
	 * @param state The state to get the menu path to reach.
	 * @return The menu path to reach the given state.
	 */
	public List< String > getMenuPathState( GUIStateI state );
	
	/**
	 * Gets the State associated with the given key.
	 * 
	 * @param key The key for the state to return.
	 * @return The state associated with the given key. Null if there is no state associated with the given key.
	 */
	public GUIStateI getState( String key );
	
	/**
	 * Gets the navigated signal. This is activated when any of the Actions associated with the Navigator are activated.<br>
	 * 
	 * @return The navigation signal.
	 */
	public Signal< ApplicationStateBlueprint, ?, ?, ?, ? > getNavigationSignal();
	
	/**
	 * Works from a blueprint, whereas ApplicationStructure.canNavigateTo takes a key.
	 */
	public boolean canNavigateTo( ApplicationStateBlueprint blueprint );
	
	/**
	 * Returns the leaf state reached from the given key.
	 */
	public GUIStateI getLeafState( String key );
}
