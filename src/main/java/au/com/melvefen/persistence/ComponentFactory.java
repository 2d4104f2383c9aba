/*
 * Declares factory methods for the lists and references tied to a PropertiedObject property, plus
 * lists of a given class built from either a query string or an ObjectQuery.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.oquery.ObjectQuery;

/**
 * Creates the lists and references used by persistent objects.
 */
public interface ComponentFactory {

    PersistentList createList(PropertiedObject.Property property);
    
    PersistentWriteableList createWriteableList(PropertiedObject.Property property);

    <T extends PersistentObject> Reference<T> createReference(PropertiedObject.Property<T> property);
    
    <T extends PersistentObject>  PersistentList<T> createQueryList(Class<T> clazz, String queryString);
    
    <T extends PersistentObject>  PersistentList<T> createQueryList(Class<T> clazz, ObjectQuery query);
}
