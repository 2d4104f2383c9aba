/*
 * Holds the SQL pieces for the Item GP report and assembles its select query. The query gives one
 * row per active item unit and price level, with estimated cost including and excluding tax, sales
 * price, GP percentage and GP value. The select order matches dbColumns, displayColumns and the
 * *_INDEX constants, which the provider and the searcher rely on by position. setupQuery builds
 * the joins, selects, grouping and ordering, then calls addWheresToQuery.
 */
package melvefen.database.reports.itemgp;

import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.SelectQuery;

import melvefen.database.misc.SystemProperty;

public class ItemGPQueries {

	//db columns
	public static final String DB_ITEM_NAME = "inventory_item.Name";
	public static final String DB_ITEM_UNIT_ID = "inventory_item_unit.ID";
	public static final String DB_SIZE_NAME = "inventory_size.Name";
	public static final String DB_PORTION_NAME = "inventory_portion.Name";
	public static final String DB_PRICE_LEVEL_NAME = "inventory_price_level.Name";
	public static final String DB_UNIT_SALES = "inventory_unit_price_level_link.Price";
	/**
	 * Tax portion of a tax-inclusive price: price 11 at rate 0.1 gives 11 * 0.1 / 1.1 = 1, leaving
	 * 10 ex tax.
	 */
	public static final String DB_UNIT_SALES_TAX_FORMULA = "inventory_unit_price_level_link.Price * system_tax_code.rate / ( 1 + system_tax_code.rate) ";
	/**
	 * Aliases given to computed select values; the searcher's static columns list these same
	 * names.
	 */
	public static final String DB_UNIT_COST = "Cost";
	public static final String DB_GROUP_NAME = "inventory_group.Name";
	public static final String DB_UNIT_GP_PERCENT = "GPPercent";
	public static final String DB_UNIT_GP_VALUE = "GPValue";
	public static final String DB_UNIT_COST_EX = "CostEx";

	//array must correspond to display columns array
	public static final String[] dbColumns = new String[] { DB_GROUP_NAME, DB_ITEM_NAME, DB_SIZE_NAME, DB_PORTION_NAME, DB_PRICE_LEVEL_NAME, DB_UNIT_COST, DB_UNIT_COST_EX, DB_UNIT_SALES, DB_UNIT_GP_PERCENT, DB_UNIT_GP_VALUE };	
	/**
	 * Also used as table-model column names and as parts of footer variable names in
	 * ItemGPProvider, so entries must keep their spelling and order.
	 */
	public static final String[] displayColumns = new String[]{"Group", "Name", "Size", "Portion", "Price Level", "Est. Cost Inc", "Est. Cost Ex", "Sales", "GP %", "GP"};
	/**
	 * Evaluated once when the class loads, so that tax factor is fixed into the formulas below; a
	 * base rate of 0.1 gives 1.1.
	 */
	public static final Double DB_TAX_VALUE = new Double( 1.0 + SystemProperty.getInstance().getBaseTaxRate() );
	/**
	 * Cost including tax: a custom cost is multiplied by the tax factor (10 becomes 11 at 1.1).
	 * Otherwise the stock links are summed as link quantity times current cost over stock
	 * quantity, or 0 when the unit has no stock link.
	 */
	public static final String DB_UNIT_COST_FORMULA = "IF (custom_stock_cost IS NULL, IF (stock_inventory_item_unit.ID IS NULL, 0, SUM(stock_inventory_item_unit.Quantity * stock_item.CurrentCost / stock_item.Quantity)), custom_stock_cost * " + DB_TAX_VALUE.toString() + ") ";
	/**
	 * Cost excluding tax: a custom cost is used as is. Otherwise each linked stock cost is divided
	 * by the tax factor when the stock item is tax-included, e.g. 2 * 12 / 1.1 / 4 ≈ 5.45, and
	 * missing links add 0.
	 */
	public static final String DB_UNIT_COST_EX_FORMULA = "IF (custom_stock_cost IS NULL, SUM(IF (stock_inventory_item_unit.ID IS NULL, 0, stock_inventory_item_unit.Quantity * stock_item.CurrentCost * if(stock_item.tax_included, 1/" + DB_TAX_VALUE.toString() + ",1) / stock_item.Quantity)), custom_stock_cost)";
	
	public static final String DISPLAYLABEL_GROUP = "Group";
	
	/**
	 * Positions in a selected row; ID_INDEX is the item unit ID, selected after the ten display
	 * columns.
	 */
	public static final int VALUE_INDEX = 4;
	public static final int ID_INDEX = 10;
	public static final int COST_INDEX = 5;
	public static final int COST_EX_INDEX = 6;
	public static final int SALES_INDEX = 7;
	public static final int GP_PERC_INDEX = 8;
	public static final int GP_INDEX = 9;
	
