/*
 * Base for query components tied to one property. resolve uses the metadata to look up the
 * property's table, its column and the simple name of its owning class, and subclasses read these
 * through the getters. resolve must run first; until then all three are null and addNeededTables
 * adds nothing.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Set;

/**
 * A common base class for all the query components which are associated with a
 * particular Persistable property.
 * 
 */
public abstract class AbstractPropertyQueryComponent implements QueryComponent {

  private PropertiedObject.Property property;
  private String table;
  private String column;
  private String className;

  /**
   * Leaves property null, so resolve throws NullPointerException unless a subclass sets it some
   * other way.
   */
  protected AbstractPropertyQueryComponent() {
    super();
  }
  
  public AbstractPropertyQueryComponent(PropertiedObject.Property newProperty) {
    super();
    property = newProperty;
  }

  @Override
  public void resolve(PersistenceMetaData persistence) {
    if (property == null) { throw new NullPointerException(); }

    // Owners that do not support queries are rejected before any metadata is read.
    if (!PersistenceManager.getInstance().classSupportsQueries(property.getOwner())) {
      throw new QueryException("Problem with query component (Property: " + property.getLabel()
          + ").  Class " + property.getOwner() + " does not support queries");
    }

    table = persistence.getClassTable(property.getOwner());
    column = persistence.getPropertyColumn(property);
    String longName = property.getOwner().getName();
    // Keeps only the text after the last dot, so a.b.Customer gives Customer; a name with no dot
    // is kept whole because lastIndexOf returns -1.
    className = longName.substring(longName.lastIndexOf('.') + 1);
  }

  @Override
  public void addNeededTables(Set tableMap) {
    if (table != null) {
      tableMap.add(table);
    }
  }

  protected String getTable() {
    return table;
  }

  protected String getColumn() {
    return column;
  }

  public String getClassName() {
    return className;
  }

  public PropertiedObject.Property getProperty() {
    return property;
  }

}
