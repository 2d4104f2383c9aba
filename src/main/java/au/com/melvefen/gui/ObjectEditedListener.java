/*
 * Callback for ObjectEditedDespatch. It receives the class whose instances changed, not the
 * changed object.
 */
package au.com.melvefen.gui;

public interface ObjectEditedListener {
    void objectEdited(Class clazz);
}
