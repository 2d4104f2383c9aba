package au.com.melvefen.application;

/**
 * Used to indicate the type of state.<br>
 * Examples: SubState or TabbedState.
 *
 */
public enum StateType
{
    /**
     * Indicates a state will be shown as a sub state in the state framework and should be added to the specified container.
     */
    SUB_STATE,
    /**
     * Indicates a state will be shown as its own tab in the tab state framework and should be added to that container.
     */
    TABBED_STATE
}
