/*
 * Contract for a component listener that also tracks login and logout, answers permission checks,
 * lists users of type T and resolves cached permission groups.
 */
package melvefen.gui.modify.security;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.awt.Component;
import java.util.List;

import melvefen.database.users.Permission;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;
import melvefen.gui.modify.ComponentListener;

public interface UserSecurityManager<T extends User> extends ComponentListener {

    void componentAdded(Component childToBeAdded);

    void componentRemoved(Component childRemoved);

    /**
     * Accepts any User, not only the type T that getUsers returns.
     */
    void gotNewUser(User user);

    void gotNoUser();

    boolean hasPermission(Permission permission);

    List<T> getUsers();

    PermissionGroup getCachedPermissionGroup( PersistentObjDescriptor<PermissionGroup> descriptor );
}
