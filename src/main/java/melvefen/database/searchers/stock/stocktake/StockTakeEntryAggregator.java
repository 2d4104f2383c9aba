/*
 * Groups stock take entries into StockEntryAggregate instances by the configured aggregate type,
 * which defaults to None. aggregate sends single-property grouping to doBy and group-plus-area
 * grouping to doMultiBy. Both walk the entries once: the first entry with an unseen key starts a
 * new aggregate, and later matches are added to it. Both return the aggregates in the order their
 * keys first appear.
 */
package melvefen.database.searchers.stock.stocktake;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.stock.StockTakeEntry;

import org.apache.commons.collections.map.MultiKeyMap;

class StockTakeEntryAggregator
{
	private StockTakeAggregateType aggregateTo = StockTakeAggregateType.None;
	
	public void setAggregateType(StockTakeAggregateType newType)
	{
		aggregateTo = newType;
	}
	
	/**
	 * Doesn't modify the input. Returns the input itself when no aggregation is set,
	 * otherwise a new list of aggregates.
	 */
	public List<StockTakeEntry> aggregate(List<StockTakeEntry> entries)
	{
		if (aggregateTo == null || StockTakeAggregateType.None.equals(aggregateTo))
		{
			return entries;
		}
		else if (StockTakeAggregateType.Item.equals(aggregateTo))
		{
			return doBy(entries, StockTakeEntry.Properties.STOCK_ITEM);
		}
		else if (StockTakeAggregateType.Area.equals(aggregateTo))
		{
			return doBy(entries, StockTakeEntry.Properties.STOCK_AREA);
		}
		else if (StockTakeAggregateType.Group.equals(aggregateTo))
		{
			return doBy(entries, StockTakeEntry.Properties.STOCK_GROUP);
		}
		else if (StockTakeAggregateType.GroupAndArea.equals(aggregateTo))
		{
			return doMultiBy(entries, StockTakeEntry.Properties.STOCK_GROUP, StockTakeEntry.Properties.STOCK_AREA);
		}
		else
		{
			throw new IllegalStateException("Unknown Aggregation type " + aggregateTo);
		}
	}
	
	private List<StockTakeEntry> doBy(List<StockTakeEntry> entries, 
									   PropertiedObject.Property prop)
	{
		// Insertion order keeps aggregates in the order their key first appears. Keys compare by
		// equals, and entries with a null key share one aggregate.
		Map<Object, StockEntryAggregate> areaMap = new LinkedHashMap<>();
		
		for(StockTakeEntry entry : entries)
		{
			Object key =  entry.getPropertyValue(prop);
			if (!areaMap.containsKey(key))
			{
				areaMap.put(key, new StockEntryAggregate(aggregateTo, entry));
			}
			else
			{
				areaMap.get(key).addStockTakeEntry(entry);
			}
		}
		
		List<StockTakeEntry> aggies = new ArrayList<>(areaMap.size());
		aggies.addAll(areaMap.values());
		
		return aggies;
	}
	
	private List<StockTakeEntry> doMultiBy(List<StockTakeEntry> entries, 
			  							   PropertiedObject.Property prop1,
			  							   PropertiedObject.Property prop2)
	{
		Map<Object, StockEntryAggregate> aggMap = new LinkedHashMap<>();
		
		// Maps each (group, area) pair to a sequential Integer that keys aggMap. For example,
		// entries (G1,A1), (G1,A2), (G1,A1) get 0, 1, 0, giving two aggregates, the first holding
		// two entries.
		MultiKeyMap keyMap = new MultiKeyMap();
		
		Object key1, key2, key;
		Integer count = 0;
		for(StockTakeEntry entry : entries)
		{
			key1 =  entry.getPropertyValue(prop1);
			key2 =  entry.getPropertyValue(prop2);
			
			key = keyMap.get(key1, key2);
			// Null from the MultiKeyMap means the pair is unseen, because the stored values are
			// never null.
			if (key == null)
			{
				key = count;
				count++;
				
				keyMap.put(key1, key2, key);
				
				aggMap.put(key, new StockEntryAggregate(aggregateTo, entry));
			}
			else
			{
				aggMap.get(key).addStockTakeEntry(entry);
			}
		}
		
		List<StockTakeEntry> aggies = new ArrayList<>(aggMap.size());
		aggies.addAll(aggMap.values());
		
		return aggies;
	}
	
}
