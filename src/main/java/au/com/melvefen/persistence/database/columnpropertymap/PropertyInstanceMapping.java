package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

/**
 * Maps a fully qualified PersistentProperty name to a property instance.
 */
public class PropertyInstanceMapping extends InstanceVarMapping {
    public PropertyInstanceMapping(PropertiedObject.Property<PropertiedObject.Property> property) {
        super(property);
    }

    public PropertyInstanceMapping(PropertiedObject.Property<PropertiedObject.Property> property, String column) {
        super(property, column);
    }

    /**
     * setObjectFieldFromDBValue expects that the dbValue is a string that represents
     * a fully qualified PersistentProperty name.
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        if (!(dbValue instanceof String)) {
            throw new IllegalArgumentException("PropertyNameMapping only works with string fields");
        }
        String[] nameParts = ((String) dbValue).split(":");

        if (nameParts.length == 2) {
            try {
                Class ownerClass = Class.forName(nameParts[0]);
                PersistentObject.Props properties = (PersistentObject.Props) ownerClass.getField("Properties").get(null);
                if (properties != null) {
                    super.setObjectFieldFromDBValue(owner, properties.getProperty(nameParts[1]));
                    return;
                }
            } catch (ClassNotFoundException e) {
                // can't find the owning class of the property - so revert to null
            }
        }
        super.setObjectFieldFromDBValue(owner, null);
    }

    /**
     * getDBValueFromSnapshot returns the property to map formatted as "ownerClassName:propertyName".
     *
     * @param snapshot The snapshot to get this value of.
     */
    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        PropertiedObject.Property property = (PropertiedObject.Property) super.getDBValueFromSnapshot(snapshot);
        return formatProperty(property);
    }

    public String formatProperty(PropertiedObject.Property property) {
        Class theOwner = (property != null) ? property.getOwner() : null;
        if (theOwner != null) {
            return theOwner.getName() + ":" + property.getName();
        }
        return "";
    }
}
