package melvefen.database.sales.itemfilter;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.sales.SalesLineItem;

/**base class for filters that select sales line items*/
public abstract class ItemFilter
{

	/**this should be over ridden for specialized filters*/
	protected abstract boolean itemBelongs(SalesLineItem toCheck);
	
	/**use this method to retrieve a list containing only items from the list of
	 * toFilter that are not filtered out by its filters*/
	public static <T extends SalesLineItem> List<T> filterItems(List<T> toFilter, ItemFilter... filters)
	{
		// Items must pass every filter; checks stop at the first false. With no filters every item
		// is kept. Order is kept and the input list is untouched.
		List<T> filteredList = new ArrayList<T>(toFilter.size());
		for(T currentItem : toFilter)
		{
			boolean isOk = true;
			for(int i = 0 ; i < filters.length && isOk; i++)
			{
				isOk = filters[i].itemBelongs(currentItem);
			}
			if(isOk)
			{
				filteredList.add(currentItem);
			}
		}
		return filteredList;
	}
}
