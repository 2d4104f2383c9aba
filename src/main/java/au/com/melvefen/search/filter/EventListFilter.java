/*
 * Joins the search filter contract with a Glazed Lists Matcher, so one object both tests items and
 * supplies the matcher editor that a composite editor combines with others.
 */
package au.com.melvefen.search.filter;

import au.com.melvefen.search.SearchFilterI;

import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;
import ca.odell.glazedlists.matchers.MatcherEditor;

public interface EventListFilter extends SearchFilterI, Matcher {

	public void addMatcherEditor(CompositeMatcherEditor compositeEditor);
	
	public MatcherEditor getMatcherEditor();
	

}
