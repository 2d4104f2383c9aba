/*
 * Builds a "LEFT JOIN <table> ON <condition>" clause for a class joined through a reference
 * property. The owner table is looked up when the object is built. The inherited resolve chooses
 * the property, and resolveFKReference writes the condition. addNeededTables adds nothing, so the
 * joined tables are not listed as needed tables.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.Set;

public class LeftJoin extends Link {
	private Class<? extends PersistentObjectI> tableClass;
	public LeftJoin(
			Class<? extends PersistentObjectI> persistentObjectClass,
			Property newLinkUsing) {
		super(newLinkUsing);
		tableClass = persistentObjectClass;
		ownerTable = PersistenceManager.getPersistenceMetaData().getClassTable(tableClass);
	}

	@Override
	public void addNeededTables(Set tableMap) {}
	
	/**
	 * Both classes must support queries. When the property belongs to another class, the foreign
	 * key sits on that class's table: "<foreign>.<fk> = <owner>.ID". When the property belongs to
	 * the joined class, the key sits on the joined table: "<owner>.<fk> = <foreign>.ID". The id
	 * column is always the literal ID here.
	 */
	protected void resolveFKReference(PersistenceMetaData persistence, Property resolveProperty) throws QueryException {
        checkQuerySupport(resolveProperty);
        if (!resolveProperty.getOwner().equals(tableClass)) {
            foreignTable = persistence.getClassTable(resolveProperty.getOwner());
            String fkColumn = persistence.getPropertyColumn(resolveProperty);
            sql = foreignTable + "." + fkColumn + " = " + ownerTable + ".ID";
        } else {
            foreignTable = persistence.getClassTable(resolveProperty.getObjectType());
            String fkColumn = persistence.getPropertyColumn(resolveProperty);
            sql = ownerTable + "." + fkColumn + " = " + foreignTable + ".ID";
        }
        appendSQL(persistence);
    }
    protected void checkQuerySupport(Property resolveProperty) throws QueryException {
        if (! PersistenceManager.getInstance().classSupportsQueries(resolveProperty.getOwner())) {
            throw new QueryException("Problem with select(Property).  Class "
                    + resolveProperty.getOwner()
                    + " does not support queries");
        }
        if (! PersistenceManager.getInstance().classSupportsQueries(resolveProperty.getObjectType())) {
            throw new QueryException("Problem with select(Property).  Class "
                    + resolveProperty.getObjectType()
                    + " does not support queries");
        }
    }
    private void appendSQL(PersistenceMetaData persistence) {
    	// Wraps the condition as "LEFT JOIN <table of tableClass> ON <condition>", overwriting sql
    	// with the full clause.
    	StringBuilder SB = new StringBuilder("LEFT JOIN ");
		SB.append(persistence.getClassTable(tableClass));
		SB.append(" ON ");
		SB.append(sql);
		this.sql = SB.toString();
    }
}
