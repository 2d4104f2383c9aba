/*
 * Builds four report queries over sales price adjustment usages, each returned as an ObjectQuery
 * from the oquery fluent builder for the caller to run. They share most column aliases
 * (fk_config_user, saved_total_value, quantity, type, name, item_name, trading_day_date, mod_count
 * and others). Where a query has no data for a column, it fills it with NULL, a literal label or
 * 0. The methods are static and independent, with no shared state and no required call order; they
 * differ in which tables they join, which level they filter on and how rows are grouped.
 */
package melvefen.database.queries.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.SalesItemPriceAdjustmentLink;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.users.User;

/**
 * Holds only static query factories and no fields, so instances carry nothing.
 */
public class AdjustmentsReportQueries implements DomainQueries{
	
	/**
	 * Account-level report: keeps adjustments whose LEVEL is ACCOUNT_LEVEL and groups by
	 * adjustment ID, so each adjustment yields one row whose saved_total_value is the sum over all
	 * its usages. Item-specific columns are NULL and item_name is the literal "No Inventory Item".
	 */
	public static ObjectQuery getAccountQuery(){
		// The account is joined from the adjustment itself, not from a sales item, which is where
		// account_type comes from. The raw "saved_total_value <> 0" condition drops rows with a
		// zero saved value; for example, two usages saving 3.00 and 2.00 give one row with 5.00.
		return Query.select(SalesPriceAdjustment.Properties.ID)
				.select(SalesPriceAdjustmentUsage.Properties.USER, "fk_config_user")
				.sum(SalesPriceAdjustmentUsage.Properties.SAVED_TOTAL_VALUE, "saved_total_value") 
				.selectFunc("null as quantity")
				.select(SalesPriceAdjustmentUsage.Properties.CREATION_TIME, "creation_time")
			    .select(SalesPriceAdjustment.Properties.TYPE, "type")
				.select(SalesPriceAdjustment.Properties.LABEL, "name")
				.select(SalesPriceAdjustment.Properties.UNIT, "unit")
				.select(SalesPriceAdjustment.Properties.LEVEL, "level")
				.select(SalesPriceAdjustment.Properties.SOURCE, "source")
				.selectFunc("sales_price_adjustment.amount").select(Account.Properties.ACCOUNT_TYPE, "account_type")
				.select("No Inventory Item", "item_name")
				.selectFunc("NULL as fk_inventory_item_unit")
				.select(TradingDay.Properties.DATE,"trading_day_date")
				.selectFunc("NULL as fk_inventory_portion")
				.selectFunc("NULL as size")
				.selectFunc("NULL as fk_sales_item")
				.selectFunc("0 as mod_count")	
		
				.linkUsing(SalesPriceAdjustment.Properties.ACCOUNT, Account.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT, SalesPriceAdjustment.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT, SalesComponent.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.USER, User.Properties.ID)
				.linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY, TradingDay.Properties.ID)
				.equals(SalesPriceAdjustment.Properties.LEVEL, PriceAdjustmentLevel.ACCOUNT_LEVEL )
				.whereFunction("saved_total_value <> 0")
				.groupBy(SalesPriceAdjustment.Properties.ID);
	}
	/**
	 * Item-level report: keeps ITEM_LEVEL adjustments and groups by sales item then adjustment, so
	 * each (sales item, adjustment) pair yields one row. Quantity is summed from SalesItemQuantity
	 * rows, while saved_total_value is selected without summing. account_type is the literal "No
	 * Account Type".
	 */
	public static ObjectQuery getItemQuery(){
		// Joins run usage to adjustment and usage to component, then component to inventory item,
		// sales item and unit, then unit to size. SalesItemQuantity is linked by its
		// SALES_LINE_ITEM property. creation_time here comes from SalesItemQuantity, not from the
		// usage as in the other queries.
		return Query.select(SalesPriceAdjustment.Properties.ID, "ID")
				.select(SalesPriceAdjustmentUsage.Properties.USER, "fk_config_user")
				.select(SalesPriceAdjustmentUsage.Properties.SAVED_TOTAL_VALUE, "saved_total_value")
				.sum(SalesItemQuantity.Properties.QUANTITY, "quantity")
				.select(SalesItemQuantity.Properties.CREATION_TIME, "creation_time")			    
				.select(SalesPriceAdjustment.Properties.TYPE, "type")
				.select(SalesPriceAdjustment.Properties.LABEL, "name")
				.select(SalesPriceAdjustment.Properties.UNIT, "unit")
				.select(SalesPriceAdjustment.Properties.LEVEL, "level")
				.select(SalesPriceAdjustment.Properties.SOURCE, "source")
				.selectFunc("sales_price_adjustment.amount as amount")
				.select("No Account Type","account_type") 
				.select(InventoryItem.Properties.LABEL, "item_name")
				.select(SalesComponent.Properties.UNIT, "fk_inventory_item_unit")
				.select(TradingDay.Properties.DATE,"trading_day_date")
				.select(InventoryItemUnit.Properties.PORTION, "fk_inventory_portion")
				.select(InventoryItemSize.Properties.LABEL, "size")
				.select(SalesComponent.Properties.SALES_ITEM, "fk_sales_item")
				.selectFunc("0 as mod_count")	
				
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT, SalesPriceAdjustment.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT, SalesComponent.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.USER, User.Properties.ID)
				.linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
				.linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY, TradingDay.Properties.ID)
				.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
				.linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID)
				.linkUsing(InventoryItemUnit.Properties.SIZE)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.equals(SalesPriceAdjustment.Properties.LEVEL, PriceAdjustmentLevel.ITEM_LEVEL)
				.whereFunction("saved_total_value <> 0")
				.groupBy(SalesItem.Properties.ID)
				.groupBy(SalesPriceAdjustment.Properties.ID);
	}

	/**
	 * Per-unit report: applies no LEVEL condition, so both account-level and item-level
	 * adjustments appear. It groups by sales component then adjustment, giving one row per
	 * (component, adjustment) pair with quantity summed.
	 */
	public static ObjectQuery getPerUnitQuery(){
		// Unlike the item query, the account is joined through the sales item's ACCOUNT, so
		// account_type carries a real value. creation_time is taken from the usage.
		return Query.select(SalesPriceAdjustment.Properties.ID, "ID")
				.select(SalesPriceAdjustmentUsage.Properties.USER, "fk_config_user")
				.select(SalesPriceAdjustmentUsage.Properties.SAVED_TOTAL_VALUE, "saved_total_value")  //display saved amount
				.sum(SalesItemQuantity.Properties.QUANTITY, "quantity")							    //display quantity
				.select(SalesPriceAdjustmentUsage.Properties.CREATION_TIME, "creation_time")
				.select(SalesPriceAdjustment.Properties.TYPE, "type")
				.select(SalesPriceAdjustment.Properties.LABEL, "name")
				.select(SalesPriceAdjustment.Properties.UNIT, "unit")
				.select(SalesPriceAdjustment.Properties.LEVEL, "level")
				.selectFunc("sales_price_adjustment.amount as amount")
				.select(Account.Properties.ACCOUNT_TYPE, "account_type")
				.select(InventoryItem.Properties.LABEL, "item_name")
				.select(SalesComponent.Properties.UNIT, "fk_inventory_item_unit")
				.select(TradingDay.Properties.DATE,"trading_day_date")
				.select(InventoryItemUnit.Properties.PORTION, "fk_inventory_portion")
				.select(InventoryItemSize.Properties.LABEL, "size")
				.select(SalesComponent.Properties.SALES_ITEM, "fk_sales_item")
				.select(SalesPriceAdjustment.Properties.SOURCE, "source")
				.selectFunc("0 as mod_count")	
			
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT, SalesPriceAdjustment.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT, SalesComponent.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.USER, User.Properties.ID)
				.linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
				.linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY, TradingDay.Properties.ID)
				.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
				.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID)
				.linkUsing(InventoryItemUnit.Properties.SIZE)
				.whereFunction("saved_total_value <> 0")
				.groupBy(SalesComponent.Properties.ID)									   //group by the component id
				.groupBy(SalesPriceAdjustment.Properties.ID);
	}
	/**
	 * Lists adjustments used on one account's sales items in one direction, one row per (sales
	 * item, adjustment) pair, with saved_total_value summed and quantity NULL. No LEVEL condition
	 * is applied; rows are limited only by the account ID and DIRECTION. The account must be
	 * non-null because its ID is read while the query is built.
	 */
	public static ObjectQuery getItemLevelAdjustmentForAccount(Account account,PriceAdjustmentDirection direction){
		// Sales items are reached through SalesItemPriceAdjustmentLink rather than from the usage.
		// SalesComponent is linked twice to the same ID, once from SalesItem.COMPONENT and once
		// from the usage's SALES_COMPONENT. The account ID is matched as a string through a LIKE
		// condition, and results are ordered by account ID.
		return Query.select(SalesPriceAdjustment.Properties.ID, "ID")
				.select(SalesPriceAdjustmentUsage.Properties.USER, "fk_config_user")
				.sum(SalesPriceAdjustmentUsage.Properties.SAVED_TOTAL_VALUE, "saved_total_value")  
				.select(SalesPriceAdjustmentUsage.Properties.CREATION_TIME, "creation_time")	    
				.selectFunc("null as quantity")
				.select(SalesPriceAdjustment.Properties.TYPE, "type")
				.select(SalesPriceAdjustment.Properties.LABEL, "name")
				.select(SalesPriceAdjustment.Properties.UNIT, "unit")
				.select(SalesPriceAdjustment.Properties.LEVEL, "level")
				.select(SalesPriceAdjustment.Properties.SOURCE, "source")
				.selectFunc("sales_price_adjustment.amount as amount")
				.select(InventoryItem.Properties.LABEL, "item_name")
				.select(SalesComponent.Properties.UNIT, "fk_inventory_item_unit")
				.select(InventoryItemUnit.Properties.PORTION, "fk_inventory_portion")
				.select(SalesComponent.Properties.SALES_ITEM, "fk_sales_item")
				.selectFunc("NULL as size")	
				.select(TradingDay.Properties.DATE,"trading_day_date")
				.select("No Account Type","account_type")
				.selectFunc("0 as mod_count")	
			
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT, SalesPriceAdjustment.Properties.ID)
				.linkUsing(SalesItemPriceAdjustmentLink.Properties.SALES_PRICE_ADJUSTMENT, SalesPriceAdjustment.Properties.ID)
				.linkUsing(SalesItemPriceAdjustmentLink.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
				.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
				.linkUsing(SalesItem.Properties.COMPONENT, SalesComponent.Properties.ID)
				.linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
				.linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID)
				.linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY, TradingDay.Properties.ID)
				.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT, SalesComponent.Properties.ID)
				.wherePropertyLike(Account.Properties.ID,account.getID().toString())
				.equals(SalesPriceAdjustment.Properties.DIRECTION,direction)
				.groupBy(SalesItem.Properties.ID)
				.groupBy(SalesPriceAdjustment.Properties.ID)
				.orderBy(Account.Properties.ID, true);
	}
}
