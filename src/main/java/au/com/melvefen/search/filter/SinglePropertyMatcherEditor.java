/*
 * Glazed Lists matcher editor that pairs one search filter with a matcher; each setMatcher call
 * broadcasts the new matcher, or a match-everything matcher when the filter has no search value.
 */
package au.com.melvefen.search.filter;

import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import ca.odell.glazedlists.impl.matchers.TrueMatcher;
import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

public class SinglePropertyMatcherEditor extends AbstractMatcherEditor {
	private SingleValueSearchFilter filter;
	private Matcher matcher;

	public SinglePropertyMatcherEditor(SingleValueSearchFilter yourFilter, Matcher yourMatcher) {
		filter = yourFilter;
		this.matcher = yourMatcher;
	}

	public void setMatcher(Matcher newMatcher) {
		this.matcher = newMatcher;
		matcherChanged();
	}

	private void matcherChanged() {
		// The field itself becomes the match-everything matcher when there is no search value, so
		// the matcher passed in is kept only while the filter holds a value.
		matcher = filter.hasSearchValue() ? matcher : TrueMatcher.getInstance();
		fireChanged(matcher);
	}
}
