package melvefen.database.stock.liquorfile.dataimporter;

import melvefen.database.stock.liquorfile.PriceBookProduct;

/**
 * Represents a search type for a liquor file object T. This strategy will be
 * performed and if it fails there will be no exception or error.
 */
public interface LiquorFileImportStrategy<T> {

	/**
	 * Performs a search for an object and returns the best matching item. If no
	 * items are found null is returned.
	 * 
	 * @param product
	 *            The product used to search with.
	 * @return The best matching T for the provided search.
	 */
	public T doSearch(PriceBookProduct product);
}
