package melvefen.gui.scroll;

import java.awt.Component;

/**
 * Component renderer for objects in a scroll pane
 */
public interface Renderer<T extends Component, K>
{
    /**
     * Create a new instance of T
     * @return new instance
     */
    public T createComponent();
    /**
     *  Render a component to reflect an object with parameters
     * @param component component to render to
     * @param object object to represent
     * @param index index that the object is represented by
     */
    public void setupComponent(T component, K object, int index);
}
