package au.com.melvefen.guicore;

import javax.swing.JComponent;

/**Decoration of {@link JComponent}s to add a name.  This name can be set to
 * any string desired.  This is mostly useful for working out what the component
 * does without having to know what hierarchy it sits in.
 * <p>
 * This can also be combined with tooltips to give an indication of the name
 * and the class of the component.  To enable tooltip, see the
 * {@link #setShowToolTip(boolean)} method.
 * </p>
 */
public class NameDecorator extends AbstractComponentDecorator {

	private String key;
	/**
	 * This flag is shared by all instances. It is read only in setupComponent, so it affects only
	 * decorators built or re-keyed after it changes.
	 */
	private static boolean showToolTip = false;

	/**
	 * Decorates another component with the key specified.
	 */
	public NameDecorator(JComponent toDecorate, String newKey) {
		super(toDecorate);
		key = newKey;
		setupComponent(toDecorate);
	}

	/**
	 * @return the name for this component.  This can be retrieve by invoking
	 * JComponent.getName() on the decorated component.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String string) {
		key = string;
		// The name and tooltip are reapplied, so the decorated component always carries the
		// current key.
		setupComponent(getDecorateComponent());

	}

	private void setupComponent(JComponent decorate) {
		decorate.setName(key);
		//don't set this on the decorator, set it on the component
		//being decorated so that it can get found.
		if (showToolTip) {
			// When tooltips are off, an existing tooltip on the component is left unchanged.
			String toolTip = "<html>Class: <b>" + decorate.getClass().getName() + "</b>";
			toolTip = toolTip + "<br>Name: <b>" + key + "</b>";
			decorate.setToolTipText(toolTip);
		}
	}

	/**
	 * Sets whether or not the name tooltip should be displayed.
	 * This is a static method, so will set the preference on all NameDecorator
	 * objects
	 */
	public static void setShowToolTip(boolean showTip) {
		NameDecorator.showToolTip = showTip;
	}
}
