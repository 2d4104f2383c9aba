/*
 * JMenu that is its own SecurityDecorator, keeping separate business and security flags for both
 * enabled and visible. Each setter stores its flag and calls processChanges, which writes the
 * combined result through the JMenu superclass. With security on, all flags must be true and at
 * least one menu item must be enabled or visible; with it off, only the business flags count.
 */
package melvefen.gui.modify.security;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;

import melvefen.database.users.Permission;

public class SecurityMenu extends JMenu implements SecurityDecorator {

    private Permission permission;

    /**
     * The constructors do not call processChanges, so the menu keeps JMenu's default state until a
     * setter runs.
     */
    private boolean securityOn = true;

    private boolean securityEnabled = true;

    private boolean businessEnabled = true;

    private boolean securityVisible = true;

    private boolean businessVisible = true;

    public SecurityMenu( Permission perm ) {
        permission = perm;
    }

    public SecurityMenu( String text, Permission perm ) {
        super( text );
        permission = perm;
    }

    public JComponent getDecorateComponent() {
        return this;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission perm) {
        permission = perm;
    }

    public void setSecurityOn(boolean on) {
        securityOn = on;
        processChanges();
    }

    /**
     * An empty menu yields false. Item states are read only when processChanges runs, so later
     * changes to items take effect only at the next setter call.
     */
    private boolean anyChildrenEnabled(){
        Component[] children = getMenuComponents();
        for (int i = 0; i < children.length; i++) {
            if ( children[i].isEnabled() ){
                return true;
            }
        }
        return false;
    }

    private boolean anyChildrenVisible(){
        Component[] children = getMenuComponents();
        for ( int i = 0; i < children.length ; i++ ) {
            if ( children[i].isVisible() ) {
                return true;
            }
        }
        return false;
    }

    private void processChanges() {
        // Example: with security on and both flags true, a menu whose items are all disabled is
        // still disabled.
        boolean enabled = securityOn
                ? (securityEnabled && businessEnabled && anyChildrenEnabled())
                : businessEnabled;
        boolean visible = securityOn
                ? (securityVisible && businessVisible  && anyChildrenVisible() )
                : businessVisible;
        // These superclass calls are needed because this class overrides setEnabled and setVisible
        // to store the business flags.
        super.setEnabled( enabled );
        super.setVisible( visible );
    }

    public void setSecurityEnabled(boolean enabled) {
        securityEnabled = enabled;
        processChanges();
    }

    public void setEnabled(boolean enabled) {
        businessEnabled = enabled;
        processChanges();
    }

    public void setSecurityVisible(boolean visible) {
        securityVisible = visible;
        processChanges();
    }

    public void setVisible(boolean visible) {
        businessVisible = visible;
        processChanges();
    }

}
