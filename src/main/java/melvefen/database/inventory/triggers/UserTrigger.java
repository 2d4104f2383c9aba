/*
 * A persisted trigger that is active for users whose permission group level is at or above that of
 * the group the trigger holds. Instances cannot be saved, deleted or edited through this class:
 * delete only logs, save throws and isEditable returns false. Static helpers load all user
 * triggers and pick the one for a given group.
 */
package melvefen.database.inventory.triggers;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import java.util.Iterator;
import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.queries.inventory.TriggerQueries;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("UserTrigger")
@AccessType("property")
public class UserTrigger extends AbstractTrigger
{
    public static final Types TYPE = Types.USER_TYPE;

    public static final Props Properties =  new Props();
    public static class Props extends AbstractTrigger.Props{
        public PropertiedObject.Property<PermissionGroup> PERMISSION_GROUP;
    }

    private Reference<PermissionGroup> permissionGroup = createReference(Properties.PERMISSION_GROUP);

    public static List<UserTrigger> getUserTriggers()
    {
        return TriggerQueries.getAllTriggersOfType(UserTrigger.class);
    }

    public static UserTrigger getUserTrigger(PermissionGroup group)
    {
        // A linear search that returns the first trigger whose group equals the argument. Every
        // trigger's group must be non-null, and no match raises IllegalStateException.
        Iterator<UserTrigger> it = getUserTriggers().iterator();

        while(it.hasNext())
        {
            UserTrigger trigger = it.next();

            if(trigger.getPermissionGroup().equals(group)) return trigger;
        }

        throw new IllegalStateException("No user trigger found for : " + group);
    }
    public UserTrigger()
    {
        super(TYPE);
    }

    @Override
    protected boolean active(TriggerActivationContext context)
    {
        User user = context.getUser();

        // A context with no user makes the trigger inactive.
        if (user == null) return false;

        PermissionGroup userPermissionGroup = user.getPermissionGroup();

        if (userPermissionGroup == null) {
            MelveFen.LOG.warn("User does not have permission group, cannot evaluate user trigger for user : " + user);
            return false;
        }

        // The trigger's own group is assumed to be set, because getLevel is called on it below.
        PermissionGroup triggersPermissionGroup = permissionGroup.get();

        // Higher levels include lower ones: a user at level 3 activates a trigger at level 2 or 3
        // but not one at level 4.
        if (userPermissionGroup.getLevel() >= triggersPermissionGroup.getLevel()) {
            return true;
        }

        return false;
    }

    @ManyToOne
    @JoinColumn(name="FK_config_permission_group")
    public PermissionGroup getPermissionGroup()
    {
        return permissionGroup.get();
    }

    public void setPermissionGroup(PermissionGroup thePermissionGroup)
    {
        permissionGroup.set(thePermissionGroup);
    }

    @Override
    public void delete()
    {
        // Deletion is refused by logging a warning and returning, not by throwing.
        MelveFen.LOG.warn("Cannot delete user trigger");
    }

    @Override
    public void save() {
        throw new UnsupportedOperationException();
    }

    @Transient
    @Override
    public boolean isEditable() {
        return false;
    }
}
