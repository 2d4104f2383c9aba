/*
 * Builds clickable buttons for a scrolling list of displayable items and reports clicks through a
 * selection signal. createComponent makes a button that reports its clicks to this renderer,
 * setupComponent attaches an item to the button, and a click emits the item stored on that button.
 */
package melvefen.gui.scroll.renderer;

import au.com.melvefen.persistence.Displayable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import melvefen.gui.button.CustomButton;
import melvefen.gui.button.CustomToggleButton;
import melvefen.gui.scroll.Renderer;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public  class DisplayableRenderer implements  Renderer, ActionListener  {


	/**
	 * Emitted with the clicked button's stored item each time one of this renderer's buttons
	 * fires.
	 */
	public final Signal selected = Signals.createSignal(Displayable.class, "selection");

	public Component createComponent() {
		CustomButton button = new CustomButton();
		button.addActionListener(this);
		return button;
	}

	/**
	 * A hook that subclasses may override; the base version does nothing.
	 */
	protected void print() throws Exception {
		// by default Do nothing
	}

	public void setupComponent(Component c, Object object, int index) {
		Displayable redistribution = (Displayable) object;

		if (c instanceof CustomButton) {
			CustomButton button = (CustomButton) c;
			button.setData(redistribution);
		} else if (c instanceof CustomToggleButton) {
			CustomToggleButton button = (CustomToggleButton) c;
			button.setData(redistribution);
		} else {
			// Only the two custom button types can carry an item, so any other component is
			// rejected here instead of being left unbound.
			throw new IllegalArgumentException("Component is not a custom button or custom toggle button.");
		}
	}

	public void actionPerformed(ActionEvent e) {

		CustomButton button = (CustomButton) e.getSource();
		selected.emit(button.getData());
	}
}
