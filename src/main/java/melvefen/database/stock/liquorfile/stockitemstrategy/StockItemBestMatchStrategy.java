/*
 * Finds a stock item by searching all stock items, reloaded after clearing the query cache, with
 * growing prefixes of the product description until at most one match remains; the first remaining
 * match is returned, or null when none is left.
 */
package melvefen.database.stock.liquorfile.stockitemstrategy;

import au.com.melvefen.util.StringUtils;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import java.util.List;

import melvefen.database.queries.stock.StockItemQueries;
import melvefen.database.searchers.stock.StockItemSearcher;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.liquorfile.dataimporter.LiquorFileImportStrategy;

public class StockItemBestMatchStrategy implements LiquorFileImportStrategy<StockItem> {

    @Override
    public StockItem doSearch(PriceBookProduct product) {
        StockItemQueries.clearCache();
        EventList unfilteredList = GlazedLists.eventList(StockItemQueries.getStockItems());

        StockItemSearcher searcher = new StockItemSearcher();
        searcher.setSearchParameters(unfilteredList, null);
        int p = 0;
        EventList<StockItem> resultsOfSearch;
        do {
            List<String> words = StringUtils.splitToList(product.getDescription(), " ");
            if (!words.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append(words.get(0));
                // The first pass drops the last word and each later pass adds one more; for a
                // three-word description the searches use the first two words, then all three.
                for (int i = 1; i < words.size() - 1 + p; i++) {
                    sb.append(" ").append(words.get(i));
                }
                searcher.setSearchString(sb.toString());
            }
            resultsOfSearch = searcher.getResultingItems();
            p++;
        } while (resultsOfSearch.size() > 1);
        return resultsOfSearch.size() > 0 ? resultsOfSearch.get(0) : null;
    }
}
