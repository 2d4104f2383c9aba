/*
 * Searches skim transaction entries for the same denomination report rows, summing unit counts
 * grouped by denomination and cash drawer. The shift filter matches the skim's own shift directly,
 * while the trading day filter joins through that shift. Only skims and skim transactions that the
 * query marks active are included.
 */
package melvefen.database.reports.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.finance.Shift;
import melvefen.database.finance.Skim;
import melvefen.database.finance.SkimTransaction;
import melvefen.database.finance.SkimTransactionEntry;
import melvefen.database.misc.TradingDay;

public class SkimsByDenominationSearcher extends PropertySearcher<DenominationReport>
{
	private ObjectSearchFilter<Shift> shiftFilter =
			new ObjectSearchFilter<Shift>(Skim.Properties.SHIFT);
	
	private ObjectJoinSearchFilter<TradingDay> tradingDayFilter =
			new ObjectJoinSearchFilter<TradingDay>(new PropertiedObject.Property<?>[]{Skim.Properties.SHIFT}, 
					new ObjectSearchFilter<TradingDay>(Shift.Properties.TRADING_DAY));
	
	/**
	 * Both filters are registered, so either can narrow the query.
	 */
	public SkimsByDenominationSearcher()
	{
		super(DenominationReport.class);
		addSearchFilter(shiftFilter);
		addSearchFilter(tradingDayFilter);
	}
	
	public ObjectSearchFilter<Shift> getShiftFilter(){return shiftFilter;}
	public ObjectJoinSearchFilter<TradingDay> getTradingDayFilter(){return tradingDayFilter;}

	@Override
	protected ObjectQuery getBaseQuery()		
	{
		ObjectQuery query = Query.select(SkimTransactionEntry.Properties.ID);
					
				// Unit counts are summed as stored rather than derived from entry values. The name
				// column is the skim creation time, formatted by DATE_FORMAT's %T as hours,
				// minutes and seconds.
				query.select(Skim.Properties.CASH_DRAWER)
					 .sum(SkimTransactionEntry.Properties.UNIT_COUNT, "unit_count")
					 .selectFunc("DATE_FORMAT(" + Skim.Properties.CREATION_TIME +",'%T') as 'name'")
					 .select(SkimTransactionEntry.Properties.DENOMINATION)
					 .linkUsing(SkimTransactionEntry.Properties.SKIM_TRANSACTION)
					 .linkUsing(SkimTransaction.Properties.SKIM)
					 .active(SkimTransaction.class)
					 .active(Skim.class)
					 .groupBy(SkimTransactionEntry.Properties.DENOMINATION)
					 .groupBy(Skim.Properties.CASH_DRAWER);
					 			
		return query;
	}

}
