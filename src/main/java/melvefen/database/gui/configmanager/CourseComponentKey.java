/*
 * Builds a component key for one course by formatting the course name into the key and display
 * patterns, while keeping the unformatted key pattern as the default-value key.
 */
package melvefen.database.gui.configmanager;

public class CourseComponentKey extends ComponentKey {

	private final String defKey;
	
	public CourseComponentKey(String courseName, String name, String defaultKey)
	{
		super(String.format(defaultKey, courseName), String.format(name, courseName));
		defKey = defaultKey;
	}

	@Override
	public String getDefaultValueKey()
	{
		return defKey;
	}
	
}
