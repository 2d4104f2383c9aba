/*
 * Strategy for applying a shared look to any Swing button.
 */
package melvefen.gui;

import javax.swing.AbstractButton;

public interface ButtonStyler
{
    public void styleButton( AbstractButton button );
}
