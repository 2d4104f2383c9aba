/*
 * Renders the product of two mapped property columns as an aliased select expression. resolve
 * checks that both owner classes support queries and stores their tables and columns. toString and
 * addNeededTables depend on those values, so resolve must run first.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.Set;

class Multiplication implements QueryComponent {
    private Property property1;
    private Property property2;
    private String col1;
    private String col2;
    private String table1;
    private String table2;
    private String name; 

    
    public Multiplication(Property prop1, Property prop2) {
        this (prop1, prop2, null);
    }
    
    /**
     * A null name makes toString build a default alias from the two column names.
     */
    public Multiplication(Property prop1, Property prop2, String newName) {
        property1 = prop1;
        property2 = prop2;
        this.name = newName;
    }
    
    public void resolve(PersistenceMetaData persistence) throws QueryException {
        if (! PersistenceManager.getInstance().classSupportsQueries(property1.getOwner())) {
            throw new QueryException("Problem with query component.  Class "
                    + property1.getOwner()
                    + " does not support queries");
        }
        table1 = persistence.getClassTable(property1.getOwner());
        col1 = persistence.getPropertyColumn(property1);
        
        if (! PersistenceManager.getInstance().classSupportsQueries(property2.getOwner())) {
            throw new QueryException("Problem with query component.  Class "
                    + property2.getOwner()
                    + " does not support queries");
        }
        table2 = persistence.getClassTable(property2.getOwner());
        col2 = persistence.getPropertyColumn(property2);
    }
    public void addNeededTables(Set tableMap) {
        tableMap.add(table1);
        tableMap.add(table2);
    }
    
    public String toString() {
        // Writes "(t1.c1 * t2.c2) as <alias>". With no name, columns PRICE and QTY give the alias
        // "multiply_price_by_qty".
        String sql = "(" + table1 + "." + col1
            + " * " + table2 + "." + col2
            + ") as ";
        if (name == null) { 
            sql += "multiply_" + col1.toLowerCase() + "_by_" + col2.toLowerCase();
        } else {
            sql += name;
        }
        return sql;
    }

}
