package melvefen.guicore;

import java.awt.Component;

/**
 * Interface that defines a StyleRule
 * 
 * 
 */
public interface StyleRule {

    /**
     * Does this StyleRule match the specified component.
     * 
     * @param component
     *            specified component to check
     * @return true, if this StyleRule applies to component
     */
    public boolean matches(Component component);

    /**
     * Applies this StyleRule to the specified component.
     * 
     * @param toStyle
     *            the component to style
     */
    void style(Component toStyle);

    /**
     * The name of this style rule
     * 
     * @return the name
     */
    public String getName();

}
