/*
 * Builds cache keys from the canonical class name and the persistent ID; for example, a.b.Item
 * with ID 42 gives a.b.Item:42. Objects that are not PersistentObjects, or that have no ID, get
 * null and are never cached.
 */
package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PersistentObject;

public class PosDBIdentifierGenerator implements IdentifierGenerator {
	@Override
	public String getIdentifier(Object thing) {
		if (thing == null || !(thing instanceof PersistentObject)) {
			return null;
		} else {
			if (((PersistentObject) thing).getID() == null) {
				return null;
			}
			StringBuilder SB = new StringBuilder(thing.getClass()
                    .getCanonicalName());
			SB.append(":").append(((PersistentObject) thing).getID());
			return SB.toString();
		}
	}
}
