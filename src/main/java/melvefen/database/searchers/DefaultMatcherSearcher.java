/*
 * Filters and ranks a list of items against a search string, using Glazed Lists. An item is kept
 * if its label matches the typed terms or if the prefix matcher accepts it. Survivors are sorted
 * by prefix-match rank first and by label second. setSearchList must be called before the search
 * string, result list or count is used, because the filtered and sorted lists are created there.
 */
package melvefen.database.searchers;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.glazedlists.CountedPrefixComparator;
import au.com.melvefen.glazedlists.DefaultTermPrefixMatcher;
import au.com.melvefen.glazedlists.SequentialComparator;
import au.com.melvefen.glazedlists.StringComparator;
import au.com.melvefen.util.Stringifier;
import au.com.melvefen.util.ToStringifier;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;
import ca.odell.glazedlists.matchers.TextMatcherEditor;

import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class DefaultMatcherSearcher<T> {

    // Combined filter, set in setupFilters. It is kept so listeners can follow filter changes and
    // so new search lists are filtered through it.
    protected AbstractMatcherEditor<T> primaryEditor;
    private DefaultTermPrefixMatcher<T> prefixMatcher;
    private ChangeableMatcherEditor<T>     prefixEditor;
    
    private TextMatcherEditor<T>       labelEditor;
    private TextFilterator<T>          labelFilterator;

    // Turns items into the strings that both the text filter and the prefix matcher test.
    private Stringifier<T> labelStringifier;

    protected SequentialComparator<T> masterComparator;
    
    protected CountedPrefixComparator<T> prefixComp;
    protected StringComparator<T> labelComp;

    private SortedList<T> sortedItems;
    private FilterList<T> filteredItems;
    
    public DefaultMatcherSearcher() {
        // The stringifier is created before the lists are set up, because the filters built there
        // capture it.
        labelStringifier = createStringifier();
        setupLists();
    }
    
    // By default an item's label is its toString text. Subclasses can override this to search on
    // another string.
    protected Stringifier<T> createStringifier() {
        return new ToStringifier();
    }
    
    private void setupLists()
    {
        setupFilters();
        setupSorters();
    }
    
    protected void setupFilters() {
        labelFilterator = new TextFilterator<T>() {

            public void getFilterStrings(List<String> addTo, T thing) {
                addTo.add(labelStringifier.stringify(thing));
            }
        };
        
        // The text filter matches items against the terms set in setSearchString, using each
        // item's stringified label.
        labelEditor = new TextMatcherEditor(labelFilterator);
        
        prefixEditor = new ChangeableMatcherEditor(prefixMatcher = new DefaultTermPrefixMatcher(labelStringifier));

        // Combine the label and prefix matchers into a single matcher.
        EventList<MatcherEditor<T>> matchersList = new BasicEventList<MatcherEditor<T>>();
        matchersList.add(labelEditor);
        matchersList.add(prefixEditor);
        
        // OR mode means an item appears if either the text filter or the prefix matcher accepts
        // it.
        primaryEditor = new CompositeMatcherEditor<T>(matchersList);
        ((CompositeMatcherEditor<T>)primaryEditor).setMode(CompositeMatcherEditor.OR);
    }
    
    protected void setupSorters() {
        
        // Items are ordered by prefix rank first, and items with equal prefix rank are ordered by
        // label.
        masterComparator = new SequentialComparator<T>();
        
        prefixComp = new CountedPrefixComparator<T>();
        labelComp = new StringComparator<T>(); 
        
        masterComparator.addComparator(prefixComp);
        masterComparator.addComparator(labelComp);
    }
    
    /**
     * This is used as the primary search. Set the same string to both filters, and they will list by order of match.
     */
    public void setSearchString(String value) {
        // The prefix matcher's state is changed directly, so matcherChanged is needed to make its
        // editor announce the change and re-filter.
        prefixMatcher.setPrefixString(value);
        // The value is split on single spaces, so "red wine" becomes the two filter terms "red"
        // and "wine".
        labelEditor.setFilterText(value.split(" "));
        prefixEditor.matcherChanged();
        
        prefixComp.setSearchString(value);
        // Setting the comparator again makes the sorted list re-sort, now that the prefix
        // comparator holds the new search string.
        sortedItems.setComparator(masterComparator);
    }
    
    public EventList<T> getResultingList() {
        // Null until setSearchList has been called.
        return sortedItems;
    }
    
    public boolean isRestricted() {
        // True while the prefix matcher has at least one term to match.
        return prefixMatcher.getPrefixStringsToMatch().length != 0;
    }
    
    public void setSearchList(List<T> items) {
        // Each call wraps the given items in new filtered and sorted lists. Lists from earlier
        // calls are not updated afterwards.
        filteredItems = new FilterList<T>(GlazedLists.eventList(items), primaryEditor);
        sortedItems = new SortedList<T>(filteredItems, masterComparator);
    }
    
    public void addMatcherEditorListener(MatcherEditor.Listener listener) {
        this.primaryEditor.addMatcherEditorListener(listener);
    }
    
    public int getResultCount() {
    	// Counts the items that pass the filters. It equals the size of the sorted result list.
    	return filteredItems.size();
    }
    
}
