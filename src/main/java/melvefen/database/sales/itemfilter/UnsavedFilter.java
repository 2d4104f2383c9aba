/*
 * Keeps only line items that have a quantity not yet saved.
 */
package melvefen.database.sales.itemfilter;

import melvefen.database.sales.SalesLineItem;

public class UnsavedFilter extends ItemFilter
{

	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{		
		return toCheck.hasUnsavedQuantity();
	}

}
