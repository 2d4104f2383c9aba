/*
 * Builds, once at class load, the SQL text for the stock usage reports, exposing the column
 * positions of each result row as int constants. Each report starts from a shared base
 * SelectQuery, and each variant built from it adds its own ordering, grouping, join or filter
 * before getSQL() fixes it as a static final string. The base tax factor is read from
 * SystemProperty while the strings are built, so its value is baked into the SQL and later changes
 * to it are not seen by these strings.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.sql.queries.SelectQuery;

import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.DomainQueries;

public class StockUsageQueries implements DomainQueries
{
	public static final class Reports
	{
		/**
		 * Column indexes for GetUsages rows follow the order of the addSelectValue calls, so
		 * inserting a select value means renumbering every later constant.
		 */
		public static final class GetUsages
		{	
			public static final int ITEM_NAME = 0;
			public static final int QUANTITY = 1;
			public static final int ITEM_DISPLAY_UNITS = 2;
			public static final int USAGE_DATE = 3;
			public static final int CREATION_DATE = 4;
			public static final int USER_NAME = 5;
			public static final int REASON = 6;
			public static final int VALUE = 7;
			public static final int VALUE_EX_TAX = 8;
			public static final int AREA_FROM_ID = 9;
			public static final int AREA_FROM_NAME = 10;
			/**
			 * Index 11 exists only in QUERY_TRANSFERS_PER_AREA, because only that variant selects
			 * area_to.Name after the base columns.
			 */
			public static final int AREA_TO_NAME = 11;
					
			public final static String QUERY;
			public final static String QUERY_PER_AREA;
			public final static String QUERY_TRANSFERS_PER_AREA;
			public final static String QUERY_FOR_AREA;
			
			static
			{
				SelectQuery baseQuery = new SelectQuery();
				
				baseQuery.addSelectValue("stock_item.Name");
				baseQuery.addSelectValue("stock_usage.Quantity");
				baseQuery.addSelectValue("stock_item.fk_display_measure_unit_container");
				baseQuery.addSelectValue("stock_usage.UsageDate");
				baseQuery.addSelectValue("stock_usage.CreationDate");
				baseQuery.addSelectValue("CONCAT(CONCAT(config_user.FirstName, ' '), config_user.Surname) AS UserName");
				baseQuery.addSelectValue("stock_usage.Reason");
				baseQuery.addSelectValue("SUM(stock_usage.HistoricalCost) AS UsageValue");
				// Rows with tax_included have their HistoricalCost multiplied by the base tax
				// factor, and other rows keep the raw cost. The factor is inserted as literal
				// text, not as a bind parameter.
				baseQuery.addSelectValue("SUM(IF(stock_item.tax_included, stock_usage.HistoricalCost * " + SystemProperty.getInstance().getBaseTaxFactor() + ", stock_usage.HistoricalCost)) AS UsageValueExTax");
				baseQuery.addSelectValue("area_from.ID");
				baseQuery.addSelectValue("area_from.Name");
				
				baseQuery.addFromTable("stock_item");
				baseQuery.addFromTable("stock_area AS area_from");
				baseQuery.addFromTable("config_user");
				baseQuery.addFromTable("stock_usage");
				
				baseQuery.addWhere("stock_usage.FK_stock_item = stock_item.ID");
				baseQuery.addWhere("stock_usage.FK_stock_area = area_from.ID");
				baseQuery.addWhere("stock_usage.FK_config_user = config_user.ID");
				baseQuery.addWhere("stock_usage.system_state = 'ACTIVE'");
				// The base query takes three bind values: the lower and upper UsageDate bounds,
				// which include both ends, and the usage_state to match.
				baseQuery.addWhere("stock_usage.UsageDate >= ? ");
				baseQuery.addWhere("stock_usage.UsageDate <= ? ");
				baseQuery.addWhere("stock_usage.usage_state = ? ");
				
				SelectQuery standardQuery = new SelectQuery(baseQuery);
				standardQuery.addOrderBy("stock_usage.UsageDate");
				// Grouping by stock_usage.ID gives one row per usage record, so each SUM covers a
				// single record's cost.
				standardQuery.addGroupBy("stock_usage.ID");
				
				QUERY = standardQuery.getSQL();
				
				SelectQuery queryPerArea = new SelectQuery(baseQuery);
				// Grouping by area_from.ID collapses all matching usages in an area into one row
				// whose value columns are area totals.
				queryPerArea.addGroupBy("area_from.ID");
				queryPerArea.addOrderBy("area_from.Name");
				
				QUERY_PER_AREA = queryPerArea.getSQL();
				
				SelectQuery queryTransfersPerArea = new SelectQuery(baseQuery);
				queryTransfersPerArea.addSelectValue("area_to.Name");
				queryTransfersPerArea.addFromTable("stock_area AS area_to");
				// The extra join keeps only usages whose FK_stock_area_transfer_to points at an
				// area, so usages with no transfer target do not appear.
				queryTransfersPerArea.addWhere("stock_usage.FK_stock_area_transfer_to = area_to.ID");
				queryTransfersPerArea.addGroupBy("area_from.ID");
				queryTransfersPerArea.addOrderBy("area_from.Name");
				
				QUERY_TRANSFERS_PER_AREA = queryTransfersPerArea.getSQL();
				
				SelectQuery queryForArea = new SelectQuery(baseQuery);
				// This variant needs a fourth bind value, the source area ID, after the three base
				// parameters.
				queryForArea.addWhere("area_from.ID = ?");
				
				QUERY_FOR_AREA = queryForArea.getSQL();
			}
		}
		
		/**
		 * Returns usage value totals per area and usage_state, and its column constants again
		 * follow the select order.
		 */
		public static final class GetUsageValue
		{
			public static final int AREA_NAME = 0;
			public static final int USAGE_STATE = 1;
			public static final int VALUE = 2;
			public static final int VALUE_EX_TAX = 3;
			
			public final static String QUERY;
			public final static String QUERY_FOR_AREA;
			public final static String QUERY_FOR_AREA_USAGE_STATE;
			
			static
			{
				SelectQuery baseQuery = new SelectQuery();
				
				baseQuery.addSelectValue("stock_area.Name");
				baseQuery.addSelectValue("stock_usage.usage_state");
				baseQuery.addSelectValue("SUM(stock_usage.HistoricalCost) AS UsageValue");
				// Equivalent to the GetUsages ex-tax column: the cost is multiplied by the tax
				// factor when tax_included and by 1 otherwise.
				baseQuery.addSelectValue("SUM(stock_usage.HistoricalCost * IF(stock_item.tax_included, " + SystemProperty.getInstance().getBaseTaxFactor() + ", 1)) AS UsageValueExTax");
				
				baseQuery.addFromTable("stock_usage");
				baseQuery.addFromTable("stock_area");
				baseQuery.addFromTable("stock_item");
				
				baseQuery.addWhere("stock_usage.FK_stock_item = stock_item.ID");
				baseQuery.addWhere("stock_usage.system_state = 'ACTIVE'");
				baseQuery.addWhere("stock_usage.FK_stock_area = stock_area.ID");
				baseQuery.addWhere("stock_usage.UsageDate >= ? ");
				baseQuery.addWhere("stock_usage.UsageDate <= ? ");
				// Grouping is part of the base query here, so every variant yields one row per
				// area and usage_state pair.
				baseQuery.addGroupBy("stock_area.ID");
				baseQuery.addGroupBy("usage_state");
				
				SelectQuery standardQuery = new SelectQuery(baseQuery);
				
				QUERY = standardQuery.getSQL();
				
				SelectQuery queryForArea = new SelectQuery(baseQuery);
				queryForArea.addWhere("stock_area.ID = ?");
				
				QUERY_FOR_AREA = queryForArea.getSQL();
				
				SelectQuery queryForAreaUsageState = new SelectQuery(baseQuery);
				queryForAreaUsageState.addWhere("stock_area.ID = ?");
				// Takes four bind values: the two date bounds, then the area ID, then the
				// usage_state.
				queryForAreaUsageState.addWhere("stock_usage.usage_state = ?");
				
				QUERY_FOR_AREA_USAGE_STATE = queryForAreaUsageState.getSQL();
			}
		}
	}
}
