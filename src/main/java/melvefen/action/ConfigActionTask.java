/*
 * Immutable value holding one action, the context it fired in, and whether ActionProcessor should
 * show a blocking dialog while it runs; fields are package-private for that processor.
 */
package melvefen.action;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.action.ConfigAction;

public class ConfigActionTask
{
    final ConfigAction action;
    final TriggerActivationContext context;
    final boolean block;

    public ConfigActionTask(ConfigAction yourAction, TriggerActivationContext yourContext, boolean block)
    {
        this.action = yourAction;
        this.context = yourContext;
        this.block = block;
    }
}
