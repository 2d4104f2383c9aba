package au.com.melvefen.serialization;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps generated identifiers to objects. Things for which the generator returns null are never
 * cached and never found.
 */
public class IdentityCache {

	private final Map<Object, Object> cache;
	private final IdentifierGenerator generator;

	public IdentityCache(final IdentifierGenerator yourGenerator) {
		this.cache = new HashMap<Object, Object>();
		// Without a generator every identifier is null, so the cache stays empty and every lookup
		// misses.
		this.generator = (yourGenerator == null) ? new NullIdentifierGenerator() : yourGenerator;
	}

	public void clear() {
		cache.clear();
	}

	/**
	 * Adds the specified thing in this cache
	 * @param thing Thing to put into the cache.
	 * @return true if the thing has been successfully added; otherwise, false.
	 */
	public boolean putInCache(final Object thing) {
		final Object identifier = generator.getIdentifier(thing);
		if (identifier != null) {
			// A later object with the same identifier replaces the earlier one.
			cache.put(identifier, thing);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Determines whether the current cache contains the given thing.
	 * @param thing Thing object to look up
	 * @return true if the current cache contains thing; otherwise, false.
	 */
	public boolean hasInCache(final Object thing) {
		final Object identifier = generator.getIdentifier(thing);
		return identifier != null && cache.containsKey(identifier);
	}

	/**
	 * Returns the cached object that has the same identifier as the given object.
	 */
	public Object getFromCache(final Object thing) {
		final Object identifier = generator.getIdentifier(thing);
		if (identifier != null) {
			return cache.get(identifier);
		}
		return null;
	}

	/**
	 * Gets the identifier for object specified
	 * @return identifier for the specified object; otherwise, null.
	 */
	public String getIdFor(final Object thing) {
        return generator.getIdentifier(thing);
	}

	/**
	 * Retrieves the object identified by the given identifier
	 * @param id Identifier to use for retrieval
	 * @return the object identified by the given identifier; otherwise, null.
	 */
	public Object getById(final String id) {
        // Looks up by the identifier string itself, such as a _gen_id value read from XML, rather
        // than by an object.
        if( id == null) {
            return null;
        }
        return cache.get(id);
	}

}
