/*
 * Maps persistent classes and properties to their table, column and discriminator names and
 * property metadata, says which classes support queries, and reports whether snapshots are used.
 */
package au.com.melvefen.persistence;

import java.util.Map;

public interface PersistenceMetaData {
   String PRICE_ROUNDING = "price rounding";

   <T extends PersistentObjectI> String getClassTable(Class<T> type);

   String getPropertyColumn(PropertiedObject.Property property);

   String getPropertyTable(PropertiedObject.Property property);

   String getDiscriminatorColumn(Class type);

   String getDiscriminatorValue(Class type);

   PropertiedObject.Property getOwnerProperty(PropertiedObject.Property property);

   Map<String, ?> getPropertyMetadata(PropertiedObject.Property property);

   <T extends PersistentObjectI> boolean classSupportsQueries(Class<T> type);

   boolean usesSnapshot();
}
