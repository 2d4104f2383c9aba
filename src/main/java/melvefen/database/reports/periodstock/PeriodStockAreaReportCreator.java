package melvefen.database.reports.periodstock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.queries.stock.StockAreaQueries;
import melvefen.database.queries.stock.StockInvoiceQueries;
import melvefen.database.queries.stock.StockOnHandQueries;
import melvefen.database.queries.stock.StockTakeQueries;
import melvefen.database.queries.stock.StockUsageQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockTake;

/**
 * Computes per-area figures for each consecutive pair of stock takes in a period. Closed intervals
 * are saved, then everything is merged into one item per area label.
 */
public class PeriodStockAreaReportCreator
{
	public List<PeriodStockAreaReportItem> createAndCompileReports(StockTake start, StockTake end)
	{
		return compileReports(createPeriodStockAreaReportItems(start, end));
	}

	/**
	 * Generate and populate the stock area report item for the given start and end stock take.
	 * 
	 * @param start the start of the period.
	 * @param end the end of the period.
	 * @return a list of stock area items for the given period.
	 */
	protected List<PeriodStockAreaReportItem> createPeriodStockAreaReportItems(StockTake start, StockTake end)
	{
		//get the first stock take and then follow the next stock takes up to the given end
		List<StockTake> allTakes = new ArrayList<StockTake>();
		// When start equals end, the list holds that take twice, giving one interval from the take
		// to itself.
		if (start != null && start.equals(end))
		{
			allTakes.add(start);
			allTakes.add(end);
		}
		else
		{
			// Follows the next-take chain from start and stops before end. If end is never
			// reached, the whole chain is taken and end is appended. A null end becomes the last
			// element, meaning live up to now. A null start leaves only end, so there are no pairs
			// and the result is empty.
			for (StockTake next = start; next != null; next = next.getNextStockTake())
			{
				if (next.equals(end))
					break;
				allTakes.add(next);
			}
			if (!allTakes.contains(end))
				allTakes.add(end);
		}
		List<PeriodStockAreaReportItem> persistedReports = new ArrayList<PeriodStockAreaReportItem>();
		// Adjacent takes form the intervals: takes A, B and C give A to B and B to C.
		for (int i = 0; i < allTakes.size() - 1; i++)
		{
			StockTake first = allTakes.get(i);
			StockTake last = allTakes.get(i + 1);
			List<PeriodStockAreaReportItem> reports = createReportItemsFor(first, last);
			// Only intervals from a non-live take to a different, non-null take are persisted.
			// updatePersistedReports swaps the list contents for the saved items.
			if (first != null && last != null && !first.isLive() && !first.equals(last))
				updatePersistedReports(last, reports);
			persistedReports.addAll(reports);
		}
		return persistedReports;
	}

	/**
	 * Compile the given list of report items so that only one report item for each stock area exists.
	 * This agregates the values of all report items for a unique stock area into one report.
	 * 
	 * @param reports the list of report items.
	 * @return a compiled list of report items for each stock area.
	 */
	public List<PeriodStockAreaReportItem> compileReports(List<PeriodStockAreaReportItem> reports)
	{
		// Keyed by area label, so two areas sharing a label are merged into one item.
		Map<String, PeriodStockAreaReportItem> reportMap = new HashMap<String, PeriodStockAreaReportItem>();
		aggregateReports(reportMap, reports);
		// Sorted by label because HashMap iteration order is unspecified.
		return orderReports(reportMap.values());
	}

	private List<PeriodStockAreaReportItem> orderReports(Collection<PeriodStockAreaReportItem> reports)
	{
		List<PeriodStockAreaReportItem> finalItems = new ArrayList<PeriodStockAreaReportItem>(reports);
		Collections.sort(finalItems, new Comparator<PeriodStockAreaReportItem>()
		{
			@Override
			public int compare(PeriodStockAreaReportItem o1, PeriodStockAreaReportItem o2)
			{
				return o1.getStockAreaLabel().compareTo(o2.getStockAreaLabel());
			}
		});
		return finalItems;
	}

	private void aggregateReports(Map<String, PeriodStockAreaReportItem> reportMap, List<PeriodStockAreaReportItem> reports)
	{
		for (PeriodStockAreaReportItem nextReport : reports)
		{
			// The first item seen for a label is kept, and later ones are folded into it with
			// aggregate().
			if (!reportMap.containsKey(nextReport.getStockAreaLabel()))
				reportMap.put(nextReport.getStockAreaLabel(), nextReport);
			else
				reportMap.get(nextReport.getStockAreaLabel()).aggregate(nextReport);
		}
	}

