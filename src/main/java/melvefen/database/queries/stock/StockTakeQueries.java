/*
 * Builds SQL for stock-take valuation and variance per area, plus ObjectQuery builders that find
 * stock takes around a date. GetStockTakeValue's static initializer assembles one base query and
 * derives two fixed SQL strings from it. Live stock takes are valued from current stock_on_hand
 * rows, finished ones from the quantities and costs stored on each entry. The completed-take
 * methods wrap getLastStockTake or getFirstStockTake and add a LIVE = 0 filter.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.sql.queries.SelectQuery;

import java.util.Date;

import melvefen.database.misc.SystemProperty;
import melvefen.database.queries.DomainQueries;
import melvefen.database.stock.StockTake;

public class StockTakeQueries implements DomainQueries
{
	public static final class Reports
	{
		public static final class GetStockTakeValue
		{
			public static final int VALUE = 0;
			public static final int VALUE_EX_TAX = 1;
			public static final int VARIANCE = 2;
			public static final int VARIANCE_EX_TAX = 3;
			public static final int AREA_ID = 4;

			/**
			 * Live take: counted ActualQty, or current on-hand quantity if uncounted, times
			 * AverageCost / item Quantity. Otherwise ActualQty, or TheoreticalQty if uncounted,
			 * times CostPerAtomicUnit; for example uncounted, theoretical 10, cost 2.5 gives 25.
			 */
			private static final String STOCK_TAKE_VALUE_INC_TAX = "SUM(IF (stock_take.Live, IF (stock_take_entry.ActualQty IS NOT NULL, stock_take_entry.ActualQty * stock_on_hand.AverageCost / stock_item.Quantity, stock_on_hand.Quantity * stock_on_hand.AverageCost / stock_item.Quantity), IF (stock_take_entry.ActualQty IS NOT NULL, stock_take_entry.ActualQty, stock_take_entry.TheoreticalQty) * stock_take_entry.CostPerAtomicUnit ))";
			/**
			 * Same quantity choices as the inclusive value, but costs of tax_included items are
			 * multiplied by the base tax factor.
			 */
			private static final String STOCK_TAKE_VALUE_EX_TAX = "SUM(IF (stock_take.Live, IF (stock_take_entry.ActualQty IS NOT NULL, stock_take_entry.ActualQty * IF(stock_item.tax_included, stock_on_hand.AverageCost * "
					+ SystemProperty.getInstance().getBaseTaxFactor() + ", stock_on_hand.AverageCost ) / stock_item.Quantity, "
					+ "stock_on_hand.Quantity * IF(stock_item.tax_included, stock_on_hand.AverageCost * " + SystemProperty.getInstance().getBaseTaxFactor() + ", stock_on_hand.AverageCost ) / stock_item.Quantity), "
					+ "IF (stock_take_entry.ActualQty IS NOT NULL, stock_take_entry.ActualQty, stock_take_entry.TheoreticalQty) * IF(stock_item.tax_included, stock_take_entry.CostPerAtomicUnit * "
					+ SystemProperty.getInstance().getBaseTaxFactor() + ", stock_take_entry.CostPerAtomicUnit)))";

			public static final String QUERY_FOR_STOCKTAKE;
			public static final String QUERY_FOR_STOCKTAKE_AREA;

			static
			{
				SelectQuery baseQuery = new SelectQuery();

				// Value
				baseQuery.addSelectValue(STOCK_TAKE_VALUE_INC_TAX + " AS StockTakeValue ");
				baseQuery.addSelectValue(STOCK_TAKE_VALUE_EX_TAX + " AS StockTakeValueEx");

				// Variance
				baseQuery
						.addSelectValue("SUM( IF (stock_take_entry.ActualQty IS NULL, "
								+ "0, IF(stock_take.Live, (stock_take_entry.ActualQty - stock_on_hand.Quantity) * stock_on_hand.AverageCost / "
								+ "stock_item.Quantity, (stock_take_entry.ActualQty " + "- stock_take_entry.TheoreticalQty) * stock_take_entry.CostPerAtomicUnit" + ")))"
								+ " AS Variance");

				// Both variance columns count uncounted entries as 0. Live takes use (ActualQty -
				// on-hand Quantity) * AverageCost / item Quantity; others use (ActualQty -
				// TheoreticalQty) * CostPerAtomicUnit, so actual 8, theoretical 10, cost 3 gives
				// -6. This ex-tax form applies the tax factor to tax_included items.
				baseQuery.addSelectValue("SUM( IF (stock_take_entry.ActualQty IS NULL, 0, IF(stock_take.Live, "
						+ "(stock_take_entry.ActualQty - stock_on_hand.Quantity) * IF(stock_item.tax_included, stock_on_hand.AverageCost *"
						+ SystemProperty.getInstance().getBaseTaxFactor() + ", stock_on_hand.AverageCost) / stock_item.Quantity, "
						+ "(stock_take_entry.ActualQty - stock_take_entry.TheoreticalQty) * IF(stock_item.tax_included, stock_take_entry.CostPerAtomicUnit *"
						+ SystemProperty.getInstance().getBaseTaxFactor() + ", stock_take_entry.CostPerAtomicUnit)))) AS VarianceExTax");

				// Area ID is the fifth column, read through AREA_ID.
				baseQuery.addSelectValue("stock_area.ID");

				baseQuery.addFromTable("stock_take");
				baseQuery.addFromTable("stock_take_entry");
				baseQuery.addFromTable("stock_item");
				baseQuery.addFromTable("stock_area");
				baseQuery.addFromTable("stock_on_hand");

				// Each entry must match a stock_on_hand row on both item and area; these are inner
				// joins, so entries without one drop out of every sum.
				baseQuery.addWhere("stock_take_entry.FK_stock_take = stock_take.ID");
				baseQuery.addWhere("stock_on_hand.FK_stock_item = stock_take_entry.FK_stock_item");
				baseQuery.addWhere("stock_on_hand.FK_stock_area = stock_take_entry.FK_stock_area");
				baseQuery.addWhere("stock_take_entry.FK_stock_item = stock_item.ID");
				baseQuery.addWhere("stock_take_entry.FK_stock_area = stock_area.ID");

				baseQuery.addGroupBy("stock_area.ID");
				baseQuery.addOrderBy("stock_area.Name");

				// Takes one parameter, the stock take ID.
				SelectQuery queryForStockTake = new SelectQuery(baseQuery);
				queryForStockTake.addWhere("stock_take.ID = ?");
				QUERY_FOR_STOCKTAKE = queryForStockTake.getSQL();

				// Built on the stock-take query, so the stock take ID is the first parameter and
				// the area ID the second.
				SelectQuery queryForStockTakeArea = new SelectQuery(queryForStockTake);
				queryForStockTakeArea.addWhere("stock_area.ID = ?");
				QUERY_FOR_STOCKTAKE_AREA = queryForStockTakeArea.getSQL();
			}
		}
	}

	/**
	 * The constructor ignores its arguments; every query here is reached statically.
	 */
	public StockTakeQueries(String name, Class<StockTake> class1)
	{
	}

	/**
	 * Latest stock take ending at or before the date, compared as a timestamp and limited to LIVE
	 * equal to 0; the first result row is the one wanted.
	 */
	public static ObjectQuery getLastCompletedStockTake(Date date)
	{
		ObjectQuery query = getLastStockTake(date, SQLDateType.TIMESTAMP);
		query.equals(StockTake.Properties.LIVE, 0.0);
		return query;
	}

	public static ObjectQuery getFirstCompletedStockTake(Date date)
	{
		ObjectQuery query = getFirstStockTake(date, SQLDateType.TIMESTAMP);
		query.equals(StockTake.Properties.LIVE, 0.0);
		return query;
	}

	/**
	 * Sorting by end date descending puts the latest qualifying stock take first; dateType
	 * controls how the date is compared.
	 */
	public static ObjectQuery getLastStockTake(Date date, SQLDateType dateType)
	{
		ObjectQuery query = Query.select(StockTake.class).lessThanOrEqual(StockTake.Properties.END_DATE, date, dateType).active(StockTake.class)
				.orderByDesc(StockTake.Properties.END_DATE);
		return query;
	}

	/**
	 * Ascending end-date order puts the earliest stock take ending on or after the date first.
	 */
	public static ObjectQuery getFirstStockTake(Date date, SQLDateType dateType)
	{
		ObjectQuery query = Query.select(StockTake.class).greaterThanOrEqual(StockTake.Properties.END_DATE, date, dateType).active(StockTake.class).orderBy(StockTake.Properties.END_DATE);
		return query;
	}
}
