/*
 * Builds the queries for an account totals report. One is a raw SQL string that totals sales
 * accounts by state and type over a range of finance shifts. Another is an ObjectQuery giving much
 * the same columns, with patrons fixed at zero. The last two are ObjectQuery builders that sum
 * discounts from open-priced combo components and from price adjustments on combos. Each method
 * returns a new query per call and shares no state, so they can be called in any order.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.inventory.combos.InventoryAdjustmentCombo;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

public class AccountTotalsReportQuery {

	// @formatter:off
	
	public final static String getAccountTotalQuery() {
		
		// The four ? placeholders take two shift ID ranges in the order lower, upper, lower,
		// upper: the first pair filters the totals subquery and the second the patrons subquery.
		// Left-joining items and components repeats each account row, hence COUNT(DISTINCT) for
		// the account count. Patrons are summed in a separate subquery on sales_account alone so
		// those joined rows do not multiply them, then matched back on type and state. IFNULL
		// gives 0 adjustments for a group with no components.
		return 
			"SELECT "+
				"1 as 'ID', "+
				"tmpAccs.*, "+
				"total_patrons "+
			"FROM "+
				"("+
				"SELECT "+
					"sales_account.account_state, "+
					"sales_account.account_type AS acc_type, "+
					"sales_account.Creation_Time as 'total_date', "+
					"COUNT(DISTINCT sales_account.ID ) AS count, "+
					"sales_item_quantity.fk_config_sales_location as fk_config_sales_location, "+
					"SUM(sales_component.unit_price * sales_item_quantity.quantity) AS total,"+
					"IFNULL(SUM(sales_component.item_discount_total * sales_item_quantity.quantity + account_discount_total* sales_item_quantity.quantity + account_surcharge_total* sales_item_quantity.quantity + item_surcharge_total * sales_item_quantity.quantity) , 0) AS total_adjustments,"+
					"SUM(sales_component.saved_total_tax) AS total_tax "+
				"FROM "+
					"sales_account "+
				"left JOIN sales_item ON fk_sales_account = sales_account.ID "+
				"left JOIN sales_item_quantity ON sales_item_quantity.fk_sales_item = sales_item.ID "+
				"left join sales_component on sales_component.fk_sales_item = sales_item.ID "+
				"WHERE "+ 
					"sales_account.FK_finance_shift BETWEEN ? AND ? "+
				"GROUP BY "+
					"sales_account.account_state, "+
					"sales_account.account_type) AS tmpAccs "+
				"LEFT JOIN "+
				"(SELECT "+
					"sales_account.account_type, "+
					"account_state, "+
					"SUM(Patrons) as total_patrons "+
				"FROM "+
					"sales_account "+
				"WHERE "+
					"sales_account.FK_finance_shift BETWEEN ? AND ? "+
				"GROUP BY "+
					"sales_account.account_state, "+
					"sales_account.account_type) AS tmpPatrons "+
				"ON "+
					"tmpAccs.acc_type = tmpPatrons.account_type "+
					"and tmpAccs.account_state = tmpPatrons.account_state;";
	}
	// @formatter:on

	public final static ObjectQuery getOpenPriceComboDiscounts (String priceColName)
	{
		// Adds quantity × (menu price − open price) for components that have an open price and
		// whose item has a parent combo, leaving out the three listed combo types; menu 10, open 7
		// and quantity 2 adds 6. priceColName goes into the SQL text as-is, so it must be a valid
		// column alias.
		ObjectQuery query = Query.select(SalesComponent.Properties.ID)
			.selectFunc("SUM(sales_item_quantity.quantity * (sales_component.menu_price - sales_component.open_price)) as "+priceColName)
			.from("sales_item","combo")
			.linkUsing(SalesComponent.Properties.SALES_ITEM)
			.linkUsing("sales_item_quantity","fk_sales_item","sales_item")
			.linkUsing("sales_item","fk_sales_combo","combo")
			.not().isNull(SalesComponent.Properties.OPEN_PRICE)
			.not().isNull(SalesItem.Properties.PARENT_COMBO)
			.whereFunction("combo.type NOT IN ('SimpleCombo', 'SalesAdjustmentCombo', 'SalesItem')");
		return query;
	}
	/**
	 * Returns takings for sales from Adjusted Simple Combos 
	 */
	public final static ObjectQuery getAdjustmentComboDiscounts ()
	{
		// Follows usage to component, sales item and item quantity, and sales item to sales combo
		// and inventory combo, then matches the combo's price adjustment with the usage's
		// adjustment. Each matching usage adds quantity × unit value to price, so 3 × 1.50 adds
		// 4.50.
		ObjectQuery query = Query.select(SalesPriceAdjustmentUsage.Properties.ID)
				.sumMultiplication(SalesItemQuantity.Properties.QUANTITY, SalesPriceAdjustmentUsage.Properties.UNIT_VALUE,"price")
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT)
				.linkUsing(SalesComponent.Properties.SALES_ITEM)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.from("sales_item", "sales_combo").whereFunction("sales_item.fk_sales_combo = sales_combo.ID")
				.whereFunction("sales_combo.fk_inventory_combo = inventory_combo.ID")
				.linkUsing(SalesPriceAdjustment.Properties.INVENTORY_PRICE_ADJUSTMENT, InventoryAdjustmentCombo.Properties.PRICE_ADJUSTMENT);
		
		return query;
	}
	
	public static ObjectQuery getObjectQuery ()
	{
		
		// State and type are wrapped in MAX so they can sit beside the aggregate columns. total is
		// saved unit price × quantity and total_tax is unit tax × quantity. total_adjustments
		// repeats the four-term sum, with IFNULL giving 0.0. total_patrons is the constant 0
		// because no patron subquery is joined.
		ObjectQuery query = Query.selectFunc("MAX("+Account.Properties.ACCOUNT_STATE+") as account_state")
				.selectFunc("MAX("+Account.Properties.ACCOUNT_TYPE+") AS acc_type").selectFunc("COUNT(DISTINCT sales_account.ID) AS count")
				.select(Account.Properties.CREATION_DATE_TIME,"total_date")
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE,SalesItemQuantity.Properties.QUANTITY,"total")
				.selectFunc("IFNULL(SUM(" + SalesComponent.Properties.ITEM_DISCOUNT_TOTAL + " * " + SalesItemQuantity.Properties.QUANTITY 
						+ "+ "+ SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL + " * " + SalesItemQuantity.Properties.QUANTITY + "+ " +SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL
						+ " * " + SalesItemQuantity.Properties.QUANTITY + "+ " + SalesComponent.Properties.ITEM_SURCHARGE_TOTAL
						+ " * " + SalesItemQuantity.Properties.QUANTITY + "),0.0) AS total_adjustments")
				.select(SalesItemQuantity.Properties.SALES_LOCATION)
				.sumMultiplication(SalesComponent.Properties.UNIT_TAX_AMOUNT, SalesItemQuantity.Properties.QUANTITY, "total_tax")
				.select(Account.Properties.CREATION_DATE_TIME, "total_date").selectFunc("0 AS total_patrons")
				.linkUsing(SalesItem.Properties.ACCOUNT).linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(SalesComponent.Properties.SALES_ITEM);

		return query;
	}
	
}
