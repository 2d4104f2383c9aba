package melvefen.database.sales.printSummary;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.propertyaccessor.ListChainPropertyAccessor;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessor;
import au.com.melvefen.persistence.propertyaccessor.PropertyAccessorVendor;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Pair;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.hardware.DocketGrouping;
import melvefen.database.hardware.GroupingHeaderType;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.printSummary.sorting.PropertySortingStrategy;
import melvefen.database.sales.printSummary.sorting.SortingStrategyVendor;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

/**
 * This allows grouping of summaries using any given properties. If the props is identifier, 
 * it will hash it, or if it is a number, it will uses it. If there is more than one prop, using cantor pairing, will
 * represent it as one id.
 * <br/>
 * If a given identifier is a collection, just will iterate through it and produce and generate the ID.
 */
public class PropertySummaryGroupingStrategy extends AbstractSummaryGroupingStrategy {
	/**
	 * Order matters: it sets the order of the key folding, the headers and the default sort
	 * comparisons.
	 */
	private List<Pair<PropertyAccessor, GroupingHeaderType>> identifiers;
	/**
	 * Sorting strategy to sort the groups once it has been created from within the grouping.
	 */
	private SummarySortingStrategy sortingStrategy;
	
	protected PropertySummaryGroupingStrategy(String theIdentifier){
		super(theIdentifier);
		identifiers = new ArrayList<Pair<PropertyAccessor, GroupingHeaderType>>();
	}
	
	/**
	 * Add a accessor field to the group.
	 * @param accessor - The property accessor to resolve the property.
	 * @param type - The type of grouping we wish to use.
	 */
	public void addGroupingHeader(PropertyAccessor accessor, GroupingHeaderType type){
		// A null accessor is dropped. A null type becomes None, which adds to the key only.
		if (accessor != null){
			identifiers.add(new Pair<PropertyAccessor, GroupingHeaderType>(accessor, 
					(type == null)? GroupingHeaderType.None : type));	
		}		
	}

	@Override
	public List<SalesItemSummaryGroup> group(List<SalesItemSummary> salesItemSummaries, String systemState, Boolean reprint) {
		//Initialise the map with the length of the summaries.
		initGroupMap(salesItemSummaries.size());
		
		for(SalesItemSummary summary : salesItemSummaries){
			putIntoMap(figureOutUniqueIdentifier(summary.getSalesItem()), summary);
		}
		
		//Once we've grouped em, add em into a list of summary groups.
		Set<Map.Entry<?, List<SalesItemSummary>>> entrySet = getSummarySet();
		List<SalesItemSummaryGroup> summaryGroups = new ArrayList<SalesItemSummaryGroup>(entrySet.size());
		// Always true, unlike GroupByNameStrategy's configurable flag.
		boolean isSortByName = true;
		for(Map.Entry<?, List<SalesItemSummary>> entry : entrySet){
			List<SalesItemSummary> currentList = entry.getValue();
			// we're still sorting by group name.
			summaryGroups.add(createNewSummaryGroup(currentList, systemState, reprint, isSortByName));
		}
		
		return summaryGroups;
	}
	
	
	@Override
	protected SalesItemSummaryGroup createNewSummaryGroup(List<SalesItemSummary> summaries,
			String systemState, Boolean reprinted, boolean itemNameSort) {
		SalesItemSummaryGroup group = super.createNewSummaryGroup(summaries, systemState, reprinted, itemNameSort);
		if (identifiers.isEmpty() == false){
			List<Object> ids = new ArrayList<Object>();
			List<Object> headers = new ArrayList<Object>();
			boolean empty = true;
			int i =0, comboQtyIndex = -1;
			for(final Pair<PropertyAccessor, GroupingHeaderType> idAccessor : identifiers){
				// Values are read from the group's representative summary, so every summary in the
				// group is assumed to share them.
				final Object value = idAccessor.key.resolveValue(group.getSummary().getSalesItem());
				// Header and HeaderId types add headers; Id and HeaderId types add ids.
				if (GroupingHeaderType.HeaderId.equals(idAccessor.value) || GroupingHeaderType.Header.equals(idAccessor.value)){
					empty = empty && (value == null);

					// A single-element collection is unwrapped so the header shows the element
					// itself.
					if (value instanceof Collection && ((Collection)value).size() == 1){
						headers.add(((Collection)value).iterator().next());
					}else{
						headers.add(value);
					}
					
					// Points at the last combo-owned header, or stays -1 when there is none.
					if (InventoryCombo.class.equals(idAccessor.key.getProperty().getOwner())){
						comboQtyIndex = headers.size() - 1;
					}else if (SalesCombo.class.equals(idAccessor.key.getProperty().getOwner())){
						comboQtyIndex = headers.size() - 1;
					}
				}

				if (GroupingHeaderType.HeaderId.equals(idAccessor.value) || GroupingHeaderType.Id.equals(idAccessor.value)){
					ids.add(value);	
				}
				
				++i;
			}
			group.setIdentifiers(ids);
			group.setComboQuantityIndex(comboQtyIndex);
			// Headers are set only if some header value is non-null. Ids are always set.
			if (empty == false){
				group.setHeaders(headers);
			}
		}
		
		return group;
	}

