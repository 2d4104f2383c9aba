/*
 * Lifecycle states shared by workflow actions and action sets, with a name-keyed register built
 * once by PersistentEnumeration.buildRegister for lookups.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum WorkflowActionState {

    //States that the action will go through
    NotStarted, Started, Completed;

    private static final Map<String, WorkflowActionState> register;


    static {
        register = PersistentEnumeration.buildRegister(WorkflowActionState.values());
    }

    public static Map<String, WorkflowActionState> getRegister() {
        return register;
    }
}
