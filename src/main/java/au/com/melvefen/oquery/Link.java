/*
 * Builds a join condition between an owner table's foreign-key column and the referenced table's
 * id column, starting from a reference or list property. resolve fills ownerTable, foreignTable
 * and sql. addNeededTables and removeLinkedTables use those tables, so both must be called after
 * resolve. Subclasses reuse these protected fields and override resolveFKReference or resolve.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.Set;

class Link implements QueryComponent, LinkInterface {
	private final Property linkUsing;
	protected String ownerTable;
	protected String foreignTable;
	private String linkTable;
	protected String sql;
	public Link(Property newLinkUsing) {
		this.linkUsing = newLinkUsing;
	}
	
	@Override
	public String getOwnerTable() {
		return this.ownerTable;
	}
	
	public void resolve(PersistenceMetaData persistence) throws QueryException {
		// A reference property is used directly. For a list property, the metadata gives the
		// back-reference property on the element class, and the condition is built from that
		// property.
		if (linkUsing.isReference()) {
		    resolveFKReference(persistence, linkUsing);
		} else if (linkUsing.isList()) {
            Property linkBack = persistence.getOwnerProperty(linkUsing);
            if (linkBack == null) {
                throw new QueryException(linkUsing + " does not have any mapping.");
            }
            resolveFKReference(persistence, linkBack);
        } else {
            throw new QueryException("The " + linkUsing + " property is not mapped to a Reference or List");
        }
	}
	
	/**
	 * Checks that both the owner class and the referenced class support queries. It then writes
	 * "<owner>.<fk column> = <foreign>.<id column>", taking the id column from the metadata
	 * mapping of the ID property.
	 */
	protected void resolveFKReference(PersistenceMetaData persistence, Property resolveProperty) throws QueryException {
	    if (! PersistenceManager.getInstance().classSupportsQueries(resolveProperty.getOwner())) {
	        throw new QueryException("Problem with select(Property).  Class "
	                + resolveProperty.getOwner()
	                + " does not support queries");
	    }
		ownerTable = persistence.getClassTable(resolveProperty.getOwner());
		String fkColumn = persistence.getPropertyColumn(resolveProperty);
		Class idClass = resolveProperty.getObjectType();
        if (! PersistenceManager.getInstance().classSupportsQueries(idClass)) {
            throw new QueryException("Problem with select(Property).  Class "
            + idClass
            + " does not support queries");
        }
		foreignTable = persistence.getClassTable(idClass);
		String idColumn = persistence.getPropertyColumn(new Property(idClass, PersistentObject.Properties.ID));
		sql = ownerTable + "." + fkColumn + " = " + foreignTable + "." + idColumn;
    }
	public void addNeededTables(Set<String> tableMap) {
        tableMap.add(ownerTable);
        tableMap.add(foreignTable);
        if (linkTable != null)
            tableMap.add(linkTable);
	}
    public void removeLinkedTables(Set<String> tableMap) {
        tableMap.remove(ownerTable);
        tableMap.remove(foreignTable);
        if (linkTable != null)
            tableMap.remove(linkTable);
    }
	public String toString() {
		return sql;
	}
}
