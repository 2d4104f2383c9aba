package au.com.melvefen.guicore;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**Abstract implementation of the ComponentDecorator.  This class allows the
 * decoration of a {@link JComponent} in order to add additional functionality to
 * it.  Most of the methods will simply pass the call on to the component being
 * decorated.
 *
 * @see ComponentDecorator
 */
public abstract class AbstractComponentDecorator extends JComponent implements ComponentDecorator {
	/**
	 * The decorated component fills the centre of a BorderLayout. Enabled, visible, font, layout
	 * and child adds are all forwarded to it.
	 */
	private JComponent component;

	public AbstractComponentDecorator(JComponent toDecorate) {
		// super is used because setLayout and add are overridden to forward. Calling the overrides
		// would add the component into itself.
		super.setLayout(new BorderLayout());
		setBorder(new EmptyBorder(0, 0, 0, 0));
		component = toDecorate;
		super.add(component);
	}

	/**
	 * @return the component that is being decorated by this decorator, e.g. a JTextField
	 */
	public JComponent getDecorateComponent() {
		return component;
	}


	/**
	 * The decorator's own state stays at its default, so the getters report the wrapped component.
	 */
	public void setEnabled(boolean enabled) {
		component.setEnabled(enabled);
	}

	public boolean isEnabled() {
		return component.isEnabled();
	}

	public void setVisible(boolean visible) {
		component.setVisible(visible);
	}

	public boolean isVisible() {
		return component.isVisible();
	}

	public void setFont(Font newFont) {
		component.setFont(newFont);
	}

	public Font getFont() {
		return component.getFont();
	}

	public Component add(Component comp, int index) {
		return component.add(comp, index);
	}

	//those methods below are the public modifiers from JComponent
	//so make sure we interrupt them.

	public void add(Component comp, Object constraints, int index) {
		component.add(comp, constraints, index);
	}

	public void add(Component comp, Object constraints) {
		component.add(comp, constraints);
	}

	public Component add(Component comp) {
		return component.add(comp);
	}

	public Component add(String name, Component comp) {
		return component.add(name, comp);
	}

	/**
	 * This returns the wrapped component's layout, not the BorderLayout this decorator uses.
	 */
	public LayoutManager getLayout() {
		return component.getLayout();
	}

	public void setLayout(LayoutManager mgr) {
		component.setLayout(mgr);
	}
}
