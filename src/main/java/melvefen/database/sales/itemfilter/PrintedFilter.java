/*
 * Keeps line items whose sales items are all printed, or those with at least one unprinted item,
 * depending on the flag; a null flag keeps every item.
 */
package melvefen.database.sales.itemfilter;

import java.util.Iterator;

import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

public class PrintedFilter extends ItemFilter
{

	private Boolean printed;

	public PrintedFilter(Boolean isPrinted)
	{
		printed = isPrinted;
	}

	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		if (printed == null)
			return true;

		// check whether all sales items are printed or not
		boolean isPrinted = true;
		
		// Stops at the first unprinted item; a line with no sales items counts as printed.
		for (Iterator iterator = toCheck.getSalesItems().iterator(); iterator.hasNext() && isPrinted;)
		{
		    SalesItem item = (SalesItem) iterator.next();
		    isPrinted &= item.isPrinted();
        }
		
		return isPrinted == printed;
	}

}
