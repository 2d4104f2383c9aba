/*
 * Splits line items by whether they have finance transactions: true keeps those that do, false
 * keeps those that do not.
 */
package melvefen.database.sales.itemfilter;

import melvefen.database.sales.SalesLineItem;

public class PaidFilter extends ItemFilter
{

	private boolean paid;
	
	public PaidFilter(boolean isPaid)
	{
		paid = isPaid;
	}
	
	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		return toCheck.hasFinanceTransactions() == paid;
	}

}
