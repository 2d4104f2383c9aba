package melvefen.database.sales.itemfilter;

import melvefen.database.sales.SalesLineItem;

/**
 * This filters out items whose
 * label marks them as unorderable.
 *
 */
public class OrderableItemFilter extends ItemFilter
{

	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		// Case-sensitive match anywhere in the label.
		return !toCheck.getLabel().contains("!Unorderable Item!");
	}

}
