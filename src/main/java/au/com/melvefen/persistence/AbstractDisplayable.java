/*
 * Holds the two colours, icon string and label that Displayable exposes; subclasses fill them in
 * through the protected setters, and toString shows the label.
 */
package au.com.melvefen.persistence;

import java.awt.Color;

public class AbstractDisplayable implements Displayable {
    Color backgroundColor;
    Color foregroundColor;
    /**
     * The icon and label start as empty strings rather than null, while both colours stay null
     * until a subclass sets them.
     */
    String icon = "";
    String label = "";

    @Override
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Color getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return label;
    }
    
    @Override
    public String toString() {
        return getLabel();
    }

    protected void setBackgroundColor(final Color newColor){
        backgroundColor = newColor;
    }

    protected void setForegroundColor(final Color newColor){
        foregroundColor = newColor;
    }

    protected void setLabel(final String newLabel){
        label = newLabel;
    }

    protected void setIcon(final String newIcon){
        icon = newIcon;
    }
}
