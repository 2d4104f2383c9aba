/*
 * Tracks every SecurityDecorator that appears in the component tree and sets each one's security
 * enabled and visible flags from the current user's access level for its permission. Added and
 * removed components are walked recursively, so whole subtrees are registered or dropped. A
 * decorator found while a user is set is configured at once. gotNewUser stores the user and
 * reconfigures every tracked decorator. Subclasses supply resolveAccessLevel.
 */
package melvefen.gui.modify.security;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JMenu;

import melvefen.database.users.Permission;
import melvefen.database.users.User;

public abstract class AbstractUserSecurityManager<T extends User> implements UserSecurityManager<T> {

    /**
     * Each decorator is held once, in the order it was found, and is reconfigured whenever a new
     * user arrives.
     */
    private final Set<SecurityDecorator> components = new LinkedHashSet<SecurityDecorator>();

    private User user;

    public AbstractUserSecurityManager(){
    }

    public void componentAdded(Component childToBeAdded) {
        // Children are visited before the component itself, so nested decorators inside a newly
        // added panel are registered too.
        if ( childToBeAdded instanceof Container ){
            Container container = (Container) childToBeAdded;
            Component[] children = container.getComponents();
            for ( int i = 0; i < children.length ; i++ ){
                componentAdded(children[i]);
            }
        }
        if ( childToBeAdded instanceof SecurityDecorator){
            components.add((SecurityDecorator) childToBeAdded);
            setupComponent((SecurityDecorator) childToBeAdded );
        }
    }

    public void componentRemoved(Component childRemoved) {
        if ( childRemoved instanceof Container){
            Container container = (Container) childRemoved;
            Component[] children = container.getComponents();
            for ( int i = 0; i < children.length ; i++ ) {
                componentRemoved(children[i]);
            }
        }
        // Menu items belong to the menu's popup rather than to its container children, so they are
        // reached through getMenuComponents.
        if ( childRemoved instanceof JMenu ) {
            Component[] menuComponents = ((JMenu) childRemoved).getMenuComponents();
            for (int i = 0; i < menuComponents.length; i++) {
                componentRemoved(menuComponents[i]);
            }
        }
        if ( childRemoved instanceof SecurityDecorator ){
            components.remove(childRemoved);
        }
    }

    protected void setupComponent(SecurityDecorator toConfig){
        Permission permission = toConfig.getPermission();
        // Outcomes: no permission gives enabled and visible; no user gives disabled but visible;
        // ENABLED gives both, DISABLED gives visible only, HIDDEN gives neither. Any other string
        // leaves the flags unchanged. resolveAccessLevel must not return null, because equals is
        // called on its result.
        if ( permission == null ) {
            toConfig.setSecurityEnabled(true);
            toConfig.setSecurityVisible(true);
        } else {
            if ( user == null ){
                toConfig.setSecurityEnabled(false);
                toConfig.setSecurityVisible(true);
            } else {
                String accessLevel = resolveAccessLevel(permission);
                if (accessLevel.equals("ENABLED")) {
                    toConfig.setSecurityEnabled(true);
                    toConfig.setSecurityVisible(true);
                } else if (accessLevel.equals("DISABLED")) {
                    toConfig.setSecurityEnabled(false);
                    toConfig.setSecurityVisible(true);
                } else if (accessLevel.equals("HIDDEN")) {
                    toConfig.setSecurityEnabled(false);
                    toConfig.setSecurityVisible(false);
                }
            }
        }
    }

    protected abstract String resolveAccessLevel(Permission permission);

    public void gotNewUser(User newUser) {
        user = newUser;
        // Reapplies setupComponent to each tracked decorator so it reflects the new user's access
        // levels.
        for (Iterator iterator = components.iterator(); iterator.hasNext();) {
            SecurityDecorator toChange = (SecurityDecorator) iterator.next();
            setupComponent( toChange );
        }
    }

    /**
     * Clears the user that is currently set.
     */
    public void gotNoUser() {
        // Decorators that are already configured keep their state; only those set up later see the
        // missing user and become disabled.
        this.user = null;
    }

    protected User getUser() {
        return user;
    }
}
