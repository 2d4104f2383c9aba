/*
 * Declares a refreshable search component that exposes its property searcher, matching object
 * list, search panel, refresh action and a way to reset the search.
 */
package au.com.melvefen.search.control;

import au.com.melvefen.guicore.Refreshable;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.persistence.PersistentObjectI;

import java.util.List;

import javax.swing.JPanel;

public interface SearchControl<T extends PersistentObjectI> extends Refreshable
{
	public List<T> getObjectList();
	
	@Override
	public void refresh();
	
	public void resetSearch();
	
	public PropertySearcher<T> getSearcher();
	
	public RefreshAction getRefresh();
	
	public JPanel getSearchPanel();
}
