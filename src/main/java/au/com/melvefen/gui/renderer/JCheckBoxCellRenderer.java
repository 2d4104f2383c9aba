/*
 * Renders list or combo-box entries as check boxes and keeps its own set of checked values,
 * separate from the Swing selection. An install method wires one instance in as both the renderer
 * and the listener. Each click on a row toggles that value in the shared EventList, and the
 * renderer reads that list to tick each cell. For a combo box, the editor text becomes a
 * comma-joined summary of the checked values and the popup is reopened after every click. For a
 * list, the Swing selection is cleared after each toggle.
 */
package au.com.melvefen.gui.renderer;

import au.com.melvefen.util.Stringifier;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

public class JCheckBoxCellRenderer extends JCheckBox implements ListCellRenderer, ActionListener, ListSelectionListener {
	private static final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);
	/**
	 * Supplies the text and colours for each cell; when null, the Stringifier or toString is used
	 * instead.
	 */
	private ListCellRenderer decoratedRenderer = new DefaultListCellRenderer();
	/**
	 * The checked values in insertion order, read during rendering and exposed read-only through
	 * getSelectionEventList.
	 */
	private EventList selectedElements = new BasicEventList();
	/**
	 * Shown as the summary when nothing is checked.
	 */
	private String noneText = "Any";
	private Stringifier stringFormat;

	public JCheckBoxCellRenderer(String newNoneText) {
		this();
		noneText = newNoneText;
	}

	public JCheckBoxCellRenderer() {
		setOpaque(true);
	}

	public void setDecoratedRenderer(DefaultListCellRenderer renderer) {
		decoratedRenderer = renderer;
	}

	/* (non-Javadoc)
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
	public Component getListCellRendererComponent(JList list, Object value,
																								int index, boolean isSelected, boolean cellHasFocus) {
		if (decoratedRenderer != null) {
			// Text and colours are taken from the decorated renderer's label, so the check box
			// matches a plain row.
			JLabel label = (JLabel) decoratedRenderer.
					getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setText(label.getText());
			setBackground(label.getBackground());
			setForeground(label.getForeground());
		} else {
			setText(stringFormat != null ? stringFormat.stringify(value) : value.toString());
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}

		// If the selected elements contain the item, select the checkbox.
		setSelected(selectedElements.contains(value));

		setEnabled(list.isEnabled());
		setFont(list.getFont());

		// Focused cells use the look-and-feel highlight border, preferring the selected variant.
		// Other cells get a one-pixel empty border so the text does not shift when focus moves.
		Border border = null;
		if (cellHasFocus) {
			if (isSelected) {
				border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
			}
			if (border == null) {
				border = UIManager.getBorder("List.focusCellHighlightBorder");
			}
		} else {
			border = SAFE_NO_FOCUS_BORDER;
		}
		setBorder(border);

		return this;
	}

	public LinkedHashSet getSelectedElements() {
		// Returns a new set, so changes by the caller do not reach the checked list.
		return new LinkedHashSet(selectedElements);
	}

	public void setSelectedElements(Collection newSelected) {
		// Passing through a LinkedHashSet drops duplicates and keeps the given order.
		Set selection = new LinkedHashSet(newSelected);
		// Clear the current selection.
		selectedElements.clear();
		// Select the new elements.
		selectedElements.addAll(selection);
	}


	protected void addSelectedElement(Object obj) {
		if (obj == null) {
			throw new NullPointerException("Should not be trying to add null to selected items");
		}
		selectedElements.add(obj);
	}

	protected void removeSelectedElement(Object obj) {
		if (obj == null) {
			throw new NullPointerException("Should not be trying to add null to selected items");
		}
		selectedElements.remove(obj);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JComboBox) {
			final JComboBox source = (JComboBox) e.getSource();
			// Toggling happens only when this instance is the combo's renderer, but the summary
			// text is written back and the popup reopened in either case.
			if (source.getRenderer() == this) {
				Object selectedObject = source.getSelectedItem();
				// Values that are not among the combo's items are ignored, such as the summary
				// string written back below when it comes round as the selected item.
				if (!comboBoxContainsElement(source, selectedObject)) {
					return;
				}
				if (selectedElements.contains(selectedObject)) {
					removeSelectedElement(selectedObject);
				} else {
					addSelectedElement(selectedObject);
				}
			}
			source.setSelectedItem(getSelectedElementsString(this.selectedElements));
			// The popup is reopened later on the event thread, after the current click has been
			// handled, so further items can be ticked.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					((JComboBox) source).setPopupVisible(true);
				}
			});
		}
	}

	public EventList getSelectionEventList() {
		return GlazedLists.readOnlyList(selectedElements);
	}

	/* (non-Javadoc)
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() instanceof JList) {
			// Acts only on the final event of a selection gesture.
			if (!e.getValueIsAdjusting()) {
				JList source = (JList) e.getSource();
				if (source.getCellRenderer() == this) {
					Object selectedObject = source.getSelectedValue();
					if (selectedObject != null) {
						if (selectedElements.contains(selectedObject)) {
							selectedElements.remove(selectedObject);
						} else {
							addSelectedElement(selectedObject);
						}
						// Clearing the selection lets the same row be clicked again to untick it.
						// The event this fires has a null selected value and is skipped above.
						source.clearSelection();
					}
				}
			}
		}
	}

	public String getSelectedElementsString() {
		return getSelectedElementsString(getSelectedElements());
	}

	/**
	 * Example: checked A and B give " A,B", with a leading space; nothing checked gives the none
	 * text, "Any" by default. When a decorated renderer is set, its label text replaces the
	 * Stringifier text so the summary matches the rows. The new JList only serves as the list
	 * argument for that renderer.
	 */
	protected String getSelectedElementsString(Collection elements) {
		JList list = new JList();
		if (elements.isEmpty()) {
			return noneText;
		}
		String toReturn = " ";
		StringBuilder builder = null;
		for (Iterator it = elements.iterator(); it.hasNext();) {
			if (builder == null) {
				builder = new StringBuilder();
				builder.append(toReturn);
			}
			Object elem = it.next();
			String text = stringFormat != null ? stringFormat.stringify(elem) : elem.toString();
			if (decoratedRenderer != null) {
				JLabel label = (JLabel) decoratedRenderer.
						getListCellRendererComponent(list, elem, 0, false, false);
				text = label.getText();
			}
			builder.append(text);
			if (it.hasNext()) {
				builder.append(",");
			}
		}
		if (builder != null) {
			toReturn = builder.toString();
		}
		return toReturn;
	}

	protected boolean comboBoxContainsElement(JComboBox box, Object element) {
		for (int i = 0; i < box.getItemCount(); i++) {
			// Uses equals, so an equal but distinct object counts as present.
			if (element.equals(box.getItemAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static JCheckBoxCellRenderer install(JComboBox comboBox, String noneText) {
		JCheckBoxCellRenderer toInstall = new JCheckBoxCellRenderer(noneText);
		comboBox.setRenderer(toInstall);
		comboBox.addActionListener(toInstall);
		// Editable mode lets the combo show the summary string even though it is not one of its
		// items. The read-only editor stops the user from typing into it.
		comboBox.setEditable(true);
		comboBox.setSelectedItem(noneText);
		JTextComponent editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
		editor.setEditable(false);
		return toInstall;
	}

	public static JCheckBoxCellRenderer install(JList list) {
		JCheckBoxCellRenderer toInstall = new JCheckBoxCellRenderer();
		list.setCellRenderer(toInstall);
		// Single selection means each click yields exactly one value to toggle in valueChanged.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(toInstall);
		return toInstall;
	}

	public void setStringFormat(Stringifier value) {
		stringFormat = value;
	}

	public void clearSelectedItems() {
		selectedElements.clear();
	}

	public String getNoneText() {
		return noneText;
	}
}