	public static SelectQuery setupQuery()
	{
		// Inner joins drop units without a tax code or price-level link. The stock tables are
		// left-joined, so units with no stock still appear with zero cost, and only ACTIVE stock
		// items add to it.
		final SelectQuery toSetup = SQL.createQuery( new String[]{ 
				" inventory_item_unit JOIN inventory_item ON inventory_item_unit.FK_inventory_item = inventory_item.ID " +
				"JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID JOIN inventory_size ON inventory_item_unit.FK_inventory_size = inventory_size.ID " +
				"JOIN inventory_portion ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID JOIN inventory_unit_price_level_link ON inventory_item_unit.ID = inventory_unit_price_level_link.FK_inventory_item_unit " +
				"JOIN inventory_price_level ON inventory_unit_price_level_link.FK_inventory_price_level = inventory_price_level.ID " +
				"INNER JOIN inventory_item_unit_tax ON inventory_item_unit_tax.fk_inventory_item_unit = inventory_item_unit.ID " +
				"INNER JOIN system_tax_code ON inventory_item_unit_tax.FK_system_tax_code = system_tax_code.ID " +
				"LEFT JOIN stock_inventory_item_unit ON stock_inventory_item_unit.FK_inventory_item_unit = inventory_item_unit.ID " +  
				"LEFT JOIN stock_item ON stock_inventory_item_unit.FK_stock_item = stock_item.ID AND stock_item.system_state = 'ACTIVE'  " } );

		toSetup.addSelectValue( ItemGPQueries.DB_GROUP_NAME );
		toSetup.addSelectValue( ItemGPQueries.DB_ITEM_NAME );
		toSetup.addSelectValue( ItemGPQueries.DB_SIZE_NAME );
		toSetup.addSelectValue( ItemGPQueries.DB_PORTION_NAME );
		toSetup.addSelectValue( ItemGPQueries.DB_PRICE_LEVEL_NAME );
		toSetup.addSelectValue( ItemGPQueries.DB_UNIT_COST_FORMULA + " AS " + ItemGPQueries.DB_UNIT_COST );
		toSetup.addSelectValue( ItemGPQueries.DB_UNIT_COST_EX_FORMULA + " AS " + ItemGPQueries.DB_UNIT_COST_EX );
		toSetup.addSelectValue( ItemGPQueries.DB_UNIT_SALES );
		// GP % divides the GP value by ex-tax sales: price 11, tax 1 and cost ex 6 give (11 - 1 -
		// 6) / 10 = 0.4.
		toSetup.addSelectValue( "(" + ItemGPQueries.DB_UNIT_SALES + " - " + ItemGPQueries.DB_UNIT_SALES_TAX_FORMULA +
									"-" + ItemGPQueries.DB_UNIT_COST_EX_FORMULA + ")" + " / (" + ItemGPQueries.DB_UNIT_SALES + " - " + ItemGPQueries.DB_UNIT_SALES_TAX_FORMULA + ")" + 
									" AS " + ItemGPQueries.DB_UNIT_GP_PERCENT );
		toSetup.addSelectValue( ItemGPQueries.DB_UNIT_SALES + " - " + ItemGPQueries.DB_UNIT_SALES_TAX_FORMULA + " - " + ItemGPQueries.DB_UNIT_COST_EX_FORMULA 
								+ " AS " + ItemGPQueries.DB_UNIT_GP_VALUE );
		toSetup.addSelectValue( ItemGPQueries.DB_ITEM_UNIT_ID );
	
		// Grouping by unit and price level yields one row per unit per price level and lets the
		// cost formulas SUM over the unit's stock links.
		toSetup.addGroupBy( ItemGPQueries.DB_ITEM_UNIT_ID );
		toSetup.addGroupBy( "inventory_price_level.ID" );
		// The default order is by item name; the searcher replaces it with group, then name, when
		// Grouped is set.
		toSetup.addOrderBy( ItemGPQueries.DB_ITEM_NAME, true );
		
		ItemGPQueries.addWheresToQuery( toSetup );
		return toSetup;
	}
	
	//clears any existing where and having clauses before adding the active-state filters
	public static void addWheresToQuery( final SelectQuery toSetup )
	{
		toSetup.clearHaving();
		toSetup.clearWhere();
		toSetup.addWhere( SQL.isActive( "inventory_item_unit" ) );
		toSetup.addWhere( SQL.isActive( "inventory_item" ) );
		toSetup.addWhere( SQL.isActive( "inventory_group" ) );
	}
}
