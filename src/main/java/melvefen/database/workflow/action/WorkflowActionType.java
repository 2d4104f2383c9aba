/*
 * The kinds of workflow action the factory can create, with a name-keyed register built once by
 * PersistentEnumeration.buildRegister.
 */
package melvefen.database.workflow.action;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum WorkflowActionType {
    Print, SMS, Email, KTSState;

    private static final Map<String, WorkflowActionType> register;

    static {
        register = PersistentEnumeration.buildRegister(WorkflowActionType.values());
    }

    public static Map<String, WorkflowActionType> getRegister() {
        return register;
    }
}
