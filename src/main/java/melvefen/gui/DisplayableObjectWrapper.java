/*
 * Adapts any object to Displayable with a fixed label and an optional icon. Both colours are
 * always null, and toString returns the same label.
 */
package melvefen.gui;

import au.com.melvefen.persistence.Displayable;

import java.awt.Color;

public class DisplayableObjectWrapper<T> implements Displayable
{
    private T wrappedObject;
    private String toDisplay;
    private String icon;

    public DisplayableObjectWrapper( T object, String display )
    {
        this.wrappedObject = object;
        this.toDisplay = display;
        this.icon = null;
    }

    public void setIcon( String icon )
    {
        this.icon = icon;
    }

    public Color getBackgroundColor()
    {
        return null;
    }

    public Color getForegroundColor()
    {
        return null;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getLabel()
    {
        return toDisplay;
    }

    /**
     * Gives back the original object so callers can recover it from the displayed entry.
     */
    public T getWrappedObject()
    {
        return wrappedObject;
    }

    public String toString()
    {
        return toDisplay;
    }
}
