package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.search.SearchFilterI;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Use this if you want to add a swing component to the search field panel. The component
 * must be of JComponent and a SearchFilter must be given. If no search property is to be 
 * given, then pass a null value in 
 */
public class SearchGuiFieldWrapper extends SearchGuiField
{
	private final JComponent gui;
	private final SearchFilterI filter;
	
	/**
	 * searchFilter may be null. reset then does nothing and getSearchProperty returns null.
	 */
	public SearchGuiFieldWrapper(String label, Action refresh, JComponent wrappedGui, SearchFilterI searchFilter) {
		super(label, refresh);
		gui=wrappedGui;
		filter=searchFilter;
	}
	
	public void reset() {
		if(filter != null)
			filter.clearSearch();
	}

	public SearchFilterI getSearchProperty() {
		return filter;
	}

	@Override
	public void setVisible(boolean flag) {
		gui.setVisible(flag);
	}

	@Override
	public boolean isVisible() {
		return gui.isVisible();
	}

	@Override
	public void setEnabled(boolean flag) {
		// Unlike the other fields, enabling or disabling never touches the filter.
		gui.setEnabled(flag);
		
	}

	@Override
	public boolean isEnabled() {
		return gui.isEnabled();
	}

	@Override
	public Component getGuiComponent() {
		return gui;
	}

	/**
	 * Actions are dropped, including the one passed to the constructor.
	 */
	@Override
	public void addAction(Action action) {
		//no actions in this class;
	}

	
}
