/*
 * Finds an inventory item by searching all inventory items, reloaded after clearing the query
 * cache, with growing prefixes of the product description until at most one match remains, then
 * returns that match or null.
 */
package melvefen.database.stock.liquorfile.inventoryitemstrategy;

import au.com.melvefen.util.StringUtils;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import java.util.List;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.queries.inventory.InventoryItemQueries;
import melvefen.database.searchers.inventoryitem.InventoryItemSearcher;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.dataimporter.LiquorFileImportStrategy;

public class InventoryItemBestMatchStrategy implements LiquorFileImportStrategy<InventoryItem> {
    @Override
    public InventoryItem doSearch(PriceBookProduct product) {
        InventoryItemQueries.clearCache();
        EventList unfilteredList = GlazedLists.eventList(InventoryItemQueries.getInventoryItems());

        InventoryItemSearcher searcher = new InventoryItemSearcher();
        // The full description set here is only used if it splits into no words; otherwise each
        // pass replaces it.
        searcher.setPreferredInventoryGroup(null);
        searcher.setSearchList(unfilteredList);
        searcher.setSearchString(product.getDescription());
        int p = 0;
        EventList<InventoryItem> resultsOfSearch;
        do {
            List<String> words = StringUtils.splitToList(product.getDescription(), " ");
            if (!words.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append(words.get(0));
                // The bound grows with p: the first pass omits the last word and each later pass
                // adds one more, so for four words the searches use the first three words and then
                // all four.
                for (int i = 1; i < words.size() - 1 + p; i++) {
                    sb.append(" ").append(words.get(i));
                }
                searcher.setSearchString(sb.toString());
            }
            resultsOfSearch = searcher.getResultingList();
            p++;
        } while (resultsOfSearch.size() > 1);
        return resultsOfSearch.size() > 0 ? resultsOfSearch.get(0) : null;
    }
}
