/*
 * Builds the staff item reports: per-line sales with prices, users and trading day; per-unit
 * totals by user; deleted items with who ordered and deleted them; and first and last sale times
 * per trading day. staffItemQuery holds the join chain from quantity rows to line, component,
 * inventory unit, account and user. The summary and deletions queries start from it, call
 * clearSelect and add their own columns, grouping and filters. Column aliases come from
 * StaffReportColumn, so rows are read by those names.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import java.util.Collection;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

public class StaffItemReportQueries implements DomainQueries {

	/**
	 * Returns one row per joined quantity record with no grouping. TOTAL is saved unit price times
	 * that row's quantity, so 2 at 3.50 gives 7.00.
	 */
	public static ObjectQuery staffItemQuery() {
		ObjectQuery qry = Query.select(SalesLineItem.Properties.ACCOUNT, StaffReportColumn.ACCOUNT.col)
				.select(SalesLineItem.Properties.ID, StaffReportColumn.LINE_ITEM.col)
				.select(InventoryItem.Properties.LABEL, StaffReportColumn.NAME.col)
				.select(InventoryItemSize.Properties.LABEL, StaffReportColumn.SIZE.col)
				.select(InventoryItemPortion.Properties.LABEL, StaffReportColumn.PORTION.col)
				.select(SalesComponent.Properties.SAVED_UNIT_PRICE, StaffReportColumn.UNIT_PRICE.col)
				.multiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, StaffReportColumn.TOTAL.col)
				.select(SalesItemQuantity.Properties.QUANTITY, StaffReportColumn.QUANTITY.col)
				.select(User.Properties.FIRST_NAME, StaffReportColumn.FIRSTNAME.col)
				.select(User.Properties.LAST_NAME, StaffReportColumn.LASTNAME.col)
				.select(Account.Properties.CREATION_DATE_TIME, StaffReportColumn.CREATION_TIME.col)
				.select(Account.Properties.TRADING_DAY, StaffReportColumn.TRADING_DAY.col)
				.linkUsing(InventoryItemUnit.Properties.ITEM)
				.linkUsing(SalesComponent.Properties.UNIT)
				.linkUsing(SalesComponent.Properties.SALES_ITEM)
				.linkUsing(SalesItem.Properties.ACCOUNT)
				.linkUsing (InventoryItemUnit.Properties.SIZE)
				.linkUsing (InventoryItemUnit.Properties.PORTION)
				.linkUsing (SalesItemQuantity.Properties.USER)
				.linkUsing (SalesItemQuantity.Properties.SALES_LINE_ITEM)
				;
		return qry;
	}
	/**
	 * Keeps the joins of staffItemQuery but replaces its columns, then groups by inventory unit
	 * and user. QUANTITY is weighted by component portion, so 4 sold at portion 0.5 counts as 2,
	 * while TOTAL sums price times quantity without the portion.
	 */
	public static ObjectQuery staffItemSummaryQuery() {
		ObjectQuery qry = staffItemQuery()
				.clearSelect().select(InventoryItemUnit.Properties.ID, StaffReportColumn.REF.col)
				.select(InventoryItem.Properties.LABEL, StaffReportColumn.NAME.col)
				.select(InventoryItemSize.Properties.LABEL, StaffReportColumn.SIZE.col)
				.select(InventoryItemPortion.Properties.LABEL, StaffReportColumn.PORTION.col)
				.select(User.Properties.FIRST_NAME, StaffReportColumn.FIRSTNAME.col)
				.select(User.Properties.LAST_NAME, StaffReportColumn.LASTNAME.col)
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, StaffReportColumn.TOTAL.col)
				.sumMultiplication(SalesItemQuantity.Properties.QUANTITY, SalesComponent.Properties.PORTION, StaffReportColumn.QUANTITY.col)
				.groupBy(InventoryItemUnit.Properties.ID)
				.groupBy(User.Properties.ID)
				.orderBy(InventoryItem.Properties.LABEL)
				.orderBy(InventoryItemSize.Properties.LABEL)
				.orderBy(InventoryItemPortion.Properties.LABEL)
				.orderBy(User.Properties.FIRST_NAME)
				.orderBy(User.Properties.LAST_NAME);
		return qry;
	}
	/**
	 * Lists deleted and deleted-and-wasted quantity records per trading day, line, sales item and
	 * user. The deletion time and deleting user come from the deleted row itself.
	 */
	public static ObjectQuery deletedItemsSummaryQuery() {
		// The correlated subqueries look at ACTIVE quantity rows of the same sales item.
		// ordered_time takes the earliest modification time and ordered_user the name on the
		// latest one, so an item with no ACTIVE row gets null for both. The empty join fragment
		// and the from call name sales_item_quantity as the base table, and the second where
		// condition ties it to sales_item.
		ObjectQuery qry = Query.select(Account.Properties.ID, StaffReportColumn.ACCOUNT.col)
				.select(InventoryItemUnit.Properties.ID, StaffReportColumn.REF.col)
				.select(Account.Properties.CREATION_DATE_TIME, StaffReportColumn.CREATION_TIME.col)
				
				.selectFunc("(select modification_time from sales_item_quantity iq join config_user du on iq.FK_config_user=du.ID "
						+" where (iq.item_state='ACTIVE') and "
						+ "(iq.FK_sales_item=sales_item_quantity.FK_sales_item)"
						+ "  order by modification_time limit 1) ordered_time")
				.selectFunc("(select concat(config_user.FirstName,' ',config_user.Surname) from sales_item_quantity iq join config_user on iq.FK_config_user=config_user.ID "
						+" where (iq.item_state='ACTIVE') and "
						+ "(iq.FK_sales_item=sales_item_quantity.FK_sales_item) order by modification_time desc limit 1) ordered_user")
				
				.selectFunc("sales_item_quantity.modification_time as deleted_time")
				.selectFunc("concat(config_user.FirstName,' ', config_user.Surname) 'deleted_user'")
				
				.select(InventoryItem.Properties.LABEL, StaffReportColumn.NAME.col)
				.select(InventoryItemSize.Properties.LABEL, StaffReportColumn.SIZE.col)
				.select(User.Properties.FIRST_NAME, StaffReportColumn.FIRSTNAME.col)
				.select(User.Properties.LAST_NAME, StaffReportColumn.LASTNAME.col)
				.select(InventoryItemPortion.Properties.LABEL, StaffReportColumn.PORTION.col)
				.selectFunc("SUM(sales_item_quantity.quantity) as quantity")
				.selectFunc("SUM(sales_component.unit_price * sales_item_quantity.quantity) as total")
				.linkUsing(InventoryItemUnit.Properties.ITEM)
				.linkUsing(SalesComponent.Properties.UNIT)
				.linkUsing(SalesComponent.Properties.SALES_ITEM)
				.linkUsing(SalesItem.Properties.ACCOUNT)
				.linkUsing(InventoryItemUnit.Properties.SIZE)
				.linkUsing(InventoryItemUnit.Properties.PORTION)
				.linkUsing("sales_item_quantity", "FK_config_user", "config_user", "ID")
				.joinFunction("", SalesItemQuantity.class)
				.from("sales_item_quantity", "sales_item_quantity")
				.whereFunction("(sales_item_quantity.item_state = 'DELETED' OR "
						+ "sales_item_quantity.item_state = 'DELETED_WASTED')")
				.whereFunction("(sales_item_quantity.FK_sales_item = sales_item.ID)")
				.groupBy(Account.Properties.TRADING_DAY)
				.groupBy(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.groupBy("sales_item_quantity.FK_sales_item")
				.groupBy(User.Properties.ID)
				.orderBy("sales_item_quantity.creation_time", true)
				.orderBy(User.Properties.FIRST_NAME)
				.orderBy(User.Properties.LAST_NAME)
				.orderBy(Account.Properties.CREATION_DATE_TIME)
				.orderBy(InventoryItem.Properties.LABEL)
				.orderBy(InventoryItemSize.Properties.LABEL)
				.orderBy(InventoryItemPortion.Properties.LABEL);
				
		return qry;
	}

	/**
	 * Starts from staffItemQuery's joins and keeps only DELETED and DELETED_WASTED rows. The two
	 * states sit in one bracketed OR group, so other conditions combine with both. Quantity and
	 * price times quantity are summed per trading day, line and user.
	 */
	public static ObjectQuery deletionsSummaryQuery() {
		ObjectQuery qry = staffItemQuery().clearSelect()
				.group()
				.equals(SalesItemQuantity.Properties.ITEM_STATE, "DELETED")
				.or()
				.equals(SalesItemQuantity.Properties.ITEM_STATE, "DELETED_WASTED")
				.endGroup()
				.select(InventoryItemUnit.Properties.ID, StaffReportColumn.REF.col)
				.select(Account.Properties.CREATION_DATE_TIME, StaffReportColumn.CREATION_TIME.col)
				.select(InventoryItem.Properties.LABEL, StaffReportColumn.NAME.col)
				.select(InventoryItemSize.Properties.LABEL, StaffReportColumn.SIZE.col)
				.select(InventoryItemPortion.Properties.LABEL, StaffReportColumn.PORTION.col)
				.select(User.Properties.FIRST_NAME, StaffReportColumn.FIRSTNAME.col)
				.select(User.Properties.LAST_NAME, StaffReportColumn.LASTNAME.col)
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, StaffReportColumn.TOTAL.col)
				.sum(SalesItemQuantity.Properties.QUANTITY, StaffReportColumn.QUANTITY.col)
				.groupBy(Account.Properties.TRADING_DAY)
				.groupBy(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.groupBy(User.Properties.ID)
				.orderBy(User.Properties.FIRST_NAME)
				.orderBy(User.Properties.LAST_NAME)
				.orderBy(Account.Properties.CREATION_DATE_TIME)
				.orderBy(InventoryItem.Properties.LABEL)
				.orderBy(InventoryItemSize.Properties.LABEL)
				.orderBy(InventoryItemPortion.Properties.LABEL)
				;
			
		return qry;
	}


	/**
	 * Gives the earliest and latest quantity-record creation time per account trading day. A null
	 * or empty collection applies no day filter, so every trading day is returned rather than
	 * none.
	 */
	public static ObjectQuery firstAndLastSaleTimesForTradingDays(Collection<TradingDay> days) {
		ObjectQuery qry = Query.select(SalesItemQuantity.Properties.TRADING_DAY)
				.min(SalesItemQuantity.Properties.CREATION_TIME, "min_creation_time")
				.max(SalesItemQuantity.Properties.CREATION_TIME, "max_creation_time");
		if (days != null && !days.isEmpty())
				qry.wherePropertyIn(Account.Properties.TRADING_DAY, days);
		// Both links name their two ends explicitly, joining quantity rows to their line and the
		// line to its account, which holds the trading day used below.
		qry.linkUsing (SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesLineItem.Properties.ID);
		qry.linkUsing (Account.Properties.ID, SalesLineItem.Properties.ACCOUNT);
		// Groups by the account's trading day, the same column the IN filter tests.
		qry.groupBy(Account.Properties.TRADING_DAY);
		return qry;
	}

}
