/*
 * Builds the stock adjustment report query and narrows it by user, stock area, stock group and
 * date range, then hands the result to the searcher framework as raw SQL. The filters are created
 * with no bound property, so they only hold chosen values. applyFilters reads each filter and
 * appends hand-written WHERE clauses to the query from StockAdjustmentReportQuery.doQuery.
 * createBaseQuery wraps that filtered SQL for the framework, and createStaticColumns supplies the
 * report's display columns.
 */
package melvefen.database.searchers.stock.adjustment;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.sql.queries.SelectQuery;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.reports.stock.adjustment.StockAdjustmentReportQuery;
import melvefen.database.searchers.ArrayObjectSearcher;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.users.User;

public class StockAdjustmentSearcher extends ArrayObjectSearcher 
{
	/**
	 * These filters have a null property, so they only hold the chosen record; applyFilters is
	 * what turns each one into SQL.
	 */
	private final ISingleValueSearchFilter<StockArea> stockAreaFilter = new ObjectSearchFilter<StockArea>(null);
	private final ISingleValueSearchFilter<User> userSearchFilter =new ObjectSearchFilter<User>(null);
	private final ISingleValueSearchFilter<StockGroup> stockGroupSearchFilter =new ObjectSearchFilter<StockGroup>(null);
	private DateRangeSearchFilter dateFilter = new DateRangeSearchFilter(null, SQLDateType.TIMESTAMP);
	
	@FilterConfig(
			name="Stock Group",dataType=StockGroup.class,plural=FilterConfig.Plural.Single,nullAllowed=true,
			sequence=4)
	public ISingleValueSearchFilter<StockGroup> getStockGroupFilter() {
		return this.stockGroupSearchFilter;
	}
	
	@FilterConfig(
			name="Stock Area",dataType=StockArea.class,plural=FilterConfig.Plural.Single,nullAllowed=true,
			sequence=3)
	public ISingleValueSearchFilter<StockArea> getStockAreaFilter()
	{
		return this.stockAreaFilter;
	}
	
	@FilterConfig(
			name="User",dataType=User.class,plural=FilterConfig.Plural.Single,nullAllowed=true,priority=true,
			sequence=2)
	public ISingleValueSearchFilter<User> getUserSearchFilter() {
		return this.userSearchFilter;
	}

	@FilterConfig(
			name="Date Range",defaultValue="DateRange",dataType=Date.class,dateType=SQLDateType.TIMESTAMP,nullAllowed=false,plural=FilterConfig.Plural.Ranged,priority=true,
			sequence=1)
	public DateRangeSearchFilter getDateRangeFilter()
	{
		return this.dateFilter;
	}
	
	/**
	 * Each call builds a fresh report query, so filter values changed between calls are picked up.
	 */
	public SelectQuery getQuery()
	{
		SelectQuery query = StockAdjustmentReportQuery.doQuery();
		applyFilters(query);
		return query;
	}

	@Override
	protected ObjectQuery createBaseQuery() 
	{
		// The SQL text is taken after the filters are applied, so the framework sees the filtered
		// query.
		return new ObjectQuerySQLAdapter(getQuery().getSQL());
	}
	
	@Override
	protected List<String> createStaticColumns()
	{
		return Arrays.asList(StockAdjustmentReportQuery.displayColumns);
	}
	
	private void applyFilters(SelectQuery query) {
		
		if(this.stockAreaFilter.hasSearchValue()){
			query.addWhere("stock_usage.FK_stock_area = "+this.stockAreaFilter.getSearchValue().getID());
		}
		
		if(this.userSearchFilter.hasSearchValue()) {
			query.addWhere("stock_usage.FK_config_user = "+this.userSearchFilter.getSearchValue().getID());
		}
			
		
		// Matches the chosen group and every descendant group. For example, group 5 with subgroups
		// 7 and 9 gives three equality conditions joined by OR, so items in any of the three pass.
		if(this.stockGroupSearchFilter.hasSearchValue()){
			List<StockGroup> allChildren  = this.stockGroupSearchFilter.getSearchValue().getRecursiveSubGroups();
			String[] conditions = new String[allChildren.size()+1];
			conditions[0] = "stock_item.FK_stock_group = "+this.stockGroupSearchFilter.getSearchValue().getID();
			for(int i = 0; i < allChildren.size(); i++){
				StockGroup child = allChildren.get(i);
				conditions[i+1] = "stock_item.FK_stock_group = "+child.getID();
			}
			query.addWhereOr(conditions);
		}

		// Both ends are read without a check, so the date filter must have a start and an end set;
		// its annotation declares it non-nullable.
		Timestamp sqlFrom = new Timestamp(dateFilter.getStart().getTime());
		Timestamp sqlTo = new Timestamp(dateFilter.getEnd().getTime());

		// The comparisons are strict, so usages stamped exactly at the start or end instant are
		// excluded.
		query.addWhere("stock_usage.UsageDate > '"+sqlFrom+"'");
		query.addWhere("stock_usage.UsageDate < '"+sqlTo+"'");
	}

	
}
