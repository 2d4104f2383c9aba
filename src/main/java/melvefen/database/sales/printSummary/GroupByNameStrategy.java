package melvefen.database.sales.printSummary;

import au.com.melvefen.util.MathsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.printSummary.sorting.SortByInventoryGroupItemNameStrategy;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Groups items with just inventory item name.
 */
public class GroupByNameStrategy extends AbstractSummaryGroupingStrategy {
	/**
	 * Defaults to true. Passed to every group that group() creates.
	 */
	private boolean itemNameSort;
	
	public GroupByNameStrategy(){
		super("ItemName");
		itemNameSort = true;
	}
	
	/**
	 * This creates a child that uses name as the label.
	 * @param identifier
	 */
	protected GroupByNameStrategy(String identifier){
		super(identifier);
		this.itemNameSort = true;
	}
	
	@Override
	public List<SalesItemSummaryGroup> group(List<SalesItemSummary> salesItemSummaries, String systemState, Boolean reprint) {
		// Sized to the number of summaries, which is the most groups that can result.
		initGroupMap(salesItemSummaries.size());
		for(SalesItemSummary summary : salesItemSummaries){
			// Summaries whose keys are equal share one group.
			putIntoMap(figureOutUniqueIdentifier(summary.getSalesItem()), summary);
		}
		
		//Once we've grouped em, add em into a list of summary groups.
		Set<Map.Entry<?, List<SalesItemSummary>>> entrySet = getSummarySet();
		List<SalesItemSummaryGroup> summaryGroups = new ArrayList<SalesItemSummaryGroup>(entrySet.size());
		for(Map.Entry<?, List<SalesItemSummary>> entry : entrySet){
			List<SalesItemSummary> currentList = entry.getValue();
			
			summaryGroups.add(createNewSummaryGroup(currentList, systemState, reprint, itemNameSort));
		}
		
		return summaryGroups;
	}
	
	@Override
	public SummarySortingStrategy getDefaultSortingStrategy() {
		return new SortByInventoryGroupItemNameStrategy();
	}
	
	/**
	 * Folds each component's unit ID into one key, in component list order, starting from 0. An
	 * item with no components gets 0. Both values are cast to int before pairing. The second key
	 * part is always "" here; subclasses replace it.
	 */
	protected MultiKey figureOutUniqueIdentifier(SalesItem item){
		long id = 0;
		for(SalesComponent comp : item.getComponentList()){
			id = MathsUtils.cantorPair((int)id, (int)comp.getUnit().getID().longValue());
		}
		
		//figure out the id for the comp.
		return new MultiKey(Long.valueOf(id), "");
	}
	
	/**
	 * This sets whether we sort the item names.
	 * @param value
	 */
	public void setItemNameSort(boolean value){
		this.itemNameSort =  value;
	}
}
