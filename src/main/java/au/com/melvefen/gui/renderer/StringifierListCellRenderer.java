/*
 * Renders each list entry as a new JLabel whose text comes from the given Stringifier,
 * highlighting selected rows with the list's selection background.
 */
package au.com.melvefen.gui.renderer;

import au.com.melvefen.util.Stringifier;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class StringifierListCellRenderer<T> implements ListCellRenderer {
	private Stringifier<T> stringifier;

	public StringifierListCellRenderer(Stringifier<T> stringifier) {
		this.stringifier = stringifier;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		T toStringify = (T) value;
		JLabel label = new JLabel(stringifier.stringify(toStringify));
		label.setMinimumSize(new Dimension(300, 25));
		// A combo box paints its displayed value with index -1, so only rows in the list or popup
		// get the highlight.
		if (isSelected && index >= 0) {
			label.setOpaque(true);
			label.setBackground(list.getSelectionBackground());
		}
		return label;
	}
}
