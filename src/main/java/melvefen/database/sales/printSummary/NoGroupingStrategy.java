/*
 * Builds one group per summary, in input order, each with an empty description, and pairs it with
 * a sorting strategy that does not sort.
 */
package melvefen.database.sales.printSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.printSummary.sorting.SortByNone;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

/**
 * Just puts one group per sales item. No grouping at all.
 */
public class NoGroupingStrategy extends AbstractSummaryGroupingStrategy {
	public NoGroupingStrategy(){
		super("None");
	}
		
	@Override
	public List<SalesItemSummaryGroup> group(List salesItemSummaries, String systemState, Boolean reprint) {
		Iterator it = salesItemSummaries.iterator();
		List<SalesItemSummaryGroup> summaryGroups = new ArrayList<SalesItemSummaryGroup>();
		
		while(it.hasNext()){
			// The list is raw, so any element that is not a SalesItemSummary throws
			// ClassCastException here.
			SalesItemSummary summary = (SalesItemSummary)it.next();
			SalesItemSummaryGroup group = createNewSummaryGroup(Collections.singletonList(summary), systemState, reprint);
			group.setDescription("");
			summaryGroups.add(group);
		}
		
		return summaryGroups;
	}
	
	@Override
	public SummarySortingStrategy getDefaultSortingStrategy() {
		return new SortByNone();
	}
}
