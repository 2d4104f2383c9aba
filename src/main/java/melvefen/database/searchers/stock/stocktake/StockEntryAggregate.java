/*
 * Combines several stock take entries into one read-only entry whose quantities and values are the
 * sums of its members. The first entry is the representative: it supplies the ID, stock take and
 * group, and, depending on the aggregate type, the item or area. Fields that differ across the
 * group are shown as placeholder records labelled N/A. Totals are summed lazily on first request
 * and cached, and addStockTakeEntry clears every cache so the next getter sums again. Save and
 * delete throw IllegalStateException.
 */
package melvefen.database.searchers.stock.stocktake;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.config.Quantity;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.StockTakeEntry;

public class StockEntryAggregate extends StockTakeEntry
{
	public static StockEntryAggregate.Props Properties = new Props();	
	public static final String AGG_LABEL = "N/A";
	
	private List<StockTakeEntry> entries;
	private Quantity exQty, acQty, varQty;
	private Price exValue, acValue, acValueEx, varValue, varValueEx;
	private StockTakeAggregateType aggType;
	
	public static class Props extends StockTakeEntry.Props {}
	
	/**
	 * One placeholder area and one placeholder group are shared by every aggregate, so changing
	 * either one affects all instances.
	 */
	private static StockArea aggArea = new StockArea();
	private static StockGroup aggGroup;
	static
	{
		aggArea.setLabel(AGG_LABEL);
		aggGroup = new StockGroup();
		aggGroup.setLabel(AGG_LABEL);
	}
	private StockItem aggItem;
	
	public StockEntryAggregate(StockTakeAggregateType yourType, StockTakeEntry yourEntry)
	{
		aggType = yourType;
		
		entries = new ArrayList<StockTakeEntry>();
		entries.add(yourEntry);
		
		setRawExpectedQty(yourEntry.getRawExpectedQty());
		setRawActualQty(yourEntry.getRawActualQty());
		setOuterQty(yourEntry.getOuterQty());
		setUnitQty(yourEntry.getUnitQty());
		
		// Outside Item mode the item is a relabelled copy, so the real item record is never
		// renamed. Area mode also swaps in the placeholder group, since an area total spans
		// groups; the other modes keep the first entry's group.
		if (!StockTakeAggregateType.Item.equals(aggType))
		{
			aggItem = yourEntry.getStockItem().clone();
			aggItem.setLabel(AGG_LABEL);
			
			if (StockTakeAggregateType.Area.equals(aggType))
			{
				aggItem.setStockGroup(aggGroup);
			}
			else
			{
				aggItem.setStockGroup(yourEntry.getStockItem().getStockGroup());
			}
		}
		else
		{
			this.setStockItem(yourEntry.getStockItem());
		}
	}
	
	@Override
	public Long getID()
	{
		return entries.get(0).getID();
	}
	
