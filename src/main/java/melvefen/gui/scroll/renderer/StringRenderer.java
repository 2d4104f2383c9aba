/*
 * Shows any object as a plain button labelled with its toString text, and emits the object itself
 * when the button is clicked. setupComponent stores the object on the button as a client property,
 * and actionPerformed reads it back under the same key.
 */
package melvefen.gui.scroll.renderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import melvefen.gui.scroll.Renderer;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class StringRenderer implements Renderer, ActionListener {

	/**
	 * The client property key shared by setupComponent and actionPerformed. Both must use it for a
	 * click to return the object.
	 */
	private static final String RENDERED_OBJECT = "RenderedObject";
	public final Signal selected = Signals.createSignal((Object.class), "value");

	public Component createComponent() {
		JButton button = new JButton();
		button.addActionListener(this);
		return button;
	}

	public void setupComponent(Component c, Object object, int index) {
		JButton button = (JButton) c;
		button.putClientProperty(RENDERED_OBJECT, object);
		// The object must not be null, because toString is called on it directly.
		button.setText(object.toString());
	}

	public void actionPerformed(ActionEvent e) {
		JButton button = (JButton) e.getSource();
		selected.emit(button.getClientProperty(RENDERED_OBJECT));

	}
}
