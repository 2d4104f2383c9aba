/*
 * Filters and ranks an in-memory list of StockItems with GlazedLists as a search string changes.
 * The constructor only builds the matchers and comparators; setSearchParameters must then be
 * called before any other method, because it creates the FilterList and SortedList that
 * setSearchString, getResultingItems and getResultCount read. An item passes if either the label
 * text matcher or the term prefix matcher accepts it. Passing items are ordered first by the
 * prefix comparator, then by the group comparator set to a preferred stock group, then by label.
 */
package melvefen.database.searchers.stock;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.glazedlists.CountedPrefixComparator;
import au.com.melvefen.glazedlists.DefaultTermPrefixMatcher;
import au.com.melvefen.glazedlists.SequentialComparator;
import au.com.melvefen.glazedlists.StringComparator;
import au.com.melvefen.glazedlists.TermPrefixMatcher;
import au.com.melvefen.glazedlists.TreeNodeComparator;
import au.com.melvefen.util.DisplayableStringifier;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TextFilterator;
import ca.odell.glazedlists.matchers.CompositeMatcherEditor;
import ca.odell.glazedlists.matchers.MatcherEditor;
import ca.odell.glazedlists.matchers.TextMatcherEditor;

import java.util.List;

import javax.swing.tree.TreeNode;

import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;

public class StockItemSearcher {

    private CompositeMatcherEditor<StockItem> compositeEditor;
    private TermPrefixMatcher<StockItem> prefixMatcher;
    private ChangeableMatcherEditor<StockItem> prefixEditor;
    private TextMatcherEditor<StockItem> textEditor;
    private TextFilterator<StockItem> inventoryItemLabelFilterator;
    private SequentialComparator<StockItem> masterComparator;
    private CountedPrefixComparator<StockItem> prefixComp;
    private TreeNodeComparator<StockItem> groupComp;
    private StringComparator<StockItem> labelComp;
    /**
     * Null until setSearchParameters runs, so before that getResultingItems returns null and
     * setSearchString throws a NullPointerException.
     */
    private SortedList<StockItem> sortedItems;
    private FilterList<StockItem> filteredItems;

    public StockItemSearcher() {
        setupLists();
    }

    /**
     * Sets up all of the GlazedLists
     */
    private void setupLists() {
        setupFilters();
        setupSorters();
    }

    private void setupFilters() {
        inventoryItemLabelFilterator = new TextFilterator<StockItem>() {

            @Override
            public void getFilterStrings(List<String> addTo, StockItem item) {
                // Only the item's label feeds the text matcher.
                addTo.add(item.getLabel());
            }
        };
        textEditor = new TextMatcherEditor<StockItem>(inventoryItemLabelFilterator);
        // prefixMatcher is assigned inline and kept as a field so setSearchString and isRestricted
        // can use it directly; the ChangeableMatcherEditor around it must be told when it changes.
        prefixEditor = new ChangeableMatcherEditor<StockItem>(prefixMatcher = new DefaultTermPrefixMatcher<StockItem>(new DisplayableStringifier()));
        EventList<MatcherEditor<StockItem>> matchersList = new BasicEventList<MatcherEditor<StockItem>>();
        matchersList.add(textEditor);
        matchersList.add(prefixEditor);
        compositeEditor = new CompositeMatcherEditor<StockItem>(matchersList);

        // In OR mode an item is kept when either the text editor or the prefix editor accepts it.
        compositeEditor.setMode(CompositeMatcherEditor.OR);
    }

    private void setupSorters() {
        masterComparator = new SequentialComparator<StockItem>();
        groupComp = new TreeNodeComparator<StockItem>() {

            @Override
            protected TreeNode extractNode(Object value) {
                return ((StockItem) value).getStockGroup();
            }
        };
        prefixComp = new CountedPrefixComparator<StockItem>();
        labelComp = new StringComparator<StockItem>();
        // The order in which comparators are added sets precedence: prefixComp decides first,
        // groupComp breaks its ties, and labelComp breaks what remains.
        masterComparator.addComparator(prefixComp);
        masterComparator.addComparator(groupComp);
        masterComparator.addComparator(labelComp);
    }

    public void setSearchString(String value) {
        prefixMatcher.setPrefixString(value);
        // Splits on single spaces, so "red wine" becomes the two terms "red" and "wine"; a null
        // value makes split throw.
        textEditor.setFilterText(value.split(" "));
        // prefixMatcher was changed in place, so the editor has to fire a change for the
        // FilterList to re-evaluate its items.
        prefixEditor.matcherChanged();
        prefixComp.setSearchString(value);
        // Setting the same comparator again makes the SortedList re-sort using prefixComp's new
        // search string, which changing the comparator alone would not trigger.
        sortedItems.setComparator(masterComparator);
    }

    public EventList getResultingItems() {
        return sortedItems;
    }

    public boolean isRestricted() {
        // True once the prefix matcher holds at least one prefix string to match.
        return prefixMatcher.getPrefixStringsToMatch().length != 0;
    }

    public void setSearchParameters(List<StockItem> items, String prefGroup) {
        // Each call replaces both the filtered and the sorted list, built over a new event list
        // made from items.
        filteredItems = new FilterList(GlazedLists.eventList(items), compositeEditor);
        // The group looked up by name becomes the reference node that groupComp sorts against.
        StockGroup groupToSearchBy = StockGroup.getStockGroupForName(prefGroup);
        groupComp.setTreeNode(groupToSearchBy);
        sortedItems = new SortedList(filteredItems, masterComparator);
    }

    public void addMatcherEditorListener(MatcherEditor.Listener listener) {
        compositeEditor.addMatcherEditorListener(listener);
    }

    public int getResultCount() {
        // Reads the filtered list, which holds the same items as the sorted list.
        return filteredItems.size();
    }
}
