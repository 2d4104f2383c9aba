package melvefen.database.searchers.inventoryitem;

import au.com.melvefen.glazedlists.ChangeableMatcherEditor;
import au.com.melvefen.glazedlists.MultipleBeanPropertyMatcher;
import au.com.melvefen.glazedlists.TreeNodeComparator;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.matchers.CompositeMatcherEditor;

import java.util.List;

import javax.swing.tree.TreeNode;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.searchers.DefaultMatcherSearcher;

/**
* Searcher definition for Inventory Items.
* {@link InventoryItem}
 */
 public class InventoryItemSearcher extends DefaultMatcherSearcher<InventoryItem>
{
    private ChangeableMatcherEditor<InventoryItem> catEditor;
    private MultipleBeanPropertyMatcher <InventoryItem> catFilter;
    private TreeNodeComparator<InventoryItem> groupComp;
    
    /**
     * Sets up the filters for the Inventory Searcher.  Extends the super setup, sets up a multiple bean
     * matcher to filter by categories, and combines it with the primary editor in an AND
     * composite matcher editor.
     */
    @Override
    protected void setupFilters()
    {
        super.setupFilters();
        catFilter = new MultipleBeanPropertyMatcher(InventoryItem.class, "category", null);
        
        catEditor = new ChangeableMatcherEditor<InventoryItem>(catFilter);
        
        // The current primaryEditor must be added to the list before it is reassigned below. The
        // composite then ANDs the category filter with the filters set up by the superclass.
        BasicEventList matchersList = new BasicEventList();
        matchersList.add(catEditor);
        matchersList.add(primaryEditor);
        
        primaryEditor = new CompositeMatcherEditor((EventList) matchersList);
        ((CompositeMatcherEditor)primaryEditor).setMode(CompositeMatcherEditor.AND);
    }
    
    /**
     * Sets up the sorter.  Extends the super, adds a group comparator,
     * and orders the comparators as prefix, group, then label.
     */
    @Override
    protected void setupSorters()
    {
        super.setupSorters();
        groupComp = new TreeNodeComparator<InventoryItem>()
        {
            protected TreeNode extractNode(Object item)
            {
                return ((InventoryItem)item).getMenuGroup();
            }
        };
        
        // Removing and re-adding prefix and label places the group comparator between them, so
        // ties on prefix are broken by group before label.
        masterComparator.removeComparator(prefixComp);
        masterComparator.removeComparator(labelComp);
        
        masterComparator.addComparator(prefixComp);
        masterComparator.addComparator(groupComp);
        masterComparator.addComparator(labelComp);
    }
    
    @Override
    public boolean isRestricted()
    {
        // A null value list means there is no category restriction. An empty list is not null, so
        // it still counts as restricted.
        return super.isRestricted() || catFilter.getValues() != null;
    }
    
    /**
     * Sets the categories to be searched.
     * @param categories the categories to search
     */

    public void setSearchCategories(List categories)
    {
        // Passing null clears the category restriction. matcherChanged() is what makes the lists
        // refilter against the new values.
        catFilter.setValues(categories);
        catEditor.matcherChanged();
    }
    
    /**
     * Sets the preferred group set for the comparator.
     * 
     * @param prefGroup the preferred group
     */

    public void setPreferredInventoryGroup(InventoryGroup prefGroup)
    {
        groupComp.setTreeNode(prefGroup);
    }
}
