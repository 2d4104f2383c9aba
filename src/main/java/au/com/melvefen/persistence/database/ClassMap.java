/*
 * Contract every class mapping implements: it names the mapped class, builds lists and references
 * for properties, loads objects for a query, exposes its property and list mappings, and reports
 * versioning and query support.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyMapping;

import java.util.List;

import melvefen.database.DBConnectionInterface;

public interface ClassMap {
   
    public Class getTypeClass();	

    public PersistentList createList(PropertiedObject.Property property) throws Exception;

    public Reference createReference(PropertiedObject.Property property)throws Exception;
    
    /**
     * Implementations may ignore the query text; the row class map reads its whole table.
     */
    public List getObjectList(String query, Object[] params, DBConnectionInterface conn) throws Exception;
    
    public void preload(PersistentObjectI toPreload);
    
    public PropertyMapping[] getPropertyMappings();
    
    public ListMapping[] getListMappings();
    
    public boolean isVersioned();

    public boolean supportsQueries();
}
