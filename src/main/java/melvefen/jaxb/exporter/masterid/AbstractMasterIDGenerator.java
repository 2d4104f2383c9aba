/*
 * Assigns master ids by issuing one SQL UPDATE per exportable persistent class, with the SET
 * expression and WHERE condition supplied by subclasses. For each class it resolves the table and
 * checks information_schema for a system-state column; when the column exists, only ACTIVE rows
 * are updated. Classes that are not ExportableObject are skipped with a warning, and a failure on
 * one class is logged before the loop moves on. After the loop, persistence and inventory-profile
 * caches are cleared so later reads see the new ids.
 */
package melvefen.jaxb.exporter.masterid;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;

import java.util.Collection;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryProfileHelper;

public abstract class AbstractMasterIDGenerator implements
		MasterIDGenerator {

	private final PersistenceDelegate persistence;
	/**
	 * Column name used both in the schema lookup and in the ACTIVE filter.
	 */
	private final String SYSTEMSTATE = "system_state";
	
	public AbstractMasterIDGenerator(PersistenceDelegate delegate) {		
		persistence = delegate;		
	}
	
	protected PersistenceDelegate getPersistence() {
		return persistence;
	}

	@Override
	public boolean generateMasterIds(Collection<Class<? extends PersistentObject>> classes) {

		// Both clauses are built once and reused for every table.
		String updateClause = makeUpdateClause();
		String whereClause = makeWhereClause();
		
		try {
			for(Class<? extends PersistentObject> clazz : classes) {
				if(ExportableObject.class.isAssignableFrom(clazz)) {
					try {
						System.out.println(clazz.toString());
						String table = PersistenceManager.getPersistenceMetaData().getClassTable(clazz);
						boolean flag = true;
				
						// only restrict to active rows when the table has a system state column
						Object[][] systemStateColumnResult = persistence.executeQuery(isSystemStateExistQuery(table),null);
						
						// A null or empty result means the table has no system-state column, so no
						// ACTIVE filter is added.
						if ((systemStateColumnResult == null) || (systemStateColumnResult.length == 0))
						{
							flag = false;
						}
						
						StringBuilder SB = new StringBuilder("UPDATE ");
						SB.append(table).append(" SET ").append("masterId").append(" = ").append(updateClause);
						
						if(whereClause != null) 
							SB.append(" WHERE ").append(whereClause);
						
						// Example with HOMasterIdGenerator, store 3, and a table t that has the
						// column: UPDATE t SET masterId = (ID + 10000) WHERE masterId IS NULL AND
						// store_id = 3 and system_state= 'ACTIVE'.
						if(flag){
							SB.append(" and ").append(SYSTEMSTATE).append("= 'ACTIVE'");
						}
						persistence.executeUpdate(SB.toString(), null);
					} catch (Exception ex){
						// Per-class errors are logged here and the loop continues, so one bad
						// class does not stop the others or change the return value.
						String table = PersistenceManager.getPersistenceMetaData().getClassTable(clazz);
						MelveFen.LOG.error("Could not set master id for "+clazz+". Unable to retrieve table or not persistent." + isSystemStateExistQuery(table));
					}
				} else {
					String msg = "Could not generate master id for class " + clazz + " it does not extend exportable object";
					MelveFen.LOG.warn(msg);
				}
			}
			// Runs only after all updates, so cached objects loaded earlier do not keep their old
			// master ids.
			PersistenceManager.getInstance().clearLocalCaches();
			InventoryProfileHelper.getInstance().clearCache();
			return true;
		}catch(Exception ex) {
			// False is returned only when an exception escapes the per-class handling.
			MelveFen.LOG.error("An exception occurred generating master IDs", ex);
			return false;
		}
	}

	/**
	 * Builds a column lookup for the table; a non-empty result means the system-state column
	 * exists.
	 */
	private String isSystemStateExistQuery(String tableName)
	{
		// The lookup is limited to the 'melvefen_prod' schema.
		String sql = new StringBuilder(
	       		"SELECT * FROM information_schema.columns ").
	       		append("WHERE table_schema = 'melvefen_prod' AND table_name = '").append(tableName).
	       		append("' AND COLUMN_NAME='").append(SYSTEMSTATE).append("'").toString();
		return sql;
	}
	/**
	 * Expression placed after "masterId = ".
	 */
	protected abstract String makeUpdateClause();
	/**
	 * Condition placed after WHERE.
	 */
	protected abstract String makeWhereClause();
}
