/*
 * Abstract data holder for a displayable button: an ID passed to DatabaseObject, a label fixed at
 * construction, and a mutable background colour, text colour and icon name, all exposed through
 * the Displayable getters.
 */
package melvefen.database;

import au.com.melvefen.persistence.Displayable;

import java.awt.Color;
import java.io.Serializable;

/**
 * Just contains data (item ID, button colours,  etc)
 * 
 */
public abstract class ButtonInfo extends DatabaseObject implements Serializable, Displayable {

	protected Color buttonColor, textColor;
	
	protected String icon = null;
	
	protected String label = null;
	
	public ButtonInfo(long newID, String newLabel) {
		super(newID);
		label = newLabel;
	}
	
	public void setBackgroundColor(Color newColor) {
		buttonColor = newColor;
	}
	
	@Override
	public Color getBackgroundColor() {
		return buttonColor;
	}
	
	public void setForegroundColor(Color newColor) {
		textColor = newColor;
	}
	
	
	@Override
	public Color getForegroundColor() {
		return textColor;
	}
	
	public void setIcon(String newIcon) {
		icon = newIcon;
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
		// Components that render the object through toString show its label, which is null if none
		// was given.
		return getLabel();
	}

}
