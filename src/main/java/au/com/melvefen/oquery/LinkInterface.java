/*
 * A join component that can also remove its tables from a needed-table set and report its owner
 * table.
 */
package au.com.melvefen.oquery;

import java.util.Set;

interface LinkInterface extends QueryComponent {
    public abstract void removeLinkedTables(Set<String> tableMap);
    public String getOwnerTable();
}
