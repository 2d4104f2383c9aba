/*
 * Wraps a ready-made SQL string as an ObjectQuery. The query is marked finished at construction
 * and renders as the given text.
 */
package au.com.melvefen.oquery;

public class ObjectQuerySQLAdapter extends ObjectQuery {
	String sqlQuery;
	
	public ObjectQuerySQLAdapter(String query) {
		sqlQuery = query;
		setFinishedBuilding();
	}

	public String toString() {
		return sqlQuery;
	}

	
}
