/*
 * Shows each displayable item as a button in the same way as the parent renderer, then adds a
 * delete icon with the item's text to its left.
 */
package melvefen.gui.scroll.renderer;

import au.com.melvefen.util.image.IconLoader;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class DeletableRenderer extends DisplayableRenderer {

	public void setupComponent(Component c, Object object, int index) {
		super.setupComponent(c, object, index);

		JButton button = (JButton) c;
		button.setIcon(IconLoader.get("/waitermate/images/delete.png"));
		button.setHorizontalTextPosition(SwingConstants.LEFT);
	}
}
