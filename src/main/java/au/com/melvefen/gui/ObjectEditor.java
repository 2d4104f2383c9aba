package au.com.melvefen.gui;

import javax.swing.JComponent;

/**
 * Binds one T to a Swing component: setObject loads it, saveObject keeps it, revertObject shows
 * the last saved state again.
 */
public interface ObjectEditor<T> {
    /**
     * Save the edited object
     */
    public void saveObject();

    /**
     * The object passed in is an instance of <T> (Generic).
     * the component is then changed to reflect this object.
     *
     * @param object The model the component is editing.
     */
    public void setObject(T object);

    /**
     *Gets the object stored in the editor.
     * @return the entity <T> edited by this editor.
     */
    public T getObject();

    public boolean isGuiValid();

    /**
     *
     * @return The root component which this editor composites onto a container.
     */
    public JComponent getComponent();

    /**
     * Reverts the Gui to show the last saved object
     */
    void revertObject();
}
