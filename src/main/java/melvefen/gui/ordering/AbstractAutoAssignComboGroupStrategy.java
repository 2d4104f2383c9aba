/*
 * Base for combo group assignment strategies, keeping the OrderComboHelper given at construction
 * for subclasses to reach through getHelper.
 */
package melvefen.gui.ordering;

public abstract class AbstractAutoAssignComboGroupStrategy implements AutoAssignComboGroupStrategy{

    private final OrderComboHelper helper;

    public AbstractAutoAssignComboGroupStrategy(OrderComboHelper helper) {
        this.helper = helper;
    }

    public OrderComboHelper getHelper()
    {
        return helper;
    }

}