	private List<PeriodStockAreaReportItem> findPersistedReports(StockTake stockTake)
	{
		// PERIOD_END is matched by exact equality, so milliseconds are zeroed before comparing.
		Calendar cal = Calendar.getInstance();
		cal.setTime(stockTake.getDate());
		cal.set(Calendar.MILLISECOND, 0);
		ObjectQuery query = Query
			.select(PeriodStockAreaReportItem.class)
			.equals(PeriodStockAreaReportItem.Properties.PERIOD_END, cal.getTime(), SQLDateType.TIMESTAMP);
		return PersistenceManager.getObjectList(PeriodStockAreaReportItem.class, query.toString(), null);
	}

	private void updatePersistedReports(StockTake take, List<PeriodStockAreaReportItem> newReports)
	{
		// Matches new items to stored ones by area. Matches are updated and saved, and unmatched
		// areas get a new saved item.
		List<PeriodStockAreaReportItem> persistedReports = findPersistedReports(take);
		List<PeriodStockAreaReportItem> allReports = new ArrayList<PeriodStockAreaReportItem>();
		for (PeriodStockAreaReportItem newReport : newReports)
		{
			boolean found = false;
			for (PeriodStockAreaReportItem persistedReport : persistedReports)
			{
				if (!persistedReport.getArea().equals(newReport.getArea()))
					continue;
				found = true; // we found it.
				persistedReport.updateReportValues(newReport);
				persistedReport.save();
				allReports.add(persistedReport);
				break; // found, so break
			}
			if (!found)
			{
				PeriodStockAreaReportItem item = new PeriodStockAreaReportItem(newReport.getArea(), take);
				item.updateReportValues(newReport);
				if (take != null)
					item.save();
				allReports.add(item);
			}
		}
		// Filled in place because the caller goes on using the same list reference.
		newReports.clear();
		newReports.addAll(allReports);
	}

