/*
 * Carries a join clause given as literal SQL. It needs no resolving and adds no tables. When a
 * linked class is given, it reports that class's table as the owner table and removes it from a
 * needed-table set.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentObjectI;

import java.util.Set;

public class JoinFunction implements LinkInterface {
    private final String sql;
    private final Class<? extends PersistentObjectI> linkedClass;
    public JoinFunction(String sql) {
        this(sql, null);
    }
    
    public JoinFunction(String joinPart, Class<? extends PersistentObjectI> linkOwnerClass) {
        this.sql = joinPart;
        this.linkedClass = linkOwnerClass;
    }
    public void addNeededTables(Set<String> tableMap) {
    }
    public void removeLinkedTables(Set<String> tableMap) {
        if (linkedClass != null) {
            tableMap.remove(getOwnerTable());
        }
    }
    public void resolve(PersistenceMetaData persistence) throws QueryException {
    }
    public String toString() {
        return sql;
    }
    public String getOwnerTable() {
    	if(linkedClass != null) {
    		// Looks the table up through the global persistence metadata rather than through the
    		// metadata passed to resolve.
    		return PersistenceManager.getPersistenceMetaData().getClassTable(linkedClass);
    	}
    	
    	return null;
    }
}
