/*
 * Holds the SQL for the stock transfer report plus its column labels. doQuery joins usage rows to
 * their item, the item's on-hand record and two aliases of stock_area, one for the source and one
 * for the destination. It keeps only active rows whose usage_state is TRANSFER, and selects ten
 * values in a fixed order that StockTransfersReportProvider reads by position.
 */
package melvefen.database.reports.stock.transfer;

import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.SelectQuery;

public class StockTransfersReportQuery
{
	static final String DB_STOCK_USAGE_ID = "stock_usage.ID";
	static final String DB_STOCK_ITEM_NAME = "stock_item.Name";
	static final String DB_STOCK_USAGE_QUANTITY = "stock_usage.Quantity";
	static final String DB_STOCK_USAGE_DATE = "stock_usage.UsageDate";
	static final String DB_STOCK_USAGE_CREATION_DATE = "stock_usage.CreationDate";
	static final String DB_STOCK_ITEM_DISPLAY_UNIT = "stock_item.fk_display_measure_unit_container";
	static final String DB_STOCK_USAGE_VALUE = "UsageValue";

	/**
	 * dbColumns and displayColumns are parallel, seven entries each, pairing a source expression
	 * with the label shown for it.
	 */
	public static String[] dbColumns =
	{ DB_STOCK_ITEM_NAME, DB_STOCK_USAGE_QUANTITY, DB_STOCK_USAGE_DATE, "area_from.Name", "area_to.Name", "Reason", DB_STOCK_USAGE_VALUE };
	public static String[] displayColumns =
	{ "Stock Item", "Quantity", "Date", "Transfer From", "Transfer To", "Reason", "Value" };

	/**
	 * Builds the stock transfer query.
	 * 
	 * @return the query
	 */
	public static SelectQuery doQuery()
	{
		SelectQuery baseQuery = SQL.createQuery(new String[]
		{ "stock_usage", "stock_item", "stock_on_hand", "stock_area AS area_from", "stock_area AS area_to" });
		// Any where clauses set by createQuery are cleared, so only the joins and conditions added
		// here apply.
		baseQuery.clearWhere();
		baseQuery.addWhere(SQL.join("stock_on_hand", "stock_item"));
		// stock_on_hand is matched on the source area, so a transfer only appears when its item
		// has an on-hand record in the area it left.
		baseQuery.addWhere("stock_on_hand.FK_stock_area = area_from.ID ");
		baseQuery.addWhere(SQL.join("stock_usage", "stock_item"));
		baseQuery.addWhere("stock_usage.FK_stock_area = area_from.ID");
		baseQuery.addWhere("stock_usage.FK_stock_area_transfer_to = area_to.ID"); // transfer
																					// must
																					// have
																					// an
																					// area
																					// to
		baseQuery.addWhere(SQL.isActive("stock_usage"));
		baseQuery.addWhere("stock_usage.usage_state = 'TRANSFER'");

		// The select order below is relied on by position: 0 ID, 1 item name, 2 display unit link,
		// 3 quantity, 4 usage date, 5 and 6 area names, 7 reason, 8 creation date, 9 value.
		baseQuery.clearSelectValues();
		baseQuery.addSelectValue("stock_usage.ID");
		baseQuery.addSelectValue("stock_item.Name");
		baseQuery.addSelectValue("stock_item.fk_display_measure_unit_container");
		baseQuery.addSelectValue("stock_usage.Quantity");
		baseQuery.addSelectValue("stock_usage.UsageDate");
		baseQuery.addSelectValue("area_from.Name");
		baseQuery.addSelectValue("area_to.Name");
		baseQuery.addSelectValue("Reason");
		baseQuery.addSelectValue("CreationDate");
		baseQuery.addSelectValue("-HistoricalCost AS " + DB_STOCK_USAGE_VALUE); // value
																				// is
																				// the
																				// negated
																				// historical
																				// cost

		baseQuery.addOrderBy("stock_usage.UsageDate", false);
		// ID is the second sort key, so transfers on the same usage date keep a stable order.
		baseQuery.addOrderBy("stock_usage.ID", false);

		return baseQuery;
	}
}