	/**
	 * Create a fresh list of report items for the specified period.
	 * 
	 * @param start the start of the period.
	 * @param end the end of the period.
	 * @return the list of newly calculated report items.
	 */
	private List<PeriodStockAreaReportItem> createReportItemsFor(StockTake start, StockTake end)
	{
		Object[][] closingStockTakeData = null;
		Object[][] closingStockOnHandData = null;
		Object[][] openingStockTakeData = null;
		Object[][] adjustData = null;
		Object[][] incomingTransferData = null;
		Object[][] outgoingTransferData = null;
		Object[][] wasteData = null;
		Object[][] yieldData = null;
		Object[][] purchaseData = null;
		Object[][] purchaseExtrasData = null;
		// start must not be null. A null end means live, and the period then runs to the current
		// time.
		Timestamp sqlFrom = new Timestamp(start.getDate().getTime());
		Timestamp sqlTo;

		if (end != null)
			sqlTo = new Timestamp(end.getDate().getTime());
		else // Live
			sqlTo = new Timestamp(System.currentTimeMillis());

		Object[][] salesData = PersistenceManager.getPersistenceDelegate().executeQuery(
			StockAreaQueries.Reports.GetSalesAndCOGS.QUERY_PER_AREA, new Object[] { sqlFrom, sqlTo });
		// A live period has no closing take, so the closing value comes from current stock on
		// hand.
		if (end != null)
			closingStockTakeData = PersistenceManager.getPersistenceDelegate().executeQuery(
				StockTakeQueries.Reports.GetStockTakeValue.QUERY_FOR_STOCKTAKE, new Object[] { end.getID() });
		else
			closingStockOnHandData = PersistenceManager.getPersistenceDelegate().executeQuery(
				StockOnHandQueries.Reports.GetStockOnHandValue.getQueryPerArea(), null);
		openingStockTakeData = PersistenceManager.getPersistenceDelegate().executeQuery(
			StockTakeQueries.Reports.GetStockTakeValue.QUERY_FOR_STOCKTAKE, new Object[] { start.getID() });
		adjustData = PersistenceManager.getPersistenceDelegate().executeQuery(StockUsageQueries.Reports.GetUsages.QUERY_PER_AREA,
			new Object[] { sqlFrom, sqlTo, "ADJUST" });
		incomingTransferData = PersistenceManager.getPersistenceDelegate().executeQuery(
			StockAreaQueries.Reports.GetIncomingTransferValue.QUERY, new Object[] { sqlFrom, sqlTo });
		outgoingTransferData = PersistenceManager.getPersistenceDelegate().executeQuery(
			StockAreaQueries.Reports.GetOutgoingTransferValue.QUERY, new Object[] { sqlFrom, sqlTo });
		wasteData = PersistenceManager.getPersistenceDelegate().executeQuery(StockUsageQueries.Reports.GetUsages.QUERY_PER_AREA,
			new Object[] { sqlFrom, sqlTo, "WASTED" });
		yieldData = PersistenceManager.getPersistenceDelegate().executeQuery(StockUsageQueries.Reports.GetUsages.QUERY_PER_AREA,
			new Object[] { sqlFrom, sqlTo, "YIELD" });
		purchaseData = PersistenceManager.getPersistenceDelegate().executeQuery(
			StockInvoiceQueries.Reports.GetInvoiceCost.QUERY_PER_AREA, new Object[] { sqlFrom, sqlTo });
		purchaseExtrasData = PersistenceManager.getPersistenceDelegate().executeQuery(
			StockInvoiceQueries.Reports.GetInvoiceExtraCosts.QUERY_PER_AREA, new Object[] { sqlFrom, sqlTo });

		List<PeriodStockAreaReportItem> reportItems = new ArrayList<PeriodStockAreaReportItem>();
		for (StockArea area : StockArea.getStockAreas())
		{
			PeriodStockAreaReportItem item = new PeriodStockAreaReportItem(area, end);
			// Each call passes the area-id column and then the value column of that query's rows.
			// For sales, the area id is column 5, inc-tax sales column 0 and ex-tax sales column
			// 1.
			item.setOpeningStock(getStockAreaValue(openingStockTakeData, 4, 1, area));

			item.setPurchasesStock(getStockAreaValue(purchaseData, 2, 1, area));
			item.setPurchasesFees(getStockAreaValue(purchaseExtrasData, 2, 1, area));

			item.setIncomingTransfers(getStockAreaValue(incomingTransferData, 1, 3, area));
			item.setOutgoingTransfers(getStockAreaValue(outgoingTransferData, 1, 3, area));

			if (end != null)
				item.setClosingStock(getStockAreaValue(closingStockTakeData, 4, 1, area));
			else
				item.setClosingStock(getStockAreaValue(closingStockOnHandData, 2, 1, area));

			item.setSalesInc(getStockAreaValue(salesData, 5, 0, area));
			item.setSalesExTax(getStockAreaValue(salesData, 5, 1, area));

			item.setWastage(getStockAreaValue(wasteData, 9, 8, area));
			item.setYield(getStockAreaValue(yieldData, 9, 8, area));

			// Sums the variance of every take from start up to and including end, stopping before
			// a live take. With a null end it sums the chain up to the live take or to its last
			// take.
			Price variance = Price.ZERO_DOLLAR;
			for (StockTake current = start; current != null; current = current.getNextStockTake())
			{
				if (current.isLive())
					break;
				variance = variance.add(current.getVarianceValue(area));
				if (current.equals(end))
					break;
			}
			item.setStockTakeVar(variance);

			item.setAdjustments(getStockAreaValue(adjustData, 9, 8, area));
			reportItems.add(item);
		}
		return reportItems;
	}

	/**
	 * Get the stock area value from the given data set.
	 * 
	 * @param data the data set.
	 * @param areaCol the column number for the stock area id
	 * @param valueCol the column number for the value.
	 * @param area the stock area
	 * @return the value for the given stock area.
	 */
	private Price getStockAreaValue(Object[][] data, int areaCol, int valueCol, StockArea area)
	{
		// Sums every row for the area and gives zero when none match. equals() is type-sensitive,
		// so the area column must have the same type as getID(). The value column must hold a
		// Double, or the cast throws.
		Price value = Price.ZERO_NO_ROUND;
		for (int i = 0; i < data.length; i++)
		{
			if (data[i][areaCol].equals(area.getID()))
				value = value.add(new Price((Double) data[i][valueCol], 0.0));
		}
		return value;
	}

}
