/*
 * Exposes one shared query that selects active terminal locations sorted by label; callers run it
 * themselves.
 */
package melvefen.database.queries.hardware;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.hardware.TerminalLocation;
import melvefen.database.queries.DomainQueries;

public class TerminalLocationQueries implements DomainQueries {

	public static final ObjectQuery QUERY_GET_ALL = Query.
            select(TerminalLocation.class).
            active(TerminalLocation.class).
            orderBy(TerminalLocation.Properties.LABEL);

}
