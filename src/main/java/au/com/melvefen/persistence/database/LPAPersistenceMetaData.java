/*
 * Adds to persistence metadata a ClassMap lookup by class and a check for one.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistenceMetaData;

public interface LPAPersistenceMetaData extends PersistenceMetaData
{
	
	public boolean hasClassMap(Class type);
	
	public ClassMap getClassMap(Class type);	
}
