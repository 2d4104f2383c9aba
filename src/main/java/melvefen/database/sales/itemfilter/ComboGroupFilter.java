/*
 * Keeps sales items whose component units all belong to a given combo group's item units, and
 * always rejects combos themselves.
 */
package melvefen.database.sales.itemfilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

public class ComboGroupFilter extends ItemFilter
{

	/**
	 * Filled once in the constructor; the filter does not read the group again.
	 */
	private final Set<InventoryItemUnit> itemSet = new HashSet<InventoryItemUnit>();
	
	public ComboGroupFilter(InventoryComboGroup comboGroup)
	{
		itemSet.addAll(comboGroup.getAllItemUnits());
	}
	
	@Override
	public boolean itemBelongs(SalesLineItem toCheck)
	{
		if(toCheck instanceof SalesCombo)
		{
			return false;
		}
		else
		{
			// Any line item that is not a SalesCombo is cast to SalesItem. An item with no
			// components gives an empty list, which containsAll accepts, so that item passes.
			SalesItem checkItem = (SalesItem)toCheck;		
			List<InventoryItemUnit> unitsInItem = new ArrayList<InventoryItemUnit>();
			Iterator it = checkItem.getComponentList().iterator();
			while(it.hasNext())
			{
				SalesComponent comp = (SalesComponent) it.next();
				unitsInItem.add(comp.getUnit());				
			}
			if(itemSet.containsAll(unitsInItem))
			{
				return true;
			}
		}
		
		return false;
	}
	
}
