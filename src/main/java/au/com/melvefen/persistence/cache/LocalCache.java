package au.com.melvefen.persistence.cache;

/**
 * The clearCache method is to remove the cache items from within a single instance of a cache
 */
public interface LocalCache{
	/**
	 * Implementations in this package register with PersistenceManager on construction and again
	 * after deserialization.
	 */
	public void clearCache();
}
