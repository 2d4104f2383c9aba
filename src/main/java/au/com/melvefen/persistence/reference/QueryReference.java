package au.com.melvefen.persistence.reference;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.util.StringUtils;

/**
 * A QueryReference is a special reference that is resolved by running an ObjectQuery. If the query has a single parameter, it is filled with the ID of the owning PersistentObject.
 * 
 * @param <T>
 */
public class QueryReference<T extends PersistentObjectI> extends AbstractReference<T> {

	/** The query. */
	private final ObjectQuery query;

	/** The sql. */
	private String sql;
	/**
	 * Expansion is tracked by this flag instead of objectID, since a query reference is resolved
	 * by running the query, not by looking up an ID.
	 */
	private boolean expanded;
	private boolean resolvingPersistentObject;
	private boolean needsOwnerParam;

	/**
	 * Instantiates a new query reference.
	 * 
	 * @param newQuery
	 *            the new query
	 */
	public QueryReference(final Class<T> refType, final ObjectQuery newQuery) {
		super(refType);
		if (newQuery == null) {
			throw new NullPointerException("New query should not be null");
		}
		query = newQuery;
	}

	@Override
	public void initSQL() throws Exception {
		sql = query.toString();

		if (PersistentObjectI.class.isAssignableFrom(getType())) {
			resolvingPersistentObject = true;
		}

		// Exactly one "?" is filled with the owner's ID. Any other count runs the query with no
		// parameters.
		final int numParams = StringUtils.countMatches(sql, "?");
		if (numParams == 1) {
			needsOwnerParam = true;
		}
	}

	/**
	 * Executes the query.
	 * 
	 * @return the resolved object
	 */
	@Override
	protected T resolve() throws Exception {

		if (sql == null) {
			initSQL();
		}

		final Object[] params;
		if (needsOwnerParam) {
			// The owner must be set before resolving, since its ID fills the query parameter.
			params = new Object[] { getOwner().getID() };
		} else {
			params = new Object[] {};
		}

		if (resolvingPersistentObject) {
			final T toReturn = PersistenceManager.getObject(getType(), sql, params);
			// Set only after the query returns, so a failed query runs again on the next get().
			expanded = true;
			return toReturn;
		} else {
			throw new IllegalStateException("Resolving object not assignable from persistent object " + getType());
		}
	}

	@Override
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void collapse() {
		super.collapse();
		// Resetting the flag makes the next get() rerun the query. The ID stored by super.collapse
		// is not used by resolve.
		this.expanded = false;
	}

	@Override
	public boolean belongsToOwner() {
		return false;
	}

	/**
	 * Forces the query to run again on the next get(), skipping the persistence check that
	 * collapse makes.
	 */
	public void clearCache() {
		expanded = false;
		reference = null;
	}
}
