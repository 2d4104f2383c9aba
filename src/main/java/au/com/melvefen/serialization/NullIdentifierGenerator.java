/*
 * Returns null for every object, so IdentityCache caches nothing.
 */
package au.com.melvefen.serialization;

public class NullIdentifierGenerator implements IdentifierGenerator {
	@Override
	public String getIdentifier(Object thing) {
		return null;
	}
}
