/*
 * Defines a uniform way to read a sales line's display label, price, group label, category and
 * profile from different kinds of persistent inventory objects, each kind handled by its own
 * implementation.
 */
package melvefen.database.sales.unknown.extractor;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryProfile;

public interface SalesUnknownPropertyExtractor<T extends PersistentObject>
{

	public String getLabel(T obj);
	
	public Price getPrice(T obj);
	
	public String getGroupLabel(T obj);
	
	public InventoryCategory getCategory(T obj);
	
	public InventoryProfile getProfile(T obj);
}
