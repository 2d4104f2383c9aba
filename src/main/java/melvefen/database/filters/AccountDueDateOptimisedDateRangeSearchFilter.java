/*
 * Searches the account due-date property as a date-only range. When the filtered property is owned
 * by Account and named dateDue, it uses the one-month trading-day look-back strategy. Any other
 * property falls back to the inherited strategy choice.
 */
package melvefen.database.filters;

import au.com.melvefen.oquery.SQLDateType;

import melvefen.database.filters.optimisations.DateDueOptimization;
import melvefen.database.filters.optimisations.OptimisationStrategy;
import melvefen.database.sales.Account;

public class AccountDueDateOptimisedDateRangeSearchFilter extends AccountOptimisedDateRangeSearchFilter
{
	public AccountDueDateOptimisedDateRangeSearchFilter()
	{
		super(Account.Properties.DATE_DUE, SQLDateType.DATE);
	}

	@Override
	protected OptimisationStrategy getOptimisationStrategy()
	{
		if (getProperty().getOwner() == Account.class && getProperty().getName().equals("dateDue"))
		{
			return new DateDueOptimization();
		}
		return super.getOptimisationStrategy();
	}
}