	/**
	 * Returns the unique identifier by combining the value of every identifier with cantor pairing.
	 * @param item
	 * @return
	 */
	public Object figureOutUniqueIdentifier(SalesItem item){
		// Every accessor adds to the key, whatever its header type. Null pairs with 0, but an
		// empty collection adds nothing. Saved objects use their ID, unsaved ones and non-numbers
		// their hashCode. Numbers are cut to int.
		long id = 0;
		for(Pair<PropertyAccessor, ?> accessor : identifiers){
			Object value = accessor.key.resolveValue(item);
			if (value == null){
				id = MathsUtils.cantorPair((int)id, 0);	
			}else if (value instanceof Collection){
				for(Object next : (Collection)value){
					if (next == null){
						next = 0;
					}else if (next instanceof PersistentObject){
						next = ((PersistentObject)next).isPersistent()? ((PersistentObject)next).getID().longValue() : 
							(long) next.hashCode();
					}else if (next instanceof Number == false){
						next = next.hashCode();
					}
					id = MathsUtils.cantorPair((int)id, ((Number)next).intValue());
				}
			}else{
				if(value instanceof PersistentObject){
					value =  ((PersistentObject)value).isPersistent()? ((PersistentObject)value).getID().longValue() : 
						(long) value.hashCode();
				}else if(value instanceof Number == false){
					value = value.hashCode();
				}
				id = MathsUtils.cantorPair((int)id, ((Number)value).intValue());	
			}
			
		}
		
		// A Long here, where GroupByNameStrategy uses a MultiKey.
		return Long.valueOf(id);
	}
	
	
	@Override
	public SummarySortingStrategy getDefaultSortingStrategy() {
		// Built once and cached, so headers added after the first call do not change it.
		if (sortingStrategy == null){
			PropertySortingStrategy strategy = new PropertySortingStrategy();
			for(Pair<PropertyAccessor, ?> next : identifiers){
				// A unit ID is sorted by the item label instead of the raw number.
				if (next.key.getProperty().equals(InventoryItemUnit.Properties.ID)){
					strategy.addComparison(
							new ListChainPropertyAccessor(SalesItem.Properties.COMPONENTS, SalesComponent.Properties.UNIT, 
									InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.LABEL));
				}else{
					strategy.addComparison(next.key);
				}
			}
			sortingStrategy = strategy;
		}
		
		return sortingStrategy;
	}
	
	public void setDefaultSortingStrategy(SummarySortingStrategy strategy){
		this.sortingStrategy = strategy;
	}
	
	/**
	 * This produces a Paired Property Strategy to use on this object.
	 * @param grouping - The persistent docket group to form this group strategy on.
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static PropertySummaryGroupingStrategy createStrategyFrom(final DocketGrouping grouping){
		final PropertyAccessorVendor vendor = DocketGrouping.getVendor();
		PropertySummaryGroupingStrategy strategy = new PropertySummaryGroupingStrategy(grouping.getLabel());
		// Reads slots getGroup1 to getGroup5 by reflection. A slot that is missing or fails to
		// invoke is logged and skipped. The header is read only when the group accessor resolves.
		for(int i = 0; i < 5; ++i){
			try{
				//Get the property accessor via the vendor.
				Method method = grouping.getClass().getMethod("getGroup" + (i+1));
				PropertyAccessor accessor = vendor.fromString((String) method.invoke(grouping));
				
				if (accessor != null){
					//add the grouping header to the strategy.
					method = grouping.getClass().getMethod("getHeader" + (i+1));
					GroupingHeaderType headerType = (GroupingHeaderType) method.invoke(grouping);
					
					strategy.addGroupingHeader(accessor, headerType);
				}
			}catch(Exception ex){
				MelveFen.LOG.error("Error accessing group or header method:", ex);
			}
		}
		
		if (grouping.getDefaultSorting() != null){
			SortingStrategyVendor.getSortingStrategy(grouping.getDefaultSorting(), grouping.getDefaultSorting().getID().toString());
		}
		
		
		return strategy;
	}
}
