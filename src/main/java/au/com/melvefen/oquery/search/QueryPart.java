/*
 * Names the parts of a query, with a lookup register built from all values.
 */
package au.com.melvefen.oquery.search;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum QueryPart {
    SELECT, FROM, GROUP, JOIN, ORDER, HAVING, WHERE, LIMIT;

    public static final Map<String, QueryPart> register = PersistentEnumeration.buildRegister(values());
}
