package au.com.melvefen.application;

import au.com.melvefen.guicore.task.GUIStateI;

import java.util.List;

/**
 * The ApplicationArchitecture of an Application represents the basic blueprint of the entire Application structure.<br>
 * It doesn't deal with things such as security.<br>
 * It also doesn't keep track of what states of GUI have been used.<br>
 * <br>
 * Use this to work out the structure and heirachy of the application; nothing else much.<br>
 * <br>
 * Note: Application Architecture differs from ApplicationStructure, in that Architecture only relates to structure<br>
 * and not anything more complex, such as security/roles and user defined settings.<br>
 * <br>
 * Note: This classes only concern is to keep track of the application structure and the location of states.
 *
 */
public interface ApplicationBlueprintArchitecture<B extends ApplicationStateBlueprint> 
{
	/**
	 * Gets a list of the parent states that do not have a parent itself.
	 * @return The list of root state keys.
	 */
	public List< String > getRootBlueprintKeys();
	
	/**
	 * Gets the state blueprint asossiated with the supplied key if it's in the Architecture.
	 * @param key The key by wich the state to return was registered with.
	 * @return The state associated with the given key, or null if the given key is not registered.
	 */
	public B getBlueprint( final String key );
	
	/**
	 * Creates a StateBuilder object that can be used as a blueprint to create a State of the type specified by the stateClass parameter.<br>
	 * 
	 * @param stateKey the key the State will register itself under.
	 * @param stateClazz the Class definition for the state being used.
	 * @param description the description of the state.
	 * 
	 * @return A StateBuilder holding all the details for the state to be instantiated at a later time.
	 */
	public < C extends GUIStateI > B addBlueprint( String stateKey, Class< C > stateClazz, String description);
}
