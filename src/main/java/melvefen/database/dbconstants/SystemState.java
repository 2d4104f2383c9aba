/*
 * System states as named persistent enumeration values, with lookups from stored strings and the
 * SQL definition for the state column. Six instances are built from string labels. They are then
 * gathered into register for parsing, and into three narrower maps and a label list in the static
 * block. isActive reads an object's systemState property by name and treats objects without that
 * property as active.
 */
package melvefen.database.dbconstants;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SystemState extends PersistentEnumeration{

	public static final String COLUMN_NAME = "system_state";

	public static final String ACTIVE = "ACTIVE"; // by default
	
	public static final String INACTIVE = "INACTIVE";
	
    public static final String MOVED = "MOVED";
    
    public static final String DELETED = "DELETED";
    
    public static final String DELETED_WASTED = "DELETED_WASTED";
    
    public static final String CLONED = "CLONED";

    /**
     * The SQL enum type lists only ACTIVE and DELETED, matching defaultRegister rather than the
     * full register.
     */
    public static final String DEFAULT_ENUM = "enum('ACTIVE','DELETED')";

    private SystemState(String newLabel) {
        super(newLabel);
    }
    
    public String getSystemState() {
       return toString();
    }

    /**
     * Only labels held in register resolve; any other string, for example "ARCHIVED", throws
     * IllegalArgumentException instead of returning null.
     */
    public static SystemState parseSystemState(String newState) {
            SystemState state = register.get(newState);
            if (state != null) {
                return state;
            }
            throw new IllegalArgumentException("Attempt to set system state to invalid string " + newState);
    }

    /**
     * Appending "" turns a null property value into the string "null". Such an object counts as
     * not active instead of causing a failure; only an exact "ACTIVE" returns true.
     */
    public static boolean isActive(PersistentObject object) {
        // Assumes active if no system state.
        if (object.getProperties().hasProperty("systemState")) {
            String sysState = object.getPropertyValue(
                    new PropertiedObject.Property<String>(object.getClass(), "systemState"))+"";
            return sysState.equals(SystemState.ACTIVE);
        } else {
            return true;
        }
    }

    public static String getSQLColumnTypeDefinition() {
        return DEFAULT_ENUM;
    }

    public static String getSQLColumnDefinition() {
        // Yields "system_state enum('ACTIVE','DELETED') NOT NULL DEFAULT 'ACTIVE'".
        return String.format("%s %s NOT NULL DEFAULT 'ACTIVE'", COLUMN_NAME, getSQLColumnTypeDefinition());
    }
    
   /**
    * These instances must stay above register and the static block, because static initializers
    * run in source order. Declaring them later would leave null entries in the maps built from
    * them.
    */
   public static final SystemState ACTIVE_STATE = new SystemState(ACTIVE);
   public static final SystemState DELETED_STATE = new SystemState(DELETED);
   public static final SystemState INACTIVE_STATE = new SystemState(INACTIVE);
   public static final SystemState MOVED_STATE = new SystemState(MOVED);
   public static final SystemState DELETED_WASTED_STATE = new SystemState(DELETED_WASTED);
   public static final SystemState CLONED_STATE = new SystemState(CLONED);
	
    public static final Map<String, SystemState> register
            = buildRegister(new SystemState[]{ACTIVE_STATE,DELETED_STATE,INACTIVE_STATE,MOVED_STATE,
                DELETED_WASTED_STATE,DELETED_WASTED_STATE,CLONED_STATE});

    public static final Map<String, SystemState> defaultRegister;

    public static final Map<String, SystemState> registerWithInactiveState;

    public static final Map<String, SystemState> defaultEditableSystemStates;

    public static final List<String> defaultSystemStates;

    static {
     
        // Each builder yields its own map: ACTIVE and DELETED for the default, plus INACTIVE for
        // the second, and ACTIVE with INACTIVE for the editable set, which leaves out DELETED.
        PersistentEnumeration.UnmodifiableMapBuilder<SystemState> builder
                = new PersistentEnumeration.UnmodifiableMapBuilder<SystemState>();

        builder.put(ACTIVE_STATE);
        builder.put(DELETED_STATE);
        defaultRegister = builder.getMap();

        PersistentEnumeration.UnmodifiableMapBuilder<SystemState> builderWithInactival
                = new PersistentEnumeration.UnmodifiableMapBuilder<SystemState>();
        builderWithInactival.put(ACTIVE_STATE);
        builderWithInactival.put(INACTIVE_STATE);
        builderWithInactival.put(DELETED_STATE);
        registerWithInactiveState = builderWithInactival.getMap();
        
        PersistentEnumeration.UnmodifiableMapBuilder<SystemState> editableSystemStateBuilder = new PersistentEnumeration.UnmodifiableMapBuilder<SystemState>();
        editableSystemStateBuilder.put(ACTIVE_STATE);
        editableSystemStateBuilder.put(INACTIVE_STATE);
        defaultEditableSystemStates = editableSystemStateBuilder.getMap();
        // Holds the labels of ACTIVE and INACTIVE, the same strings getSystemState returns for
        // those states.
        defaultSystemStates = Collections.unmodifiableList(Arrays.asList(ACTIVE_STATE.toString(),INACTIVE_STATE.toString()));

    }

}
