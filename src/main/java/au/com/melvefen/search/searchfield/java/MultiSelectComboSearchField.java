/*
 * Turns a combo box into a multi-select list, using a check-box renderer whose selection list is
 * mirrored into a multi-option filter. Each change to that selection list replaces the filter's
 * options with the whole current selection. The combo shows the renderer's none text through an
 * editable combo whose editor cannot be typed into. When the field is disabled, getSearchProperty
 * clears the filter before returning it.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.gui.renderer.JCheckBoxCellRenderer;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

import java.text.Format;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;
import javax.swing.text.JTextComponent;

public class MultiSelectComboSearchField extends AbstractComboSearchField
							implements ListEventListener {
	
	protected JCheckBoxCellRenderer renderer;
	private final MultiOptionSearchFilter searchFilter;	

	public MultiSelectComboSearchField(
					String searchFieldLabel, 
					MultiOptionSearchFilter searchFilter, Action refreshAction, EventList dataList) {
		// This constructor takes the filter before the action, unlike the others, and passes a
		// null renderer so the default one is built.
		this(searchFieldLabel, refreshAction, dataList, null, searchFilter, null);
	}

	public MultiSelectComboSearchField(
			String searchFieldLabel,
			Action refreshAction, EventList dataList, Format formatter,
			MultiOptionSearchFilter searchFilter) {
		this(searchFieldLabel, refreshAction, dataList, formatter, searchFilter, null);
	}

	public MultiSelectComboSearchField(String searchFieldLabel, Action refreshAction, EventList dataList,
				Format formatter, MultiOptionSearchFilter searchProp, JCheckBoxCellRenderer renderer) {
		super(searchFieldLabel, refreshAction, dataList, formatter);
		this.searchFilter = searchProp;
		this.renderer = renderer;
		setUpComboBox();
		// This must follow setUpComboBox, which replaces a null renderer with the default before
		// its selection list is read.
		this.renderer.getSelectionEventList().addListEventListener(this);
	}
	
	/**
	 * The renderer is also the combo's action listener, so picking an item reaches it. The combo
	 * is made editable so the none text can be shown as the selected item even if the data list
	 * lacks it; the editor component is then locked so it cannot be typed into.
	 */
	private void setUpComboBox(){
		if (this.renderer == null) {
			this.renderer = new JCheckBoxCellRenderer("Any");
		}
		getComboBox().setRenderer(renderer);
		getComboBox().addActionListener(renderer);
		getComboBox().setEditable(true);
		getComboBox().setSelectedItem(renderer.getNoneText());
		JTextComponent editor = (JTextComponent) getComboBox().getEditor().getEditorComponent();
		editor.setEditable(false);
	}
	
	public JCheckBoxCellRenderer getRenderer() {
		return renderer;
	}
	
	public QuerySearchFilter getSearchProperty() {
		return getMultiOptionSearchProperty();
	}
	
	protected MultiOptionSearchFilter getMultiOptionSearchProperty() {
		if (this.isEnabled() == false) {
			reset();
		}
		return searchFilter;
	}

	@Override
	public void reset() {
		// Clears only the filter; the check-box selection held by the renderer is left as it is.
		this.searchFilter.clearSearch();
	}

	public void listChanged(ListEvent event) {
		// Replaces the options with the full source list on every event, not just the changed
		// elements.
		searchFilter.setSearchOptions(event.getSourceList());
	}
	
	public AbstractComboSearchField setRenderer(ListCellRenderer renderer) {
		// The given renderer becomes the decorated renderer inside the check-box renderer, not a
		// replacement for it. Any renderer that is not a DefaultListCellRenderer throws
		// IllegalArgumentException.
		if (renderer instanceof DefaultListCellRenderer) {
			this.renderer.setDecoratedRenderer((DefaultListCellRenderer)renderer);
			return this;
		} 
		
		throw new IllegalArgumentException("Can only use defaultListCellRenderer, the decorated renderer must return a JLabel as a component");
	}
	
	@Override
	public void setVisible(boolean flag) {
		getGuiComponent().setVisible(flag);
	}
	
	
	@Override
	public boolean isVisible() {
		return getGuiComponent().isVisible();
	}
	
	@Override
	public void setEnabled(boolean flag) {
		getGuiComponent().setEnabled(flag);
	}

	@Override
	public boolean isEnabled() {
		return getGuiComponent().isEnabled();
	}

}
