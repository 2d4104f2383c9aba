package melvefen.gui.modify.security;

import au.com.melvefen.guicore.ComponentDecorator;

import melvefen.database.users.Permission;

/**
 * A component whose effective enabled and visible state combines business settings with the user's
 * security settings, which a UserSecurityManager sets.
 */
public interface SecurityDecorator extends ComponentDecorator {

    /**
     * Returns the permission specified for this seecurity decorator. Note: The permission for this decorator can be changed outside the
     * scope of this decorator. If changed outside the scope do not forget to call <code>setPermission()</code>.
     *
     * @return  The permission associated with this decorator.
     */
    public Permission getPermission();

    /**
     * Sets the permission for this decorator.
     *
     * @param perm
     */
    public void setPermission(Permission perm);

    /**
     * This will set the security on/off state. If on then the user permissions will be taken into account
     * together with the business settings. If security is off only the business settings decide.
     */
    public void setSecurityOn(boolean on);

    public boolean isEnabled();

    /**
     * Sets the business-logic enabled flag; with security on, the component is enabled only if the
     * security setting also allows it.
     */
    public void setEnabled(boolean enabled);

    /**
     * Returns true if the component is visible based on business and security parameters.
     *
     * @return
     */
    public boolean isVisible();

    /**
     * This sets whether this component is going to be visible in the view by business logic rules.
     * If it is false then it will not be visible. When security is on, the component is only visible
     * if the security rules also allow it.
     *
     * @param visible
     */
    public void setVisible(boolean visible);

    /**
     * This is used by the UserSecurityManager. After the user has logged in it will get the permission setting
     * for this components permission and call this method to set whether the component is enabled. When
     * security is on, the component is only enabled if both this setting and the business logic setting allow it.
     *
     * @param enabled
     */
    public void setSecurityEnabled(boolean enabled);

    /**
     * This will set the visible status that is a result of the permission set by the UserSecurityManager. When
     * security is on, the component is only visible if both this setting and the business logic setting allow it.
     *
     * @param visible
     */
    public void setSecurityVisible(boolean visible);
}
