package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.search.SearchFilterI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * A Decorator for the SearchArea. Can be used to give SearchFields extra functionality
 * e.g you can attach a checkbox to a search field. 
 */
public class SearchGuiFieldDecorator extends SearchGuiField
{
	private SearchGuiField decorator;
	private List<Action> refreshActions;
	
	/**
	 * Pass in the SearchField that is to be decorated. The decorated field
	 * must never be null.
	 * @param toDecorate
	 */
	public SearchGuiFieldDecorator(String searchFieldLabel, Action refreshAction, SearchGuiField toDecorate) {
		// The refresh action is stored after the null check rather than passed up.
		super(searchFieldLabel, null);
		if(toDecorate == null) 
			throw new NullPointerException("decorator is NULL");
		
		decorator = toDecorate;
		
		addAction(refreshAction);
		
	}
	
	public void setEnabled(boolean enabled) {
		decorator.setEnabled(enabled);
	}
	
	public void setVisible(boolean visible) {
		decorator.setVisible(visible);
	}
	
	public boolean isEnabled() {
		return decorator.isEnabled();
	}
	
	public boolean isVisible() {
		return decorator.isVisible();
	}
	
	public Component getGuiComponent() {
		return decorator.getGuiComponent();
	}
	
	/**
	 * Actions are only stored, never attached to a component, and run only from refresh(). Null is
	 * ignored, and adding the same action twice runs it twice.
	 */
	public void addAction(Action action) {
		if(action == null)
			return;
		
		if(refreshActions == null)
			refreshActions = new ArrayList<Action>();
		
		refreshActions.add(action);
	}
	
	public void reset() {
		decorator.reset();
	}

	public SearchFilterI getSearchProperty() {
		return decorator.getSearchProperty();
	}
	
	protected SearchGuiField getDecoratedField() {
		return decorator;
	}
	
	protected void refresh() {
		if(refreshActions != null) {
			// The source is whatever getGuiComponent returns, which a subclass may override with
			// its own panel.
			ActionEvent event=new ActionEvent(getGuiComponent(), 1, "Refresh");
			for(Action action: refreshActions) {
				action.actionPerformed(event);
			}
		}
	}
}
