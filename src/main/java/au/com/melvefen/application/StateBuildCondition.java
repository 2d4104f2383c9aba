package au.com.melvefen.application;

/**
 * Determines under what conditions will the application include the state on which the condition has been added too.
 * A state build condition can include things, such as user roles and client parameters.
 *
 */
public interface StateBuildCondition 
{
	/**
	 * When false, the state this condition is attached to is left out of the application.
	 */
	public boolean checkBuildCondition();
}
