/*
 * Maps a property to a text column through a register from stored strings to values. Writing
 * stores the value's toString, and reading looks that text up in the register, so each value's
 * toString must equal its register key to round-trip. getSystemStateMapping builds the mappings
 * for the system_state column.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Map;

import melvefen.database.dbconstants.SystemState;

public class EnumMapping<E> extends InstanceVarMapping {

    /**
     * Both choices use the system_state column and are writable. useInactive only decides whether
     * SystemState.registerWithInactiveState is used instead of the default register.
     */
    public static EnumMapping getSystemStateMapping(PropertiedObject.Property systemState, boolean useInactive) {
        if (!useInactive)
            return new EnumMapping(systemState, "system_state", false, SystemState.defaultRegister);
        else return new EnumMapping(systemState, "system_state", false, SystemState.registerWithInactiveState);
    }

    /**
     * Used when non-null stored text has no register entry; it stays null unless setDefaultValue
     * is called.
     */
    private Object defaultValue = null;
    private Map <String, ? extends Object> register;

    public EnumMapping(PropertiedObject.Property newProperty, String newCol, boolean isReadOnly, Map <String,? extends Object> enumRegister) {
        super(newProperty, newCol, isReadOnly);
        this.register = enumRegister;
    }

    public EnumMapping(PropertiedObject.Property newProperty, String column, String table, boolean isReadOnly, Map<String,? extends Object> enumRegister) {
        super(newProperty, column, table, isReadOnly);
        this.register = enumRegister;
    }

    public EnumMapping setDefaultValue(Object value) {
        defaultValue = value;
        // Returns this so the call can be chained onto construction.
        return this;
    }

    @Override
    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        Object description = super.getDBValueFromSnapshot(snapshot);
        if(description == null)
            return null;
        else
            return description.toString();
    }

    @Override
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        if (dbValue != null) {
            // For example, stored text "X" with no "X" key in the register falls back to
            // defaultValue.
            Object value = register.get(dbValue.toString());            
            if (value == null)
                value = defaultValue;

            super.setObjectFieldFromDBValue(owner, value);
        } else {
            // SQL NULL is looked up under the null key, so what the field receives depends on
            // whether the register holds, or even accepts, a null key.
            super.setObjectFieldFromDBValue(owner, register.get(null));
        }
    }
}
