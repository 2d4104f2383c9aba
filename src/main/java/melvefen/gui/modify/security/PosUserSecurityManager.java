/*
 * Security manager backed by the persistence layer. Permission checks and access levels come from
 * the current User. getUsers queries active users whose HIDDEN property equals 0, ordered by first
 * name and then last name. Permission groups come from a lazily built local cache of active groups
 * ordered by level, with a fallback that resolves the descriptor directly.
 */
package melvefen.gui.modify.security;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.util.List;

import javax.persistence.Transient;

import melvefen.database.users.Permission;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;

public class PosUserSecurityManager extends AbstractUserSecurityManager<User> {

    private LocalCacheListManager<PermissionGroup> cachedPermissionGroups;

    public PosUserSecurityManager(){
    }

    public boolean hasPermission(Permission permission) {
        // Without a user the answer is false, and the User is never asked.
        return getUser() != null && getUser().hasPermission(permission);
    }

    protected String resolveAccessLevel(Permission permission) {
        // setupComponent calls this only after checking that the user is not null.
        return getUser().getPermissionAccessLevel(permission);
    }

    public List<User> getUsers() {
        return PersistenceManager.getObjectList(User.class,
                Query.select( User.class )
                .active( User.class )
                .equals( User.Properties.HIDDEN, 0d )
                .orderBy( User.Properties.FIRST_NAME )
                .orderBy( User.Properties.LAST_NAME )
                .toString()
        );
    }



    /**
     * Synchronized so that concurrent first callers share one cache instead of each building its
     * own; once built, the cache is reused for the life of this manager.
     */
    private synchronized LocalCacheListManager<PermissionGroup> getPermissionGroupList() {
        if ( cachedPermissionGroups == null ) {
            cachedPermissionGroups = new LocalCacheListManager<PermissionGroup>(
                    Query.createQueryList(PermissionGroup.class,
                Query.select( PermissionGroup.class )
                .active( PermissionGroup.class)
                .orderBy( PermissionGroup.Properties.LEVEL )
            ));
        }
        return cachedPermissionGroups;
    }

    /**
     * Gets a cached PermissionGroup based on the descriptors id.
     */
    @Transient
    public PermissionGroup getCachedPermissionGroup(PersistentObjDescriptor<PermissionGroup> descriptor) {
        // A descriptor without an ID, or an ID that is not in the cache, falls through to
        // resolving the descriptor directly.
        if ( descriptor.getID() != null ) {
            int id = descriptor.getID().intValue();
            PermissionGroup cachedGroup = getPermissionGroupList().getByID(id);
            if ( cachedGroup != null ){
                return cachedGroup;
            }
        }
        PermissionGroup group = descriptor.resolveObject();
        // The resolved group is preloaded through PersistenceManager before it is returned; if
        // nothing resolves, the result is null.
        if (  group != null ){
            return PersistenceManager.preload( group );
        }
        return null;
    }
}
