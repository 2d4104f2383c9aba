/*
 * Builds SQL text and SelectQuery objects for stock-on-hand lookups and stock valuation reports.
 * Two parameterised strings read a stock_on_hand row, or just its quantity, for one item in one
 * area. Each nested report class assembles a static BASE_QUERY once in its static initializer. Its
 * methods then build a new SelectQuery from that base and add filters, grouping or ordering,
 * except GetStockOnHandByTax, which hands back the base itself. The int constants give each
 * query's result column positions in select order, and the tax label and factors come from
 * SystemProperty when the classes load.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.SelectQuery;
import au.com.melvefen.util.FinanceUtils;

import java.text.MessageFormat;
import java.util.List;

import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.DomainQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;

public class StockOnHandQueries implements DomainQueries
{
	/**
	 * Both strings take two positional parameters: the stock item ID first, then the stock area
	 * ID.
	 */
	public static final String GET_VALUE_FOR_ITEM_AREA = "SELECT Quantity FROM stock_on_hand WHERE FK_stock_item = ? AND FK_stock_area = ? ";
	public static final String GET_FOR_ITEM_AREA = "SELECT * FROM stock_on_hand WHERE FK_stock_item = ? AND FK_stock_area = ? ";

	public static final class Reports
	{
		/**
		 * The tax label is read once when Reports is initialised, so the labels built from it keep
		 * that value for the life of the class.
		 */
		private static final String GST = SystemProperty.getInstance().getBaseTaxLabel();
		public static final String DISPLAYLABEL_TOTAL_INC = MessageFormat.format("Total cost (Inc {0})", GST);
		public static final String DISPLAYLABEL_TOTAL_EX = MessageFormat.format("Total cost (Ex {0})", GST);
		public static final String DISPLAYLABEL_UNIT_COST_INC = MessageFormat.format("Unit cost (Inc {0})", GST);
		public static final String DISPLAYLABEL_UNIT_COST_EX = MessageFormat.format("Unit cost (Ex {0})", GST);
		public static final String DISPLAYLABEL_GROUP = "Group";
		public static final String[] DISPLAY_COLUMNS = new String[] { DISPLAYLABEL_GROUP, "Name", "Qty On Hand", DISPLAYLABEL_UNIT_COST_EX,
				DISPLAYLABEL_UNIT_COST_INC, DISPLAYLABEL_TOTAL_EX, DISPLAYLABEL_TOTAL_INC };
		/**
		 * Maps each DISPLAY_COLUMNS entry to a GetStockOnHandDetail result index, in the same
		 * order: 2 GROUP_NAME, 0 ITEM_NAME, 5 TOTAL_QUANTITY, 8 UNIT_COST_EX, 6 UNIT_COST_INC, 9
		 * TOTAL_COST_EX, 7 TOTAL_COST_INC.
		 */
		public static int[] COLUMNS_TO_SHOW = new int[] { 2, 0, 5, 8, 6, 9, 7 };

		public static final class GetStockOnHandValue
		{
			/**
			 * AREA_ID is only present in results from getQueryPerArea, which adds stock_area.ID as
			 * the third column.
			 */
			public static final int VALUE = 0;
			public static final int VALUE_EX_TAX = 1;
			public static final int AREA_ID = 2;

			private static final SelectQuery BASE_QUERY = new SelectQuery();

			static
			{
				// Value is on-hand quantity times AverageCost divided by the item's Quantity; for
				// example 24 on hand, average cost 12 and item quantity 6 gives 24 * 12 / 6 = 48.
				BASE_QUERY.addSelectValue("SUM(stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity) AS Value");
				// For items flagged tax_included the same amount is multiplied by the base tax
				// factor; other items contribute it unchanged.
				BASE_QUERY.addSelectValue("SUM(IF(stock_item.tax_included, stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity * "
						+ SystemProperty.getInstance().getBaseTaxFactor() + ", stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity)) AS ValueExTax");

				BASE_QUERY.addFromTable("stock_on_hand");
				BASE_QUERY.addFromTable("stock_item");
				BASE_QUERY.addFromTable("stock_area");

				// Comma-listed tables joined here act as inner joins, and only ACTIVE items and
				// areas are counted.
				BASE_QUERY.addWhere("stock_on_hand.FK_stock_area = stock_area.ID");
				BASE_QUERY.addWhere("stock_on_hand.FK_stock_item = stock_item.ID");
				BASE_QUERY.addWhere("stock_item.system_state = 'ACTIVE'");
				BASE_QUERY.addWhere("stock_area.system_state = 'ACTIVE'");
			}

			/**
			 * Returns one summed row per active area, carrying the area ID and ordered by area
			 * name.
			 */
			public static String getQueryPerArea()
			{
				SelectQuery query = new SelectQuery(BASE_QUERY);
				query.addSelectValue("stock_area.ID");
				query.addGroupBy("stock_area.ID");
				query.addOrderBy("stock_area.Name");
				return query.getSQL();
			}

			/**
			 * With no GROUP BY the sums collapse into a single row; a null item or area leaves
			 * that side unfiltered, so passing both null values all active stock.
			 */
			public static String getQuery(StockItem item, StockArea area)
			{
				SelectQuery query = new SelectQuery(BASE_QUERY);
				if (item != null)
					query.addWhere("stock_item.ID = " + item.getID());
				if (area != null)
					query.addWhere("stock_area.ID = " + area.getID());
				return query.getSQL();
			}
		}

		public static final class GetStockOnHandDetail
		{
			public static final int ITEM_NAME = 0;
			public static final int ITEM_ID = 1;
			public static final int GROUP_NAME = 2;
			public static final int ITEM_DISPLAY_MEASURE = 3;
			public static final int ITEM_QUANTITY_PER_UNIT = 4;
			public static final int TOTAL_QUANTITY = 5;
			public static final int UNIT_COST_INC = 6;
			public static final int TOTAL_COST_INC = 7;
			public static final int UNIT_COST_EX = 8;
			public static final int TOTAL_COST_EX = 9;

			/**
			 * Multiplier applied to inclusive costs: the remove-tax multiplier when the item is
			 * tax_included or replacement_cost_match_pre_prod, otherwise 1.
			 */
			private static final String TAX_EX_FORMULA = "IF(stock_item.tax_included, " + FinanceUtils.getRemoveTaxMultiplier(SystemProperty.getInstance().getBaseTaxRate()) + " , "
					+ "IF(stock_item.replacement_cost_match_pre_prod, " + FinanceUtils.getRemoveTaxMultiplier(SystemProperty.getInstance().getBaseTaxRate()) + ", 1))";

			private static final SelectQuery BASE_QUERY = new SelectQuery();

			static
			{

				BASE_QUERY.addFromTable("stock_on_hand");
				BASE_QUERY.addFromTable("stock_item");
				BASE_QUERY.addFromTable("stock_area");
				BASE_QUERY.addFromTable("stock_group");
				BASE_QUERY.addSelectValue("stock_item.Name");
				BASE_QUERY.addSelectValue("stock_item.ID");
				BASE_QUERY.addSelectValue("stock_group.Name");
				BASE_QUERY.addSelectValue("stock_item.fk_display_measure_unit_container as unitContainer");
				BASE_QUERY.addSelectValue("stock_item.Quantity");
				BASE_QUERY.addSelectValue("SUM(stock_on_hand.Quantity) AS SOHQuantity");
				// Unit cost is the quantity-weighted average: areas with 6 at cost 10 and 12 at
				// cost 13, item quantity 6, give (10 + 26) * 6 / 18 = 12. A zero total quantity
				// falls back to AVG(AverageCost) so the division is never by zero.
				BASE_QUERY
						.addSelectValue("IF (SUM(stock_on_hand.Quantity) != 0, (SUM(stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity) * stock_item.Quantity)  / SUM(stock_on_hand.Quantity), AVG(stock_on_hand.AverageCost)) AS UnitCostInc");
				BASE_QUERY.addSelectValue("SUM(stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity) AS TotalCostInc");
				BASE_QUERY
						.addSelectValue("IF (SUM(stock_on_hand.Quantity) != 0, (SUM(stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity) * stock_item.Quantity)  / SUM(stock_on_hand.Quantity), AVG(stock_on_hand.AverageCost)) * "
								+ TAX_EX_FORMULA + " AS UnitCostEx");
				BASE_QUERY.addSelectValue("SUM(stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity) * " + TAX_EX_FORMULA + " AS TotalCostEx");

				// An on-hand row is kept only if stock is allowed there or its quantity is
				// non-zero, so zero-quantity rows in areas without StockAllowed are left out.
				BASE_QUERY.addWhereOr(new String[] { "stock_on_hand.StockAllowed", "stock_on_hand.Quantity <> 0" });

				BASE_QUERY.addWhere(SQL.join(new String[] { "stock_on_hand", "stock_item", "stock_group" }));
				BASE_QUERY.addWhere(SQL.join(new String[] { "stock_on_hand", "stock_area" }));
				BASE_QUERY.addWhere(SQL.isActive("stock_item"));
				BASE_QUERY.addWhere(SQL.isActive("stock_on_hand"));
				BASE_QUERY.addWhere(SQL.isActive("stock_area"));

				// Grouping by item sums each item over every matching area, giving one row per
				// item sorted by name.
				BASE_QUERY.addGroupBy("stock_item.ID");
				BASE_QUERY.addOrderBy("stock_item.Name", true);
			}

			/**
			 * Null item, null area and a null or empty group list each leave that filter off.
			 * Group IDs are combined as alternatives, and every element of groups must be a
			 * StockGroup or the cast fails. The SelectQuery is returned unrendered so callers can
			 * extend it.
			 */
			public static SelectQuery getQuery(StockArea area, List groups, StockItem item)
			{
				SelectQuery query = new SelectQuery(BASE_QUERY);

				if (item != null)
					query.addWhere("stock_on_hand.FK_stock_item = " + item.getID());

				if (area != null)
					query.addWhere("stock_on_hand.FK_stock_area = " + area.getID());

				if ((groups != null) && !groups.isEmpty())
				{
					String[] conditions = new String[groups.size()];
					for (int i = 0; i < groups.size(); ++i)
					{
						StockGroup group = (StockGroup) groups.get(i);
						conditions[i] = "stock_group.ID = " + group.getID();
					}
					query.addWhereOr(conditions);
				}

				return query;
			}
		}

		public static final class GetStockOnHandByTax
		{
			public static final int TOTAL_COST_INC = 0;
			public static final int INC_TAX = 1;

			private static final SelectQuery BASE_QUERY = new SelectQuery();

			static
			{
				BASE_QUERY.addFromTable("stock_on_hand");
				BASE_QUERY.addFromTable("stock_item");

				BASE_QUERY.addSelectValue("SUM(stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity) AS TotalCostInc");
				BASE_QUERY.addSelectValue("stock_item.tax_included");

				BASE_QUERY.addWhere(SQL.join(new String[] { "stock_on_hand", "stock_item" }));
				BASE_QUERY.addWhere(SQL.isActive("stock_item"));
				BASE_QUERY.addWhere(SQL.isActive("stock_on_hand"));

				// One row per distinct tax_included value, holding the total inclusive cost for
				// that set of items.
				BASE_QUERY.addGroupBy("stock_item.tax_included");
				BASE_QUERY.addOrderBy("stock_item.tax_included");
			}

			/**
			 * Returns the shared BASE_QUERY itself, so anything a caller adds to it stays for
			 * every later caller.
			 */
			public static SelectQuery getQuery()
			{
				return (BASE_QUERY);
			}
		}
	}

}
