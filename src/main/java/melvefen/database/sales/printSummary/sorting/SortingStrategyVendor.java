/*
 * Keeps a static registry of comparators keyed by display identifier, filled once with one shared
 * instance of each fixed strategy. Callers look a strategy up by identifier, by the system default
 * docket sorting, or by a docket sorting record. The record path builds a property-based strategy
 * on first use and caches it under the record's ID, so later lookups reuse it. Unknown identifiers
 * fall back to a new group-then-name strategy.
 */
package melvefen.database.sales.printSummary.sorting;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.hardware.DocketSorting;
import melvefen.database.misc.SystemProperty;

import org.apache.commons.lang.ArrayUtils;

public class SortingStrategyVendor {
	/**
	 * Shared by all callers and grows at run time as docket sorting records are cached; the
	 * returned key set and values are live views of it.
	 */
	private static Map<String, SummarySortingStrategy> sortingStrategies = new HashMap<String, SummarySortingStrategy>();
	
	static {
		sortingStrategies.put(SortByInventoryGroupItemNameStrategy.identifier, new SortByInventoryGroupItemNameStrategy());
		sortingStrategies.put(SortByNone.identifier, new SortByNone());
		sortingStrategies.put(SortByCreationTime.identifier, new SortByCreationTime());
		sortingStrategies.put(SortBySequences.identifier, new SortBySequences());
		sortingStrategies.put(SortByComboThenInventoryGroupItemNameStrategy.identifier, new SortByComboThenInventoryGroupItemNameStrategy());
		sortingStrategies.put(SortByComboThenSequenceItemNameStrategy.identifier, new SortByComboThenSequenceItemNameStrategy());
		sortingStrategies.put(SortByItemSequences.identifier, new SortByItemSequences());
		sortingStrategies.put(SortBySeats.identifier, new SortBySeats());
	}
	private static SortingStrategyVendor instance = new SortingStrategyVendor();
	
	private SortingStrategyVendor() {}
	
	public static Set getSortingStrategiesIDSet() {
		return sortingStrategies.keySet();
	}
	
	public static SortingStrategyVendor getInstance() {
		return instance;
	}
	
	public static SummarySortingStrategy getDefaultSortingStrategy() {
		return getSortingStrategy(SystemProperty.getInstance().getDefaultDocketSorting().toString());
	}
	
	public static SummarySortingStrategy getSortingStrategy(String identifier) {
		if (sortingStrategies.containsKey(identifier)) return (SummarySortingStrategy) sortingStrategies.get(identifier);
		// The warning lists every registered key, including cached record IDs, before the fallback
		// is returned.
		MelveFen.LOG.warn(identifier + " : was not found in list of sorting strategies.  Available sorting strategies are: " + ArrayUtils.toString(getSortingStrategiesIDSet().toArray(new String[getSortingStrategiesIDSet().size()])));
		return (SummarySortingStrategy) new SortByInventoryGroupItemNameStrategy();
	}

	public static Collection<SummarySortingStrategy> getSortingStrategies() {
		return sortingStrategies.values();
	}
	public static SummarySortingStrategy getSortingStrategy(
			DocketSorting sorting, String defaultWay) {
		if(sorting != null){
			// Cached by the record's ID, so changes to its sort keys are not picked up once the
			// strategy is built.
			if(!sortingStrategies.containsKey(sorting.getID().toString())){
				PropertySortingStrategy strategy = PropertySortingStrategy.createStrategy(sorting);
				sortingStrategies.put(sorting.getID().toString(), strategy);
			}
			return sortingStrategies.get(sorting.getID().toString());
		}else{
			return getSortingStrategy(defaultWay);
		}
	}
}
