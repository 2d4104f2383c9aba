/*
 * Security decorator for a button; getButton casts the decorated component back to the
 * AbstractButton given to the constructor.
 */
package melvefen.gui.modify.security;

import javax.swing.AbstractButton;

import melvefen.database.users.Permission;

public class SecurityButtonDecorator extends StandardSecurityDecorator {

    public SecurityButtonDecorator( AbstractButton toDecorate, Permission newPermission ) {
        super( toDecorate, newPermission );
    }

    public AbstractButton getButton() {
        return (AbstractButton) getDecorateComponent();
    }
}
