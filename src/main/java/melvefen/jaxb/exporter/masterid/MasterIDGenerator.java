/*
 * Assigns master ids to the tables of the given classes and returns whether this succeeded.
 */
package melvefen.jaxb.exporter.masterid;

import au.com.melvefen.persistence.PersistentObject;

import java.util.Collection;

public interface MasterIDGenerator {

	public boolean generateMasterIds(
			Collection<Class<? extends PersistentObject>> classes);

}
