/*
 * Builds the reconciliation query, summing entry values per trading day and sales location and
 * adding one summed column per registered entry type. Entries reach the location through cash
 * drawer and terminal links, and the trading day through parent, shift reconciliation and shift
 * links. Entry type names live in a static list shared by all instances and filled by
 * createStaticColumns. createBaseQuery reads that list, so its per-type columns appear only once
 * the static columns have been built.
 */
package melvefen.database.reports.config.reconciliation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.AbstractReconciliationEntry;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TradingDay;
import melvefen.database.searchers.ArrayObjectSearcher;

public class BaseReconciliationSearcher extends ArrayObjectSearcher
{
	private RangeQuerySearchFilter<Date> dayFilter;
	/**
	 * Sorted type names taken from the entry-type registry, shared across instances; empty until
	 * createStaticColumns fills it.
	 */
	private static final List<String> types = new ArrayList<String>();
	
	public BaseReconciliationSearcher()
	{
		addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
	}
	
	public RangeQuerySearchFilter<Date> getTradingDayDateRangeFilter()
	{
		return dayFilter;
	}
	
	@Override
	protected ObjectQuery createBaseQuery() 
	{
		ObjectQuery query = Query.select(TradingDay.Properties.DATE, "trading_day")
										.select(SalesLocation.Properties.LABEL, "location")
				 						.sum(AbstractReconciliationEntry.Properties.VALUE, "actual_total");
			
		query.linkUsing(CashdrawerReconciliation.Properties.CASHDRAWER)
			 .linkUsing(CashDrawer.Properties.HOST)
			 		.linkUsing(Terminal.Properties.SALES_LOCATION)
			 .linkUsing(AbstractReconciliationEntry.Properties.PARENT)
			 .linkUsing(CashdrawerReconciliation.Properties.PARENT)
			 .linkUsing(ShiftReconciliation.Properties.SHIFT)
			 	.linkUsing(Shift.Properties.TRADING_DAY);
		
		for (String nextType : types)
		{
			// Example: a type named Tips yields SUM(IF(finance_reconciliation_entry.type = 'Tips',
			// value, 0)) as `Tips`, that type's share of actual_total.
			StringBuilder SB = new StringBuilder("SUM(IF(finance_reconciliation_entry.type = '");
			SB.append(nextType).append("', value, 0)) as `").append(nextType).append("`");
			query.selectFunc(SB.toString());
					
		}	
		return query;
	}

	@Override
	protected List<String> createStaticColumns() 
	{
		// When the list is found empty it is filled from the registry keys and sorted
		// alphabetically; later calls reuse it.
		if (types.isEmpty())
		{
			synchronized (types) 
			{
				types.addAll(AbstractReconciliationEntry.RecEntryType.register.keySet());
				Collections.sort(types);
			}
			
		}
		// The three fixed aliases come first, followed by the type names in the same sorted order
		// createBaseQuery uses.
		List<String> toReturn  = new ArrayList<String> (Arrays.asList(new String [] {"trading_day", "location", "actual_total" }));
		toReturn.addAll(types);
		return toReturn;
	}

}
