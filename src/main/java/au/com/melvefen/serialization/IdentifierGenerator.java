package au.com.melvefen.serialization;

/**
 * Identifiers serve as IdentityCache keys, so objects with equal identifiers count as the same
 * object.
 */
public interface IdentifierGenerator {
	/**
	 * Generates identifier for the given object.
	 * @return generated identifier for thing parameter; otherwise, null if
	 * thing can't be cached.
	 */
    public String getIdentifier(Object thing);
}
