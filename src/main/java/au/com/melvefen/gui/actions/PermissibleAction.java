package au.com.melvefen.gui.actions;

import javax.swing.Icon;

import melvefen.database.users.Permission;
import melvefen.database.users.User;
import melvefen.signals.Signal;

/**
 * Basic support for security-driven widgets and widget groups.  Basically, you use
 * an instance of the Permission class to secure a class derived from PermissibleAction.
 * If the user does not have permission to access this, then the item is always disabled.
 * <br/><br/>
 * Once the PermissibleAction has been created, it is re-secured each time the login
 * signal is fired. Even if the business logic enables the item, it stays disabled
 * unless the Permission allows it.
 */
public abstract class PermissibleAction extends BasicAction {

    /**
     * Kept apart from BasicAction's permission; getPermission does not return this one.
     */
    private Permission permission;
    /**
     * Starts false, so an action with a permission stays disabled until secure grants access.
     */
    private boolean securityEnabled = false;
    /**
     * Defaults to true so security alone decides until the business logic calls setEnabled.
     */
    private boolean businessEnabled = true;

    /**
     * Create an PermissibleAction with an associated permission and optional displayed name
     *
     * @param name the optionally displayed name of the component
     */
    public PermissibleAction(String name, Permission thePermission, Signal loginSignal, User currentUser) {
        super(name);
        setup(thePermission, loginSignal, currentUser);
    }

    /**
     * Create an PermissibleAction with an associated permission and optional displayed name and icon
     *
     * @param name the optionally displayed name of the component
     * @param icon the optionally displayed icon of the component
     */
    public PermissibleAction(String name, Permission thePermission, Signal loginSignal, Icon icon, User currentUser) {
        super(name, icon);
        setup(thePermission, loginSignal, currentUser);
    }

    /**
     * Create an PermissibleAction with an associated permission a
     * n optional displayed name and icon, and a
     * tool tip describing the item
     *
     * @param name    the optionally displayed name of the component
     * @param icon    the optionally displayed icon of the component
     * @param toolTip the provided detailed description of the component,
     *                typically provided as separate text in the button, menu, or
     *                other such component
     */
    public PermissibleAction(String name, Permission thePermission, Signal loginSignal, Icon icon, String toolTip, User currentUser) {
        super(name, icon, toolTip);
        setup(thePermission, loginSignal, currentUser);
    }

    /**
     * With a null permission the login signal is never used and may be null; otherwise it must not
     * be.
     */
    private void setup(Permission thePermission, Signal loginSignal, User currentUser) {
        permission = thePermission;
        if (permission != null) {
            // The string names the secure method below and must follow any rename.
            loginSignal.connect(this, "secure");

            // do not wait for the signal, secure this now for the current user.
            secure(currentUser);
        } else {
            // No updateEnabledState here, so the action keeps AbstractAction's initial enabled
            // state until setEnabled is called.
            securityEnabled = true;
        }
    }

    /**
     * Takes the current operator and determines if they are enabled.  If they are not
     * enabled, then we make the item disabled.  Note this should be called by the Signal Listener! It
     * will generally get called when a user logs in
     *
     * @param user The user whose access is checked
     */
    public void secure(User user) {
        if (permission == null) {
            securityEnabled = true;
            return;
        }

        // With no user logged in, the action is disabled whatever the business state.
        if (user == null) {
            securityEnabled = false;
            updateEnabledState();
            return;
        }

        String accessLevel = user.getPermissionAccessLevel(permission);
        // Only the exact level "ENABLED" grants access; any other level disables.
        securityEnabled = accessLevel.equals("ENABLED");
        updateEnabledState();
    }

    /**
     * Set the enabled state of the object.  There are two states to consider:  One, the security,
     * and two, the business.  An item is enabled only when the AND (&&) of these two variables
     * is true. This is enforced in the method.
     *
     * @param enable The enabled state requested by the business logic
     */
    @Override
    public void setEnabled(boolean enable) {
        // The business request is stored even while security blocks it, so it applies as soon as
        // security allows.
        businessEnabled = enable;
        updateEnabledState();
    }

    private void updateEnabledState() {
        super.setEnabled(businessEnabled && securityEnabled);
    }
}
