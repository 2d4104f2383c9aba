/*
 * Lets a saveable child report the trigger it links to.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.SaveableChild;

public interface TriggerLink extends SaveableChild
{
    public AbstractTrigger getTrigger();
}
