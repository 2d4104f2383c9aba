/*
 * Keeps line items with a non-zero saved quantity in a given state, optionally limited to printed
 * or unprinted quantities.
 */
package melvefen.database.sales.itemfilter;

import melvefen.database.sales.SalesLineItem;

public class PrintedItemStateFilter extends ItemFilter
{

	private String itemState;
	private Boolean printed;
	
	public PrintedItemStateFilter(Boolean isPrinted, String state)
	{
		itemState = state;
		printed = isPrinted;
	}
	
	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		// A null flag ignores print status and uses the one-argument getSavedQuantity.
		if(printed == null)
		{
			return toCheck.getSavedQuantity(itemState).notEquals(0);
		}
		else
		{			
			return toCheck.getSavedQuantity(printed.booleanValue(),itemState).notEquals(0);
		}
	}
}
