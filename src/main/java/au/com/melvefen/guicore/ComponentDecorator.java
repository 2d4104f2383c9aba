package au.com.melvefen.guicore;

import javax.swing.JComponent;

/**Interface for classes which want to decorate {@link JComponent}s in order to
 * add additional functionality to them.
 *
 * @see AbstractComponentDecorator
 */
public interface ComponentDecorator {

	/**
	 * @return the component that is being decorated by this decorator, e.g. a JTextField
	 */
	JComponent getDecorateComponent();


	/**
	 * These match JComponent's signatures, so a JComponent subclass satisfies them without extra
	 * code.
	 */
	void setEnabled(boolean enabled);

	void setVisible(boolean visible);

	boolean isEnabled();

	boolean isVisible();
}
