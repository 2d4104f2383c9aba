package au.com.melvefen.gui.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import melvefen.database.users.Permission;

/**
 * BasicAction - an implementation of Action providing the commonly accessed
 * methods.
 */
public abstract class BasicAction extends AbstractAction {

    /**
     * Separate from the private permission in PermissibleAction; setting it here has no effect on
     * that class's enablement.
     */
    private Permission permission;

    /**
     * Create a BasicAction with no displayed name
     */
    public BasicAction() {
        super();
    }

    /**
     * Create a BasicAction with an optional displayed name
     *
     * @param name the optionally displayed name of the component
     */
    public BasicAction(String name) {
        super(name);
    }

    /**
     * Create a BasicAction with an optional displayed name and icon
     *
     * @param name the optionally displayed name of the component
     * @param icon the optionally displayed icon of the component
     */
    public BasicAction(String name, Icon icon) {
        super(name, icon);
    }

    /**
     * Create a BasicAction with an optional displayed name and icon, and a
     * tool tip describing the item
     *
     * @param name    the optionally displayed name of the component
     * @param icon    the optionally displayed icon of the component
     * @param toolTip the provided detailed description of the component,
     *                typically provided as separate text in the button, menu, or
     *                other such component
     */
    public BasicAction(String name, Icon icon, String toolTip) {
        super(name, icon);
        // SHORT_DESCRIPTION is the key Swing buttons and menu items read for their tooltip.
        setToolTipText(toolTip);
    }

    public void setPermission(Permission permission) {
       this.permission = permission;
    }

    public Permission getPermission() {
        return permission;
    }

    /**
     * Set the tooltip text
     */
    public void setToolTipText(String text) {
        putValue(SHORT_DESCRIPTION, text);
    }

    /**
     * Get the tooltip text
     */
    public String getToolTipText() {
        // The cast throws ClassCastException if a non-String value was stored under this key.
        return (String) getValue(SHORT_DESCRIPTION);
    }

    /**
     * Set the displayed text of the component
     */
    public void setText(String text) {
        // putValue fires a property change, so components bound to this action update their text
        // at once.
        putValue(NAME, text);
    }

    /**
     * Get the displayed text
     */
    public String getText() {
        return (String) getValue(NAME);
    }

    /**
     * Set both the small and the large icon
     */
    public void setIcon(Icon icon) {
        // Both keys are set because buttons prefer LARGE_ICON_KEY when present while menu items
        // show SMALL_ICON.
        putValue(SMALL_ICON, icon);
        putValue(LARGE_ICON_KEY, icon);
    }

    /**
     * Get the large icon set in the action
     */
    public Icon getIcon() {
        // Only the large icon is returned, so an icon set solely through setSmallIcon gives null
        // here.
        return getLargeIcon();
    }

    /**
     * fetches the small icon used by the action
     *
     * @return the small icon
     */
    public Icon getSmallIcon() {
        return (Icon) getValue(SMALL_ICON);
    }

    /**
     * sets the small icon used by the action
     */
    public void setSmallIcon(Icon icon) {
        putValue(SMALL_ICON, icon);
    }

    /**
     * fetches the larger icon used by the action
     *
     * @return the large icon of the action
     */
    public Icon getLargeIcon() {
        return (Icon) getValue(LARGE_ICON_KEY);
    }

    /**
     * sets the larger icon used by the action
     */
    public void setLargeIcon(Icon icon) {
        putValue(LARGE_ICON_KEY, icon);
    }

}
