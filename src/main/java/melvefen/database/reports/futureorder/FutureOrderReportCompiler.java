/*
 * Turns the accounts found by an AccountSearcher into report rows. compile yields one row per
 * sales line item, tagged with its account's display string. compileSummary merges line items
 * across all accounts by their display text into per-item totals. Both read accounts through
 * getDataList, which subclasses can override to supply a list without searching. The date getters
 * expose the bounds of the searcher's due-date range.
 */
package melvefen.database.reports.futureorder;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.Account;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.searchers.sales.AccountSearcher;

public class FutureOrderReportCompiler
{
	private AccountSearcher searcher;
	
	public FutureOrderReportCompiler(AccountSearcher searcher)
	{
		this.searcher = searcher;
	}
	
	public List<FutureOrderAccountSummary> compile()
	{
		return compileData(getDataList());
	}
	public List<Account> getDataList()
	{
		// The result is cast unchecked, so it relies on the searcher returning Account objects.
		return (List<Account>) getSearcher().search();
	}
	private List<FutureOrderAccountSummary> compileData(List<Account> search)
	{
		List<FutureOrderAccountSummary> summs = new ArrayList<FutureOrderAccountSummary>();
		for(Account acc : search)
		{
			// Built once per account and shared by all its line items; an account with no items
			// adds no rows.
			String accHandle = FutureOrderAccountSummary.generateAccountString(acc);
			
			for(SalesLineItem salesLineItem : acc.getItems())
			{
				summs.add(new FutureOrderAccountSummary(accHandle, salesLineItem, salesLineItem.getQuantity().getValue(),salesLineItem.getPrice()));
			}
		}
		return summs;
	}
	
	public AccountSearcher getSearcher() {
		return searcher;
	}
	
	public List<FutureOrderItemSummary> compileSummary()
	{
		return compileSummaryData(getDataList());
	}
	private List<FutureOrderItemSummary> compileSummaryData(List<Account> search) {
		List<FutureOrderItemSummary> itemSumms = new ArrayList<FutureOrderItemSummary>();
		// Keyed by item toString, so equal names from different accounts merge into one summary. A
		// HashMap leaves the result order unspecified.
		Map<String, FutureOrderItemSummary> myMap = new HashMap<String, FutureOrderItemSummary>();
		
		for(Account acc : search) {
			for(SalesLineItem salesLineItem : acc.getItems()) {
				String key = salesLineItem.toString();
				if(!myMap.containsKey(key))
					myMap.put(key, new FutureOrderItemSummary(key));
				myMap.get(key).addSalesItem(salesLineItem);
			}
		}
		itemSumms.addAll(myMap.values());
		
		return itemSumms;
	}

	public Date getStartDateDue(){
		IRangedQuerySearchFilter<Date> dateFilter = getSearcher().getDateDueRangeSearch();
		return dateFilter.getStart();
	}
	
	public Date getEndDateDue(){
		IRangedQuerySearchFilter<Date> dateFilter = getSearcher().getDateDueRangeSearch();
		return dateFilter.getEnd();
	}
	
	public List getAccountTypeList(){
		return getSearcher().getAccountTypeListSearch().getSelectedOptions();
	}
	
	/**
	 * Exposes the searcher's date range as a required ranged date filter; this is separate from
	 * the due-date range read by getStartDateDue and getEndDateDue.
	 */
	@FilterConfig(name="Date Range", dateType = SQLDateType.DATE, dataType=Date.class, plural=FilterConfig.Plural.Ranged, nullAllowed=false, priority=true, sequence=1)
    public RangeQuerySearchFilter getDateRangeFilter()
	{
    	return getSearcher().getDateRangeSearch();
    }
}
