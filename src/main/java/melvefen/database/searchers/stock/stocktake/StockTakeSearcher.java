/*
 * Lists stock-take entries: filters on the stock take, stock area and stock group are applied in
 * the query, and three boolean filters are then applied in memory to the loaded entries. search()
 * runs the inherited query, which is built from getBaseQuery plus the registered filters. It keeps
 * the entries that pass isValidEntry and hands them to a StockTakeEntryAggregator set by
 * aggregateBy. The filter values and the aggregation choice are instance state, so they must be
 * set before search() is called for them to take effect.
 */
package melvefen.database.searchers.stock.stocktake;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.DefaultPropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.StockTakeEntry;

public class StockTakeSearcher extends DefaultPropertySearcher<StockTakeEntry> {
	
	private final ISingleValueSearchFilter<StockTake> stockTakeSearch = new ObjectSearchFilter<>(StockTakeEntry.Properties.STOCK_TAKE);
	/**
	 * Follows the path from entry to stock item to stock group, then matches the item's group
	 * against the groups chosen in the multi-option filter.
	 */
	private final ISingleValueSearchFilter<Collection<StockGroup>> stockGroupSearch = new ObjectJoinSearchFilter<>(
			new PropertiedObject.Property[] { StockTakeEntry.Properties.STOCK_ITEM, StockItem.Properties.STOCK_GROUP }, 
			new MultiOptionSearchFilter(StockItem.Properties.STOCK_GROUP));
	
	private final ISingleValueSearchFilter<StockArea> stockAreaSearch = new ObjectSearchFilter<>(StockTakeEntry.Properties.STOCK_AREA);
	
	/**
	 * These three are built with no property and are never passed to addSearchFilter, so they add
	 * nothing to the SQL. Only isValidEntry reads them, and it checks only whether a value is set.
	 */
	private final BooleanSearchFilter notRecordedSearch = new BooleanSearchFilter(null);
	private final BooleanSearchFilter recordedSearch = new BooleanSearchFilter(null);
	private final BooleanSearchFilter varianceSearch = new BooleanSearchFilter(null);
	
	private StockTakeAggregateType aggregation;
	
	public StockTakeSearcher()
	{
		super(StockTakeEntry.class);
		// Only the filters registered here reach the query built by the superclass.
		addSearchFilter(stockTakeSearch);
		addSearchFilter(stockAreaSearch);
		addSearchFilter(stockGroupSearch);
	}
	
	@Override
	public ObjectQuery getBaseQuery()
	{
		// Joins each entry to its stock item and to the stock-on-hand row with the same area and
		// item. Only active on-hand rows are kept where stock is allowed or the quantity is
		// non-zero, so a disallowed row with quantity 0 is dropped. Results are sorted by group
		// label, then item label, then entry ID.
		return super.getBaseQuery()
				.linkUsing(StockTakeEntry.Properties.STOCK_ITEM)
				.linkUsing(StockTakeEntry.Properties.STOCK_AREA, StockOnHand.Properties.STOCK_AREA)
				.linkUsing(StockTakeEntry.Properties.STOCK_ITEM, StockOnHand.Properties.STOCK_ITEM)
				.linkUsing(StockItem.Properties.STOCK_GROUP, StockGroup.Properties.ID)
				.whereFunction("stock_on_hand.system_state = 'ACTIVE'")
				.group()
					.not()
					.equals(StockOnHand.Properties.STOCK_ALLOWED, false)
					.or()
					.not()
					.equals(StockOnHand.Properties.QUANTITY, 0.0)
				.endGroup()
				.orderBy(StockGroup.Properties.LABEL)
				.orderBy(StockItem.Properties.LABEL)
				.orderBy(StockTakeEntry.Properties.ID);
	}
	
	@Override
	public List<StockTakeEntry> search()
	{
		List<StockTakeEntry> result = new ArrayList<StockTakeEntry>();
		List<StockTakeEntry> allEntries = super.search();
		for (StockTakeEntry entry : allEntries) {
			// For example, with the variance filter set, an entry with no variance is skipped here
			// even though the query returned it.
			if (isValidEntry(entry)) result.add(entry);
		}
		return aggregate(result);
	}

	private boolean isValidEntry(StockTakeEntry entry)
	{
		boolean show = true;
		
		// Only whether a value is present matters, not whether it is true or false. The
		// not-recorded check assigns directly and the later checks are ANDed onto the result. With
		// not-recorded and variance both set, an entry is kept only if it is not recorded and has
		// a variance.
		if (notRecordedSearch.hasSearchValue())
			show = entry.isNotRecorded();
		if (recordedSearch.hasSearchValue())
			show = show && entry.isRecorded();
		if (varianceSearch.hasSearchValue())
			show = show && entry.hasVariance();
		
		return show;
	}

	@Override
	public ObjectQuery getObjectQuery()
	{
		return super.getObjectQuery();
	}

	@FilterConfig(name = "Stock Group", dataType = StockGroup.class, plural = FilterConfig.Plural.Single, nullAllowed = true)
	public ISingleValueSearchFilter<Collection<StockGroup>> getStockGroupSearch() {
		return stockGroupSearch;
	}
	
	@FilterConfig(name = "Stock Take", dataType = StockTake.class, plural = FilterConfig.Plural.Single, nullAllowed = true)
	public ISingleValueSearchFilter<StockTake> getStockTakeSearch() {
		return stockTakeSearch;
	}
	
	@FilterConfig(name = "Stock Area", dataType = StockArea.class, plural = FilterConfig.Plural.Single, nullAllowed = true)
	public ISingleValueSearchFilter<StockArea> getStockAreaSearch() {
		return stockAreaSearch;
	}
	
	public BooleanSearchFilter getRecordedSearch() {
		return recordedSearch;
	}
	
	public BooleanSearchFilter getNotRecordedSearch() {
		return notRecordedSearch;
	}
	
	public BooleanSearchFilter getVarianceSearch() {
		return varianceSearch;
	}

	/**
	 * This only stores the choice; it is read when the next search() aggregates its results.
	 */
	public void aggregateBy(StockTakeAggregateType selectedAggregation)
	{
		this.aggregation = selectedAggregation;
	}
	
	public StockTakeAggregateType getAggregation()
	{
		return aggregation;
	}
	
	private List<StockTakeEntry> aggregate(List<StockTakeEntry> entries)
	{
		// A new aggregator is built on every call and given whatever aggregation is stored at that
		// moment.
		StockTakeEntryAggregator aggy = new StockTakeEntryAggregator();
		aggy.setAggregateType(aggregation);
		return aggy.aggregate(entries);
	}
	
}
