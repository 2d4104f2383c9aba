/*
 * Displayable objects that can build a sales-remove record of type T for a given sales component.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.Displayable;

import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.SalesComponent;

public interface InventoryRemovable<T extends AbstractSalesRemove> extends Displayable{
			T createSalesRemove(SalesComponent salesComponent);
}
