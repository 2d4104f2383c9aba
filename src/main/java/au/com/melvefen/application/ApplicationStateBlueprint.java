package au.com.melvefen.application;

import au.com.melvefen.guicore.task.GUIStateI;

import java.lang.reflect.Constructor;
import java.util.List;

import javax.swing.ImageIcon;

import melvefen.database.users.Permission;

/**
 * This acts as a building class for and ApplicationStructure object. It should be used to construct the ApplicationStructure, not for any other purpose.<br>
 * 
 */
public interface ApplicationStateBlueprint
{ 
	/**
	 * Chooses whether the built state goes into a sub-state container or a tab. Like the other
	 * setters, it returns a blueprint so calls can be chained.
	 */
	public ApplicationStateBlueprint setStateType( StateType stateType );

	/**
	 * Takes zero or more conditions. Each one is checked to decide whether the state is included.
	 */
	public ApplicationStateBlueprint addConditions(StateBuildCondition...stateBuildConditions);
	
	/**
	 * Sets the permission required to view the state that built by this builder.<br>
	 * If the permission is not allowed, a default non-permission state should be used (eg. The login screen).
	 * 
	 * @param statePermission The state permission for the state built by this StateBuilder.
	 * @return The ApplicationStateBuilder to be used for method chaining.
	 */
	public ApplicationStateBlueprint setStatePermission(Permission statePermission);
	/**
	 * Adds the keys of states that are the children of the state that build will build.<br>
	 *  
	 * @param childStateKeys The list of keys of the child states of the state that this builder will build.
	 * @return The ApplicationStateBuilder to be used for method chaining.
	 */
	public ApplicationStateBlueprint addChildStateKeys(String...childStateKeys);
	/**
	 * Counterpart of addChildStateKeys.
	 */
	public ApplicationStateBlueprint removeChildStateKeys(String...childStateKeys);
	/**
	 * Sets the parent key of the state that build builds.<br>
	 * 
	 * @param parentStateKey The key of the parent state.
	 * @return The ApplicationStateBuilder to be used for method chaining.
	 */
	public ApplicationStateBlueprint setParentStateKey(String parentStateKey);
	/**
	 * Sets the title to be used by the State.
	 * This is used to display the title of hte state if needed by the GUI or other parent state.
	 * 
	 * @param stateTitle The title of the state built by this builder.
	 * @return The ApplicationStateBuilder to be used for method chaining.
	 */
	public ApplicationStateBlueprint setStateTitle(String stateTitle);
	/**
	 * Tooltip shown for the state.
	 */
	public ApplicationStateBlueprint setStateTooltip(String stateTooltip);
	/**
	 * Extra values kept with the blueprint, returned in order by getExtraParams.
	 */
	public ApplicationStateBlueprint addExtraParams(Object...extraParams);
	/**
	 * Icon shown for the state.
	 */
	public ApplicationStateBlueprint setStateIcon(ImageIcon stateIcon);
	/**
	 * Sets the key under which the state is kept as a favorite.
	 * 
	 * @param key The favorite state key.
	 */
	public void setFavoriteStateKey(String key);
	/**
	 * True when the state is kept as a favorite under the key set with setFavoriteStateKey.
	 */
	public boolean isFavoriteState();
	public String getFavoriteStateKey();
	/**
	 * The class that is instantiated when the blueprint is resolved into a state.
	 */
	public Class<? extends GUIStateI> getStateClazz();
	
	public StateType getStateType();
	public List<StateBuildCondition> getStateConditions();
	public Permission getStatePermission();
	public List<String> getChildStateKeys();
	public String getParentStateKey();
	/**
	 * Raw Constructor used to build the state, as set through setConstructor.
	 */
	public Constructor getStateClazzConstructor();
	public String getStateTitle();
	public String getStateTooltip();
	public List<Object> getExtraParams();
	public ImageIcon getStateIcon();
	/**
	 * Title of the parent state. Returns void, so it cannot be chained.
	 */
	public void setParentTitle(String parentTitle);
	public String getDescription();
	public String getKey();
	
	/**
	 * The key the blueprint is registered and looked up under.
	 */
	public ApplicationStateBlueprint setKey( String key );
	/**
	 * Supplies the constructor that getStateClazzConstructor returns.
	 */
	public ApplicationStateBlueprint setConstructor( Constructor<?> construct );
	/**
	 * Indicates if the state built by the state builder will be exclusive and self contained.
	 * This may be true in the case of dialogs or any other state that will take it's own content panel, rather than
	 * adding a panel to a container.
	 * 
	 * @return true if the state built by this builder will be self contained.
	 */
	public boolean isSelfContained();
}
