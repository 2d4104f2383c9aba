/*
 * Searches reconciliation cash entries for the denomination report, one row per denomination and
 * cash drawer. The shift and trading day filters reach their targets through each entry's cash
 * drawer reconciliation and its shift reconciliation. A plain date can be given instead of a
 * trading day: getObjectQuery resolves it to the matching trading day and loads that into the
 * trading day filter before the query is built.
 */
package melvefen.database.reports.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SingleValueQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.reconciliation.entries.ActualCashEntry;
import melvefen.database.misc.TradingDay;

public class RecByDenominationSearcher extends PropertySearcher<DenominationReport>
{
	/**
	 * Reaches the shift through CashdrawerReconciliation.PARENT, then ShiftReconciliation.SHIFT.
	 */
	private ObjectJoinSearchFilter<Shift> shiftFilter =
			new ObjectJoinSearchFilter<Shift>(new PropertiedObject.Property<?>[]{CashdrawerReconciliation.Properties.PARENT}, new ObjectSearchFilter<Shift>(ShiftReconciliation.Properties.SHIFT));
	
	private ObjectJoinSearchFilter<TradingDay> tradingDayFilter =
			new ObjectJoinSearchFilter<TradingDay>(new PropertiedObject.Property<?>[]{CashdrawerReconciliation.Properties.PARENT, ShiftReconciliation.Properties.SHIFT}, new ObjectSearchFilter<TradingDay>(Shift.Properties.TRADING_DAY));
	
	/**
	 * Not registered with addSearchFilter, so it adds no condition itself; it only feeds
	 * tradingDayFilter in getObjectQuery.
	 */
	private final ObjectSearchFilter<Date> dateFilter = new ObjectSearchFilter<Date>(TradingDay.Properties.DATE);
	
	public RecByDenominationSearcher()
	{
		super(DenominationReport.class);
		addSearchFilter(shiftFilter);
		addSearchFilter(tradingDayFilter);
	}
	
	public ObjectJoinSearchFilter<Shift> getShiftFilter(){return shiftFilter;}
	public ObjectJoinSearchFilter<TradingDay> getTradingDayFilter(){return tradingDayFilter;}
	public SingleValueQuerySearchFilter<Date> getFixedDateFilter(){return dateFilter;}

	@Override
	public ObjectQuery getObjectQuery()
	{
		// If no trading day has that date, tradingDayFilter keeps whatever value it already had.
		if(dateFilter.hasSearchValue())
		{
			TradingDay day = PersistenceManager.getObject(TradingDay.class, Query.select(TradingDay.class)
											  .equals(TradingDay.Properties.DATE, dateFilter.getSearchValue(),SQLDateType.DATE).toString());
			if(day != null)
				tradingDayFilter.setSearchValue(day);
		}
		return super.getObjectQuery();
	}
	
	@Override
	protected ObjectQuery getBaseQuery()		
	{
		ObjectQuery query = Query.select(ActualCashEntry.Properties.ID);
					
				// Pieces are counted per entry by dividing its value by the denomination value and
				// rounding up before summing. For example, entries of 50 and 30 against a 20
				// denomination give 3 + 2 = 5. Grouping by denomination and cash drawer yields one
				// count per pair.
				query.select(CashdrawerReconciliation.Properties.CASHDRAWER)
					 .selectFunc("SUM(CEILING(finance_reconciliation_entry.value / finance_denomination.value)) as 'unit_count'")
					 .select("Reconciliation", "name")
					 .select(ActualCashEntry.Properties.DENOMINATION)
					 .linkUsing(ActualCashEntry.Properties.PARENT)
					 .linkUsing(ActualCashEntry.Properties.DENOMINATION)
					 .groupBy(ActualCashEntry.Properties.DENOMINATION)
					 .groupBy(CashdrawerReconciliation.Properties.CASHDRAWER);
					 			
		return query;
	}

}
