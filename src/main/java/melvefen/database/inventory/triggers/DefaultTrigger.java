/*
 * Persisted trigger that is active for every context. It reports itself as not editable, and
 * delete throws IllegalStateException.
 */
package melvefen.database.inventory.triggers;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.inventory.triggers.activation.TriggerActivationContext;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(value="DefaultTrigger")
@AccessType(value="property")
public class DefaultTrigger
extends AbstractTrigger {
    public static final Types TYPE = AbstractTrigger.Types.DEFAULT_TYPE;
    public static final Props Properties = new Props();

    public DefaultTrigger() {
        super(TYPE);
    }

    /**
     * The context is never read, so this trigger is active in any situation.
     */
    protected boolean active(TriggerActivationContext context) {
        return true;
    }

    @Override
    @Transient
    public boolean isEditable() {
        return false;
    }

    /**
     * Throws instead of deleting, so the default trigger stays in place.
     */
    public void delete() {
        throw new IllegalStateException("Cannot delete the default trigger.");
    }

    public static class Props
    extends AbstractTrigger.Props {
    }

}
