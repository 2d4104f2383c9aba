/*
 * Holds the Section and Profile filters for the stock-ingredients report and runs the search as
 * two queries: one over item stock and one over items with a manual stock cost. search builds a
 * fresh searcher around each prepared query and attaches the same two filter objects to both, so
 * one set of filter values applies to both. It then merges the two result lists and sorts them in
 * the report rows' natural order. The public constructor starts from an empty ObjectQuery, while
 * the private one takes a prepared base query.
 */
package melvefen.database.reports.stock.ingredients;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TreeNodeChildSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Collections;
import java.util.List;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.queries.ItemStockIngredientsQueries;
import melvefen.database.reports.ItemStockIngredientsReport;

public class ItemStockIngredientsReportSearcher extends PropertySearcher<ItemStockIngredientsReport> {

    private final ObjectQuery query;
    /**
     * Section filter, applied to an inventory item's MENU_GROUP through a tree-node child filter.
     */
    private final TreeNodeChildSearchFilter<InventoryGroup> inventoryGroupFilter = new TreeNodeChildSearchFilter<>(InventoryItem.Properties.MENU_GROUP);
    /**
     * Profile filter, which joins from the item's MENU_GROUP to that group's PROFILE.
     */
    private final ObjectJoinSearchFilter inventoryProfileFilter= new ObjectJoinSearchFilter(new PropertiedObject.Property[] {InventoryItem.Properties.MENU_GROUP},
            new ObjectSearchFilter(InventoryGroup.Properties.PROFILE));


    private ItemStockIngredientsReportSearcher(ObjectQuery baseQuery) {
        super(ItemStockIngredientsReport.class);
        this.query = baseQuery;
    }

    public ItemStockIngredientsReportSearcher() {
        this(new ObjectQuery());
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        return query.copy();
    }

    /**
     * Reading this getter also registers the filter on this searcher, so reading it is enough to
     * add it to the search.
     */
    @FilterConfig(name = "Section", dataType = InventoryGroup.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 2)
    public TreeNodeChildSearchFilter<InventoryGroup> getInventoryGroupFilter(){
        addSearchFilter(inventoryGroupFilter);
        return inventoryGroupFilter;
    }

    /**
     * Unlike Section, Profile does not allow null and carries a default in its config; like
     * Section, its getter registers the filter whenever it is read.
     */
    @FilterConfig(name = "Profile",defaultValue = "1", dataType = InventoryProfile.class, plural = FilterConfig.Plural.Single, nullAllowed = false, priority = true, sequence = 1)
    public ISingleValueSearchFilter<InventoryProfile> getInventoryProfileFilter(){
        addSearchFilter(inventoryProfileFilter);
        return inventoryProfileFilter;
    }

    @Override
    public List<ItemStockIngredientsReport> search() {
        // Each searcher wraps a single base query, so the two sources need separate instances;
        // both receive these same filter objects rather than copies.
        ObjectQuerySearcher<ItemStockIngredientsReport> itemStockSearch = new ItemStockIngredientsReportSearcher(ItemStockIngredientsQueries.inventoryItemStockQuery());
        itemStockSearch.addSearchFilter(inventoryGroupFilter);
        itemStockSearch.addSearchFilter(inventoryProfileFilter);

        ObjectQuerySearcher<ItemStockIngredientsReport> itemManualSearch = new ItemStockIngredientsReportSearcher(ItemStockIngredientsQueries.inventoryItemsWithManualStockCost());
        itemManualSearch.addSearchFilter(inventoryGroupFilter);
        itemManualSearch.addSearchFilter(inventoryProfileFilter);

        // The first result list is appended to directly, so it must accept additions; until the
        // sort, stock rows come first and manual-cost rows follow.
        final List<ItemStockIngredientsReport> report = PersistenceManager.getObjectList(itemStockSearch);
        report.addAll(PersistenceManager.getObjectList(itemManualSearch));
        // The natural-order sort interleaves the rows from the two queries.
        Collections.sort(report);
        return report;
    }

}
