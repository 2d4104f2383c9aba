/*
 * Callback contract for being told when a component joins or leaves any container.
 */
package melvefen.gui.modify;

import java.awt.Component;

public interface ComponentListener {

    void componentAdded(Component childToBeAdded);

    void componentRemoved(Component childRemoved);
}
