package melvefen.database.gui.configmanager;

/**
 * Names one configurable gui component: the key its configs are stored under and the name shown
 * for it. Two keys are equal when their stored keys are equal.
 */
public class ComponentKey {

	private final String key;
	private final String name;

	public ComponentKey(String key, String name)
	{
		this.key = key;
		this.name = name;
	}

	public String getKey()
	{
		return key;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The key the default rows and columns are kept under; for most components the key itself.
	 */
	public String getDefaultValueKey()
	{
		return key;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other) {
			return true;
		}
		if (!(other instanceof ComponentKey)) {
			return false;
		}
		return key == null ? ((ComponentKey) other).key == null : key.equals(((ComponentKey) other).key);
	}

	@Override
	public int hashCode()
	{
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
