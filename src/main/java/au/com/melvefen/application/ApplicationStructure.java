package au.com.melvefen.application;

import au.com.melvefen.guicore.task.GUIStateI;

import java.util.Collection;

/**
 * The structure of the Application.<br>
 *
 */
public interface ApplicationStructure 
{
	/**
	 * Gets the state indicated by the given key.<br>
	 * If the key isnt registered, Null will be returned.
	 *  
	 * @param key The key for the state.
	 * @return The state associated with the given key, or null if the given key is not associated with a state.
	 */
	public GUIStateI getState( final String key );
	
	/**
	 * Gets the state indicated by the given key.<br>
	 *  
	 * @param key The key for the state.
	 * @param forceResolution Whether the state should be resolved from its blueprint.
	 * @return The state associated with the given key, or null if the given key is not associated with a state.
	 */
	public GUIStateI getState( final String key, boolean forceResolution );
	
	/**
	 * Builds the state from the blueprint registered under the key.
	 */
	public GUIStateI resolveBlueprint( final String key );
	
	/**
	 * Key-based check of whether navigation to the state is possible.
	 * ApplicationNavigator.canNavigateTo does the same for a blueprint.
	 */
	public boolean canNavigateTo( final String key );
	
	/**
	 * Get a collection of all root states in the ApplicationStructure.<br>
	 * 
	 * @return a collection of all root states in the ApplicationStructure.
	 */
	public Collection<GUIStateI> getRootStates();
	
	/**
	 * Get the the ApplicationArchitecture of this ApplicationStructure.
	 */
	public ApplicationBlueprintArchitecture getArchitecture();
}