	/**
	 * The unit and container come from the first non-null quantity, and the raw values are summed.
	 * For example, 2.0, null and 3.5 give 5.5 in the first entry's units. Returns null when no
	 * entry has a value, and later entries' units are not checked.
	 */
	private Quantity addQuantities(PropertiedObject.Property<Quantity> prop)
	{
		Quantity prototype = null;
		double value = 0;
		
		for(StockTakeEntry entry : entries)
		{
			Quantity qty = entry.getPropertyValue(prop);
			if (qty != null)
			{
				if (prototype == null)
				{
					prototype = qty;
					value = prototype.getRawValue();
				}
				else
				{
					value += qty.getRawValue();
				}
			}
		}
		
		if (prototype != null)
		{
			return new Quantity(prototype.getMeasureUnit(), prototype.getQtyPerContainer(), prototype.getMeasureContainer(), value, true);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Null prices are skipped, so when none are present the result is a zero price rather than
	 * null.
	 */
	private Price addPrices(PropertiedObject.Property<Price> prop)
	{
		double value = 0;
		
		for(StockTakeEntry entry : entries)
		{
			Price price = entry.getPropertyValue(prop);
			if (price != null)
			{
				value += price.doubleValue();
			}
		}
		
		return new Price(value, .01);
	}
	
	@Override
	public Quantity getExpectedQuantity() 
	{
		// Null means not yet computed or cleared by addStockTakeEntry; a sum that is itself null
		// is recomputed on every call.
		if (exQty == null)
		{
			exQty = addQuantities(StockTakeEntry.Properties.EXPECTED_QUANTITY);
		}
		return exQty;
	}
	
	@Override
	public Quantity getActualQuantity() 
	{
		if (acQty == null)
		{
			acQty = addQuantities(StockTakeEntry.Properties.ACTUAL_QUANTITY);
		}
		return acQty;
	}
	
	@Override
	public Price getTotalExpectedValue() 
	{
		if (exValue == null)
		{
			exValue = addPrices(StockTakeEntry.Properties.TOTAL_ACTUAL_VALUE_EX);
		}
		return exValue;
	}

	@Override
	public Price getValuationValue() 
	{
		if (acValue == null)
		{
			acValue = addPrices(StockTakeEntry.Properties.TOTAL_ACTUAL_VALUE);
		}
		return acValue;
	}
	
	@Override
	public Price getValuationValueEx() 
	{
		if (acValueEx == null)
		{
			acValueEx = addPrices(StockTakeEntry.Properties.TOTAL_ACTUAL_VALUE_EX);
		}
		return acValueEx;
	}
	
	@Override
	public Quantity getVariance() 
	{
		if (varQty == null)
		{
			varQty = addQuantities(StockTakeEntry.Properties.VARIANCE);
		}
		return varQty;
	}

	@Override
	public Price getVarianceValue() 
	{
		if (varValue == null)
		{
			varValue = addPrices(StockTakeEntry.Properties.VARIANCE_COST);
		}
		return varValue;
	}
	
	@Override
	public Price getVarianceValueEx() 
	{
		if (varValueEx == null)
		{
			varValueEx = addPrices(StockTakeEntry.Properties.VARIANCE_COST_EX);
		}
		return varValueEx;
	}
	
	@Override
	public StockGroup getStockGroup() 
	{
		return entries.get(0).getStockGroup();
	}

	@Override
	public StockItem getStockItem() 
	{
		if (aggType.equals(StockTakeAggregateType.Item))
		{
			return entries.get(0).getStockItem();
		}
		else
		{
			return aggItem;
		}
	}

	@Override
	public StockArea getStockArea() 
	{
		// Only the modes that group by area keep a real area; Item and Group totals span areas and
		// show the placeholder.
		if (aggType.equals(StockTakeAggregateType.Area) || aggType.equals(StockTakeAggregateType.GroupAndArea))
		{
			return entries.get(0).getStockArea();
		}
		else
		{
			return aggArea;
		}
		
	}
	
	@Override
	public StockTake getStockTake()
	{
		return entries.get(0).getStockTake();
	}
	
	public void addStockTakeEntry(StockTakeEntry toAdd)
	{
		entries.add(toAdd);
		
		// Raw expected, outer and unit quantities are updated eagerly here, unlike the lazily
		// cached totals.
		setRawExpectedQty(toAdd.getRawExpectedQty() + getRawExpectedQty());
		setOuterQty(mash(this.getOuterQty(), toAdd.getOuterQty()));
		setUnitQty(mash(this.getUnitQty(), toAdd.getUnitQty()));
		
		// Clearing the caches forces each total getter to sum again over the enlarged entry list.
		exQty = null;
		acQty = null;
		varQty = null;
		exValue = null;
		acValue = null;
		acValueEx = null;
		varValue = null;
		varValueEx = null;
	}
	
	/**
	 * A sum that tolerates nulls: null and null give null, null and 2 give 2, and 3 and 4 give 7.
	 */
	private Double mash(Double thisQ, Double thatQ)
	{
		Double q = null;
		if (thisQ == null)
		{
			if (thatQ != null)
			{
				q = thatQ;
			}
		}
		else
		{
			if (thatQ == null)
			{
				q = thisQ;
			}
			else
			{
				q = thisQ + thatQ;
			}
		}
		
		return q;
	}
	
	@Override
	public void saveChild() 
	{
		throw new IllegalStateException("Cannot call save on an aggregated stocktake entry");
	}

	@Override
	public void deleteChild() 
	{
		throw new IllegalStateException("Cannot call delete on an aggregated stocktake entry");
	}
	
}
