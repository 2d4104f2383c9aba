package melvefen.gui.modify.security;

import au.com.melvefen.guicore.AbstractComponentDecorator;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;

import melvefen.database.users.Permission;

/**
 * Keeps business and security flags separately and pushes their combination to the decorated
 * component.
 */
public class StandardSecurityDecorator extends AbstractComponentDecorator implements SecurityDecorator {

    private Permission permission;

    /**
     * All flags start true; nothing is pushed to the component until a setter runs.
     */
    private boolean securityOn = true;

    private boolean securityEnabled = true;

    private boolean businessEnabled = true;

    private boolean securityVisible = true;

    private boolean businessVisible = true;


    public StandardSecurityDecorator(JComponent toDecorate, Permission newPermission) {
        super(toDecorate);
        permission = newPermission;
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

    private void processChanges() {
        boolean enabled = processEnabledStatus();
        boolean visible = processVisibleStatus();
        // Only changed values are passed on, so unchanged states cause no redundant updates.
        if (super.isEnabled() != enabled) {
            // super is used so the overriding setEnabled does not overwrite businessEnabled.
            super.setEnabled(enabled);
        }
        if (super.isVisible() != visible) {
            super.setVisible(visible);
        }
    }


    /**
     * With security on, both flags must allow it; with it off, only the business flag counts.
     * Subclasses may override the combination.
     */
    protected boolean processEnabledStatus() {
        return securityOn
                ? (securityEnabled && businessEnabled)
                : businessEnabled;
    }

    protected boolean processVisibleStatus() {
        return securityOn
                ? (securityVisible && businessVisible)
                : businessVisible;
    }

    public void setSecurityEnabled(boolean enabled) {
        securityEnabled = enabled;
        processChanges();
    }

    /**
     * Business-logic setting; security may still keep the component disabled.
     */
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

    /**
     * Returns the decorate component as an AbstractButton.
     *
     * @return  An AbstractButton.
     *
     * @exception ClassCastException    If the decorated component is not an AbstractButton.
     */
    public AbstractButton getButton() {
        return (AbstractButton) getDecorateComponent();
    }

    /**
     * Returns True if the security enabled setting is true, i.e. whether the user's permissions
     * allow for the component to be enabled.
     *
     * @return  Returns true if the component is enabled based on user's permission settings.
     */
    public boolean isSecurityEnabled() {
        return securityEnabled;
    }

    /**
     * Creates an Action that wraps the decorated button's action and whose enabled state follows
     * this decorator.
     *
     * @return  Returns an Action that is enabled based on this decorator's settings.
     *
     * @exception IllegalStateException    If the decorated component is not an AbstractButton.
     */
    public Action createAction() {
        if ( getDecorateComponent() instanceof AbstractButton ){
            Action buttonAction = ((AbstractButton)getDecorateComponent()).getAction();
            return new StandardSecurityDecoratorAction(buttonAction);
        } else {
            throw new IllegalStateException("This decorator doesn't decorate an actionable component.");
        }
    }

    /**
     * Raw flags for subclasses that override the combination.
     */
    protected boolean isSecurityOn() {
        return securityOn;
    }

    protected boolean isBusinessEnabled() {
        return businessEnabled;
    }

    protected boolean isSecurityVisible() {
        return securityVisible;
    }

    protected boolean isBusinessVisible() {
        return businessVisible;
    }

    /**
     * Action that delegates everything to the button's action except enabled state, which goes
     * through this decorator.
     */
    private class StandardSecurityDecoratorAction implements Action {

        private final Action wrappedAction;

        public StandardSecurityDecoratorAction(Action wrapThis){
            wrappedAction = wrapThis;
        }

        /**
         * Only sets the business flag, so security can still keep the action disabled.
         */
        public void setEnabled(boolean value) {
            StandardSecurityDecorator.this.setEnabled(value);
        }

        /**
         * Reports the decorator's state, not the wrapped action's.
         */
        public boolean isEnabled() {
            return StandardSecurityDecorator.this.isEnabled();
        }

        public void actionPerformed(ActionEvent e) {
            wrappedAction.actionPerformed(e);
        }

        public Object getValue(String key) {
            return wrappedAction.getValue(key);
        }

        public void putValue(String key, Object value) {
            wrappedAction.putValue(key, value);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            wrappedAction.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            wrappedAction.removePropertyChangeListener(listener);
        }
    }
}
