/*
 * Produces stock-transfer report rows. It takes the SQL from StockTransfersReportQuery, appends
 * WHERE conditions from the filters and wraps the result in an SQL adapter that serves as the base
 * query for ArrayObjectSearcher. The column names come from the report's displayColumns. Area,
 * user and group conditions are added only when their filter has a value, while the date bounds
 * are added on every call.
 */
package melvefen.database.searchers.stock.transfer;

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

import melvefen.database.reports.stock.transfer.StockTransfersReportQuery;
import melvefen.database.searchers.ArrayObjectSearcher;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.users.User;

public class StockTransfersSearcher extends ArrayObjectSearcher
{
	//filters
	private final ISingleValueSearchFilter<StockArea> stockAreaFromFilter = new ObjectSearchFilter<>(null);
	private final ISingleValueSearchFilter<StockArea> stockAreaToFilter = new ObjectSearchFilter<>(null);
	private final ISingleValueSearchFilter<User> userSearchFilter = new ObjectSearchFilter<User>(null);
	private DateRangeSearchFilter dateFilter = new DateRangeSearchFilter(null,SQLDateType.TIMESTAMP);
	private final ISingleValueSearchFilter<StockGroup> stockGroupSearchFilter = new ObjectSearchFilter<>(null);
	
	@FilterConfig(name = "Stock Group", dataType = StockGroup.class, plural = FilterConfig.Plural.Single, nullAllowed = true, sequence = 4)
	public ISingleValueSearchFilter<StockGroup> getStockGroupFilter()
	{
		return stockGroupSearchFilter;
	}

	@FilterConfig(name = "Area From", dataType = StockArea.class, plural = FilterConfig.Plural.Single, nullAllowed = true, sequence = 3)
	public ISingleValueSearchFilter<StockArea> getStockAreaFromFilter()
	{
		return stockAreaFromFilter;
	}

	@FilterConfig(name = "Area To", dataType = StockArea.class, plural = FilterConfig.Plural.Single, nullAllowed = true, sequence = 4)
	public ISingleValueSearchFilter<StockArea> getStockAreaToFilter()
	{
		return stockAreaToFilter;
	}

	@FilterConfig(name = "User", dataType = User.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 2)
	public ISingleValueSearchFilter<User> getUserSearchFilter()
	{
		return userSearchFilter;
	}

	/**
	 * Marked as not nullable, and applyFilters reads its start and end without checking whether
	 * they are set.
	 */
	@FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, dateType = SQLDateType.TIMESTAMP, nullAllowed = false, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
	public DateRangeSearchFilter getDateRangeFilter()
	{
		return dateFilter;
	}
	
	public SelectQuery getQuery()
	{
		// Each call builds a new query from the report and applies the current filter values
		// again.
		SelectQuery query = StockTransfersReportQuery.doQuery();
		applyFilters(query);
		return query;
	}

	@Override
	protected ObjectQuery createBaseQuery()
	{
		// The filter values are written into the SQL text when the base query is created, so later
		// changes to a filter need a new base query.
		return new ObjectQuerySQLAdapter(getQuery().getSQL());
	}

	@Override
	protected List<String> createStaticColumns()
	{
		return Arrays.asList(StockTransfersReportQuery.displayColumns);
	}

	private void applyFilters(SelectQuery query)
	{
		// Source and destination areas are matched through the report query's area_from and
		// area_to aliases.
		if (stockAreaFromFilter.hasSearchValue())
		{
			query.addWhere("area_from.ID = "
					+ stockAreaFromFilter.getSearchValue().getID());
		}

		if (stockAreaToFilter.hasSearchValue())
		{
			query.addWhere("area_to.ID = "
					+ stockAreaToFilter.getSearchValue().getID());
		}

		if (userSearchFilter.hasSearchValue())
		{
			query.addWhere("stock_usage.FK_config_user = "
					+ userSearchFilter.getSearchValue().getID());
		}

		if (stockGroupSearchFilter.hasSearchValue()) {
			// The chosen group and all its nested subgroups are matched with OR. For example,
			// group 5 with subgroups 7 and 9 gives three conditions: FK_stock_group = 5, = 7 and =
			// 9.
			List<StockGroup> allChildren = stockGroupSearchFilter.getSearchValue().getRecursiveSubGroups();
			String[] conditions = new String[allChildren.size() + 1];
			conditions[0] = "stock_item.FK_stock_group = " + stockGroupSearchFilter.getSearchValue().getID();
			for (int i = 0; i < allChildren.size(); i++)
			{
				StockGroup child = allChildren.get(i);
				conditions[i + 1] = "stock_item.FK_stock_group = " + child.getID();
			}
			query.addWhereOr(conditions);
		}
		
		// Timestamp.toString gives JDBC escape format, which is quoted here as a literal. Both
		// bounds are strict, so a usage stamped exactly at the start or the end is left out.
		Timestamp sqlFrom = new Timestamp(dateFilter.getStart().getTime());
		Timestamp sqlTo = new Timestamp(dateFilter.getEnd().getTime());

		query.addWhere("stock_usage.UsageDate > '" + sqlFrom + "'");
		query.addWhere("stock_usage.UsageDate < '" + sqlTo + "'");
	}
}
