/*
 * Provides SQL for finding an inventory profile by terminal and account type, and for listing
 * active profiles. Reports.GetSalesAndCOGS builds a sales and cost-of-goods report as a
 * SelectQuery. Each builder starts from the shared BASE_QUERY column list and adds its grouping.
 * padQuery then adds WHERE filters, the join chain as one from-table string and a HAVING clause.
 * The shift filter joins come from addShiftFilterToQuery and the location condition from
 * addLocationsFilterToQuery.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.sql.queries.SelectQuery;
import au.com.melvefen.util.DateTimeUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.queries.DomainQueries;

public class InventoryProfileQueries implements DomainQueries {

	/**
	 * The query goes from terminal to location, then to display profile, then to profile. Only
	 * active display profiles and active profiles are kept. The parameters are bound as account
	 * type, then terminal ID.
	 */
	public static final String QUERY_GET_PROFILE_BY_TERMINAL = "SELECT inventory_profile.* " +
			"FROM inventory_profile, config_display_profile, config_terminal_location, config_terminal " +
			"WHERE config_display_profile.FK_inventory_profile = inventory_profile.ID " +
			"AND config_display_profile.FK_config_terminal_location = config_terminal_location.ID " +
			"AND config_terminal.FK_config_terminal_location = config_terminal_location.ID " +
			"AND config_display_profile.system_state = 'ACTIVE' " +
			"AND inventory_profile.system_state = 'ACTIVE' " +
			"AND config_display_profile.account_type = ? " +
			"AND config_terminal.ID = ?";
	
	public static final String QUERY_GET_ALL_PROFILES = "SELECT * FROM inventory_profile WHERE system_state = 'ACTIVE' ORDER BY Name";

	public static final class Reports {
		
		public static final class GetSalesAndCOGS {
			
			/**
			 * These constants are zero-based result-column positions, and they match the order of
			 * the addSelectValue calls in the static block below. Adding or reordering a select
			 * value means renumbering them.
			 */
			public static final int MENU_ITEM_NAME = 0;
			
			public static final int MENU_ITEM_UNIT_ID = 1;
			
			public static final int MENU_ITEM_UNIT_SYSTEM_STATE = 2;
			
			public static final int MENU_SIZE_NAME = 3;
			
			public static final int MENU_PORTION_NAME = 4;
			
			public static final int MENU_GROUP_NAME = 5;
	
			public static final int PRICE_LEVEL_NAME = 6;
			
			public static final int QTY_SOLD = 7;
			
			public static final int COGS = 8;
			
			public static final int SALES = 9;
			
			public static final int GP_VALUE = 10;
			
			public static final int GP_PERCENT = 11;
			
			public static final int SALES_EX_TAX = 12;
			
			/**
			 * Filled once in the static block. The builders pass it to the SelectQuery constructor
			 * and add their clauses to that new instance rather than to BASE_QUERY.
			 */
			private static final SelectQuery BASE_QUERY = new SelectQuery();

			static {
				BASE_QUERY.addSelectValue("inventory_item.Name");
				BASE_QUERY.addSelectValue("inventory_item_unit.ID");
				BASE_QUERY.addSelectValue("inventory_item_unit.system_state");
				BASE_QUERY.addSelectValue("inventory_size.Name");
				BASE_QUERY.addSelectValue("inventory_portion.Name");
				BASE_QUERY.addSelectValue("inventory_group.Name");
				BASE_QUERY.addSelectValue("inventory_price_level.Name");
				BASE_QUERY.addSelectValue("SUM(sales_item_quantity.quantity) AS QtySold");
				BASE_QUERY.addSelectValue("SUM(sales_component.unit_cost * sales_item_quantity.quantity) AS COGS");
				BASE_QUERY.addSelectValue("SUM(sales_component.unit_price * sales_item_quantity.quantity) AS Sales");
				// Gross profit leaves out tax. For example, price 11, tax 1, cost 4 and quantity 2
				// give (11-1-4)*2 = 12.
				BASE_QUERY.addSelectValue("SUM((sales_component.unit_price - sales_component.unit_tax - sales_component.unit_cost) * sales_item_quantity.quantity) AS GPValue");
				// Gross profit as a percentage of sales before tax. With the same numbers, sales
				// ex tax are (11-1)*2 = 20, so the result is 12*100/20 = 60.
				BASE_QUERY.addSelectValue("SUM((sales_component.unit_price - sales_component.unit_tax - sales_component.unit_cost) * sales_item_quantity.quantity) * 100 / " + "SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) " + "AS GPPercent ");
				BASE_QUERY.addSelectValue("SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) AS SalesExTax ");
			}
			
			@Deprecated
			public static SelectQuery getQueryPerItemUnit(InventoryProfile profile, 
					List groups, InventoryItemUnit unit, Date from, Date to, String shifts, String locations, boolean showAll, boolean tradingDayFilter) {
				
				// Always groups by unit and sorts by item name, whatever filters are passed.
				SelectQuery query = new SelectQuery(BASE_QUERY);
				query.addGroupBy("inventory_item_unit.ID");
				query.addOrderBy("inventory_item.Name", true);
				
				padQuery(query, profile, groups, unit, from, to, shifts, locations, showAll, tradingDayFilter);
				
				return query;
			}

			@Deprecated
			public static SelectQuery getQuery(InventoryProfile profile, 
					List groups, InventoryItemUnit unit, Date from, Date to, String shifts, String locations, boolean showAll, boolean tradingDayFilter) {
				
				SelectQuery query = new SelectQuery(BASE_QUERY);

				// Grouping follows a precedence: profile first, then groups, then unit. With all
				// three null, no GROUP BY is added, so the SUM columns total over every matched
				// row.
				if(profile != null) {
					query.addGroupBy("inventory_item_unit.ID");
				} else if(groups != null) {
					query.addGroupBy("inventory_group.ID");
				} else if(unit != null) {
					query.addGroupBy("inventory_item_unit.ID");
				}
				
				padQuery(query, profile, groups, unit, from, to, shifts, locations, showAll, tradingDayFilter);
				
				return query;
			}
	
			/**
			 * from and to must be non-null because getTime is called on both. The caller's
			 * grouping must already be set, since this method only adds filters, joins and HAVING.
			 */
			private static void padQuery(SelectQuery query, InventoryProfile profile, List groups,
				InventoryItemUnit unit, Date from, Date to, String shifts, String locations, boolean showAll, boolean tradingDayFilter) {

				// The string forms of these Timestamps are quoted into the creation_time bounds.
				// Both ends of the range are inclusive.
				Timestamp sqlFrom = new Timestamp(from.getTime());
				Timestamp sqlTo = new Timestamp(to.getTime());

				if(unit != null) {
					query.addWhere("inventory_item_unit.ID = " + unit.getID());
				}

				if(profile != null) {
					query.addWhere("inventory_group.FK_inventory_profile = " + profile.getID());
				}
				
				// Gives null when locations is null or exactly "Any", and then no location
				// condition is added.
				String locsWhere = addLocationsFilterToQuery(locations);
				if(locsWhere != null) {
					query.addWhere(locsWhere);
				}
				
				// Each element is cast to InventoryGroup. The conditions are combined with OR, so
				// a row matches if it is in any listed group. An empty list adds no condition.
				if(groups != null && !groups.isEmpty()) {
					String[] conditions = new String[groups.size()];

					for(int i = 0; i < groups.size(); i++) {
						InventoryGroup group = (InventoryGroup) groups.get(i);
						conditions[i] = "inventory_group.ID = " + group.getID();
					}

					query.addWhereOr(conditions);
				}
				
				// With inner joins, only units that have sales rows are kept. HAVING QtySold > 0
				// then removes grouped rows whose total quantity is not positive.
				if(!showAll) {
					StringBuilder fromTableStr = new StringBuilder("");
					
					fromTableStr.append("inventory_item_unit ");
					fromTableStr.append("JOIN inventory_size ON inventory_item_unit.FK_inventory_size = inventory_size.ID ");
					fromTableStr.append("JOIN inventory_portion ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID ");
					fromTableStr.append("JOIN inventory_item ON inventory_item_unit.FK_inventory_item = inventory_item.ID ");
					fromTableStr.append("JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID ");
					fromTableStr.append("JOIN sales_component ON sales_component.FK_inventory_item_unit = inventory_item_unit.ID ");
					fromTableStr.append("JOIN inventory_price_level ON sales_component.FK_inventory_price_level = inventory_price_level.ID ");
					fromTableStr.append("JOIN sales_item ON sales_component.FK_sales_item = sales_item.ID ");
					// The shift joins start from sales_item, so they must come after the
					// sales_item join. When there is no shift filter this appends an empty string.
					fromTableStr.append(addShiftFilterToQuery(shifts));
					fromTableStr.append("JOIN sales_item_quantity ON sales_item_quantity.FK_sales_item = sales_item.ID ");

					// The trading-day mode compares the date-formatted from and to values with
					// finance_trading_day.day, both inclusive. The other branch appends its
					// condition straight onto the ON clause of the sales_item_quantity join, so it
					// has to come immediately after that join.
					if(tradingDayFilter) {
						fromTableStr.append("JOIN finance_trading_day ON sales_item_quantity.FK_finance_trading_day = finance_trading_day.ID AND finance_trading_day.day >= '" + DateTimeUtils.getSQLDateFormat().format(from) + "' AND finance_trading_day.day <= '" + DateTimeUtils.getSQLDateFormat().format(to) + "' ");
					} else {
						// extends the sales_item_quantity join condition with the time range
						fromTableStr.append("AND sales_item_quantity.creation_time >= '" + sqlFrom + "' AND sales_item_quantity.creation_time <= '" + sqlTo + "' ");
					}
					
					query.addFromTable(fromTableStr.toString());
					query.addHaving("QtySold > 0");
				} else {
					// The LEFT JOINs keep units that have no sales. The HAVING clause keeps rows
					// with sales, or units that are still active, so inactive units with no sales
					// are left out.
					StringBuilder fromTableStr = new StringBuilder("");
					
					fromTableStr.append("inventory_item_unit ");
					fromTableStr.append("JOIN inventory_size ON inventory_item_unit.FK_inventory_size = inventory_size.ID ");
					fromTableStr.append("JOIN inventory_portion ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID ");
					fromTableStr.append("JOIN inventory_item ON inventory_item_unit.FK_inventory_item = inventory_item.ID ");
					fromTableStr.append("JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID ");
					fromTableStr.append("LEFT JOIN sales_component ON sales_component.FK_inventory_item_unit = inventory_item_unit.ID ");
					fromTableStr.append("LEFT JOIN inventory_price_level ON sales_component.FK_inventory_price_level = inventory_price_level.ID ");
					fromTableStr.append("LEFT JOIN sales_item ON sales_component.FK_sales_item = sales_item.ID ");
					fromTableStr.append(addShiftFilterToQuery(shifts));
					fromTableStr.append("LEFT JOIN sales_item_quantity ON sales_item_quantity.FK_sales_item = sales_item.ID ");

					if(tradingDayFilter) {
						fromTableStr.append("JOIN finance_trading_day ON sales_item_quantity.FK_finance_trading_day = finance_trading_day.ID AND finance_trading_day.day >= '" + DateTimeUtils.getSQLDateFormat().format(from) + "' AND finance_trading_day.day <= '" + DateTimeUtils.getSQLDateFormat().format(to) + "' ");
					} else {
						// extends the sales_item_quantity join condition with the time range
						fromTableStr.append("AND sales_item_quantity.creation_time >= '" + sqlFrom + "' AND sales_item_quantity.creation_time <= '" + sqlTo + "' ");
					}
					
					query.addFromTable(fromTableStr.toString());
					query.addHaving("QtySold > 0 OR inventory_item_unit.system_state = 'ACTIVE'");
				}
			}
		}
	}
	
	/**
	 * Turns a comma-separated list of shift names into an IN list of quoted, trimmed names. For
	 * example "Day, Night" becomes 'Day','Night', and the result joins sales_account, then
	 * finance_shift, then config_shift filtered by name. The string "Any" is compared
	 * case-sensitively.
	 */
	private static String addShiftFilterToQuery(String shifts) {
		
		if(shifts == null || shifts.equals("Any")) {
			return "";
		}
		
		String[] shiftsArr = shifts.split(",");
		
		StringBuilder sb = new StringBuilder();
		// Doubling each single quote keeps an apostrophe as literal text inside the SQL quotes.
		// For example, Chef's becomes 'Chef''s'.
		sb.append("'").append(shiftsArr[0].trim().replace("'", "''")).append("'");
		
		if(shiftsArr.length > 1) {
			for(int i =1; i < shiftsArr.length; i++) {
				sb.append(",");
				sb.append("'").append(shiftsArr[i].trim().replace("'", "''")).append("'");
			}
		}
		
		return "JOIN sales_account ON sales_item.FK_sales_account = sales_account.ID " +
				"JOIN finance_shift ON sales_account.FK_finance_shift = finance_shift.ID " +
				"JOIN config_shift ON finance_shift.FK_config_shift = config_shift.ID AND config_shift.Name in (" + sb.toString() + ") ";
	}
	
	/**
	 * Each trimmed name is resolved to a SalesLocation, and its numeric ID goes into the IN list
	 * without quotes. For example, names "Bar, Cafe" with IDs 3 and 7 give
	 * "sales_item_quantity.fk_config_sales_location in (3,7)".
	 */
	private static String addLocationsFilterToQuery(String locations) {
		
		if(locations == null || locations.equals("Any")) {
			return null;
		}
		
		String[] locationsArr = locations.split(",");
		
		StringBuilder sb = new StringBuilder();
		sb.append(SalesLocation.getSalesLocationForName(locationsArr[0].trim()).getID());
		
		if(locationsArr.length > 1) {
			for(int i = 1; i < locationsArr.length; i++) {
				sb.append(",");
				sb.append(SalesLocation.getSalesLocationForName(locationsArr[i].trim()).getID());
			}
		}
		
		return "sales_item_quantity.fk_config_sales_location in (" + sb.toString() + ")";
	}
}
