package melvefen.database.stock.liquorfile.dataimporter;

import java.util.List;

import melvefen.database.queries.stock.StockInventoryUsageLinkQueries;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * Searches for ILinks that have the same liquor file id as the provided price
 * book product.
 */
public class StockInventoryUsageLinkLiquorFileIDStrategy implements LiquorFileImportStrategy<StockInventoryUsageLink> {

	@Override
	public StockInventoryUsageLink doSearch(PriceBookProduct product) {
		// Only an exact single match is returned. None or several give null, so the next strategy
		// decides instead of one of many links being picked.
		List<StockInventoryUsageLink> linksWithMatchingLFids = StockInventoryUsageLinkQueries.getLinksWithLiquorFileID(product.getID());

		//We may have liquor files that have multiple stock item links.
		return (linksWithMatchingLFids.size() == 1 ? linksWithMatchingLFids.get(0) : null);
	}

}
