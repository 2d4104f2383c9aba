/*
 * Renderer that turns Displayable items into CustomButtons and reports clicks through the selected
 * signal. createComponent builds a button whose click emits the item it currently holds, and
 * setupComponent then fills in that item and its label, so one button can be reused for different
 * items.
 */
package melvefen.gui.scroll;

import au.com.melvefen.persistence.Displayable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

import melvefen.gui.button.CustomButton;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public abstract class CustomButtonRenderer<T extends Displayable> implements Renderer<CustomButton<T>, T> {

	/**
	 * This field initializer calls the abstract getSelectedClassType during construction, before
	 * subclass fields are set, so implementations must not depend on their own fields.
	 */
	public final Signal<T, ?, ?, ?, ?> selected = Signals.createSignal(getSelectedClassType(), "selectedItem");

	@Override
	public CustomButton<T> createComponent() {
		final CustomButton<T> button = new CustomButton<T>();

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The data is read at click time, so the signal carries whatever setupComponent
				// last assigned.
				final T data = button.getData();
				selected.emit(data);
			}
		});

		button.setPreferredSize(new Dimension(140, 70));
		button.setHorizontalAlignment(SwingConstants.LEFT);
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		return button;
	}

	@Override
	public void setupComponent(CustomButton<T> component, T object, int index) {
		component.setText(createComponentText(object));
		component.setInfo(object);
	}

	protected String createComponentText(T object) {
		return object.getLabel();
	}

	public abstract Class<T> getSelectedClassType();
}
