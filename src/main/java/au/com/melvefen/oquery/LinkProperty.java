/*
 * Builds a join condition that equates the mapped columns of two properties, possibly on different
 * classes: "<table of prop owner>.<col> = <table of other owner>.<col>". Unlike Link, it does not
 * check whether the classes support queries.
 */
package au.com.melvefen.oquery;

import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PropertiedObject.Property;

public class LinkProperty extends Link {

    private Property prop;
    private Property otherProp;

    public LinkProperty(Property newProp, Property newOther) {
        super(null);
        prop = newProp;
        otherProp = newOther;
    }
    
    @Override
    public void resolve(PersistenceMetaData persistence) throws QueryException {
        ownerTable = persistence.getClassTable(prop.getOwner());
        foreignTable = persistence.getClassTable(otherProp.getOwner());
        String ownerPropCol = persistence.getPropertyColumn(prop);
        String otherPropCol = persistence.getPropertyColumn(otherProp);
        sql = ownerTable + "." + ownerPropCol + " = " + foreignTable + "." + otherPropCol;
    }
    
}
