/*
 * Resolves its referent as the single stored instance of its type from PersistenceManager, counts
 * as expanded exactly while that instance is held, and collapses by dropping it so the next get()
 * fetches it again.
 */
package au.com.melvefen.persistence.reference;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;

public class SingletonReference<T extends PersistentObjectI> extends AbstractReference<T> {

	public SingletonReference(final Class<T> refType) {
		super(refType);
	}

	@Override
	protected T resolve() throws Exception {
		final T instance = PersistenceManager.getInstance().getSingletonObject(getType());
		assert instance != null : "Singleton " + getType() + " not found.";
		return instance;
	}

	@Override
	public void collapse() {
		reference = null;
	}
	
	@Override
	public void initSQL() {
		// Not Needed for singleton.
	}

	@Override
	public boolean isExpanded() {
		return reference != null;
	}

	@Override
	public boolean belongsToOwner() {
		return false;
	}
}
