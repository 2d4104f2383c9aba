/*
 * Groups sales summaries by the units of each item's components, as the parent does, but also
 * splits combo items by their parent combo. As a result, the same item sold in two combos falls
 * into two groups. figureOutUniqueIdentifier folds the combo's saved ID, or its hashCode when the
 * combo is unsaved, into the parent's Cantor-paired id. It also swaps the parent's empty combo
 * string for the combo's identifier. createNewSummaryGroup then sets the combo as the group's only
 * identifier and header.
 */
package melvefen.database.sales.printSummary;

import au.com.melvefen.util.MathsUtils;

import java.util.Collections;
import java.util.List;

import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.printSummary.sorting.SortByComboThenInventoryGroupItemNameStrategy;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Groups Sales Items with: Combos Then Item Name.
 *
 */
public class GroupByComboThenNameStrategy extends GroupByNameStrategy{
	private static final int UNIQUE_IDENTIFIER = 0;
	private static final int COMBO_IDENTIFIER = 1;
	
	public GroupByComboThenNameStrategy(){
		super("Combo Then Item Name");
		// Turns off the item-name sort that the parent constructor sets to true; the flag is later
		// passed to createNewSummaryGroup.
		super.setItemNameSort(false);
	}
	
	@Override
	public SummarySortingStrategy getDefaultSortingStrategy() {		
		return new SortByComboThenInventoryGroupItemNameStrategy();
	}
	
	@Override
	public MultiKey figureOutUniqueIdentifier(SalesItem item){
		
		MultiKey multiKey = super.figureOutUniqueIdentifier(item);
		long id = (Long) multiKey.getKey(0);
		String comboId = (String) multiKey.getKey(1);
		
		if (item.isComboItem()){
			SalesCombo combo = item.getParentCombo();
			if (combo.isPersistent()){
				// Both values are cast to int before pairing, so IDs above the int range are
				// truncated.
				id = MathsUtils.cantorPair((int)id, (int)combo.getCombo().getID().longValue());
			}
			else{
				id = MathsUtils.cantorPair((int)id, combo.hashCode());
			}
			
			comboId = combo.getHelper().getComboIdentifier();
		}
		
		return new MultiKey(Long.valueOf(id), comboId);
	}

	
	@Override
	protected SalesItemSummaryGroup createNewSummaryGroup(List<SalesItemSummary> summaries,
			String systemState, Boolean reprinted, boolean itemNameSort){
		SalesItemSummaryGroup group = super.createNewSummaryGroup(summaries, 
				systemState, reprinted, itemNameSort);

		SalesItem item = group.getSummary().getSalesItem();
		
		if (item.isComboItem()){
			List ids;
			ids = Collections.singletonList(item.getParentCombo());
			group.setIdentifiers(ids);
			group.setHeaders(ids);
			// Index 0 is the combo, the single header; non-combo groups get -1, meaning they have
			// no combo quantity.
			group.setComboQuantityIndex(0);
		}else{
			group.setComboQuantityIndex(-1);
		}
		
		return group;
	}
}
