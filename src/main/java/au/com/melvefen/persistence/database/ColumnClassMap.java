/*
 * Adds per-property column name and metadata lookup to a column-stored class mapping.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Map;

public interface ColumnClassMap extends ClassMap {
	
	public String getColumn(PropertiedObject.Property property);
	
	public Map<String,?> getMetadata(PropertiedObject.Property property);
}
