/*
 * Runs one kind of configured action: getHandledClazz names the ConfigAction subtype handled, and
 * performAction returns success.
 */
package melvefen.action;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ConfigAction;

public interface ActionHandler<T extends ConfigAction>
{
    public boolean performAction(ConfigAction configAction, TriggerActivationContext activationContext);

    public Class<T> getHandledClazz();

}
