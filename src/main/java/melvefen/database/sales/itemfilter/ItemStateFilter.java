/*
 * Keeps line items whose saved quantity in the given state is not zero.
 */
package melvefen.database.sales.itemfilter;

import melvefen.database.sales.SalesLineItem;

public class ItemStateFilter extends ItemFilter
{

	private String state;
	
	public ItemStateFilter(String checkState)
	{
		state = checkState; 
	}
	
	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		return toCheck.getSavedQuantity(state).notEquals(0);
	}

}
