/*
 * Turns the searcher's summary rows into table rows, one per sales object, holding quantity and
 * sales for each configured day part followed by overall totals. compile runs the search, then
 * primeMaps creates a zeroed cell for every sales object and day part and a row list that starts
 * with the object name. calculateTotals then sums every row per object, and the accumulation loop
 * adds each row into its day part cell. The three maps are working state shared by these steps;
 * compile clears them before and after, so a compiler can compile again, but two compile calls on
 * one instance must not overlap.
 */
package melvefen.database.reports.sales.bydaypart;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.UniquePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.misc.DayPart;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;

public class SalesByDayPartReportCompiler
{

	private final AbstractSalesByDayPartSearcher searcher;
	/**
	 * Keyed by (day part label, sales object). Insertion order keeps all cells of one object
	 * together in day part order, which lets the fill loop append them to the row in column order.
	 */
	private final Map<UniquePair<String, String>, Pair<SalesQuantity, Price>> dayPartSalesMap;
	/**
	 * One row per sales object, in first-seen order; each list starts with the object name.
	 */
	private final Map<String, List<Object>> tableData;
	/**
	 * Running quantity and sales total per sales object across every row, including "All Day"
	 * rows.
	 */
	private final Map<String, Pair<SalesQuantity, Price>> totalsMap;

	public SalesByDayPartReportCompiler(AbstractSalesByDayPartSearcher searcher)
	{
		this.searcher = searcher;
		dayPartSalesMap = new LinkedHashMap<UniquePair<String, String>, Pair<SalesQuantity, Price>>();
		tableData = new LinkedHashMap<String, List<Object>>();
		totalsMap = new HashMap<String, Pair<SalesQuantity, Price>>();
	}

	public AbstractSalesByDayPartSearcher getSearcher()
	{
		return searcher;
	}

	/**
	 * Built from the same DayPart.getAllDayParts(true) list that primeMaps uses, so day parts
	 * Breakfast and Lunch give: name, Breakfast Qty, Breakfast Sales, Lunch Qty, Lunch Sales,
	 * Total Qty, Total Sales.
	 */
	public List<String> getColumns()
	{
		List<String> columns = new ArrayList<String>();
		columns.add(searcher.getSalesObjectName());
		List<DayPart> dayParts = DayPart.getAllDayParts(true);
		for(DayPart dayPart : dayParts)
		{
			columns.add(dayPart.getLabel() + " Qty");
			columns.add(dayPart.getLabel() + " Sales");
		}
		columns.add("Total Qty");
		columns.add("Total Sales");
		return columns;
	}

	public List<List<Object>> compile()
	{
		dayPartSalesMap.clear();
		totalsMap.clear();
		tableData.clear();

		List<SalesByDayPartReport> reports = searcher.search();

		primeMaps(reports);
		calculateTotals(reports);

		if(reports != null && reports.size() > 0)
		{
			for(SalesByDayPartReport report : reports)
			{
				// For a row not marked "All Day", the first two characters are removed and the
				// rest must equal a label primed in primeMaps. Two Lunch rows for Coffee with
				// counts 3 and 2 and values 6.00 and 4.00 leave that cell at 5 and 10.00.
				if(!report.getDayPart().equals("All Day"))
				{
					String dayPart = report.getDayPart().substring(2);
					String salesObj = report.getSalesObject();
					Pair<SalesQuantity, Price> values = getPairFor(dayPart, salesObj);
					values.setKey(values.getKey().add(report.getSalesCount()));
					values.setVal(values.getVal().add(report.getSalesValue()));
				}
				else
				{
					String dayPart = report.getDayPart();
					String salesObj = report.getSalesObject();
					Pair<SalesQuantity, Price> values = getPairFor(dayPart, salesObj);
					values.setKey(values.getKey().add(report.getSalesCount()));
					values.setVal(values.getVal().add(report.getSalesValue()));
				}
			}
		}

		for(UniquePair<String, String> pair : dayPartSalesMap.keySet())
		{
			List<Object> row = tableData.get(pair.getVal());
			row.add(dayPartSalesMap.get(pair).getKey().toString());
			row.add(dayPartSalesMap.get(pair).getVal().toString());
		}
		for(String salesObj : tableData.keySet())
		{
			List<Object> row = tableData.get(salesObj);
			row.add(totalsMap.get(salesObj).getKey().toString());
			row.add(totalsMap.get(salesObj).getVal().toString());
		}

		// The returned rows survive the clear below, because clearing drops only the map entries
		// and not the row lists themselves.
		List<List<Object>> toReturn = new ArrayList<List<Object>>(tableData.values());

		dayPartSalesMap.clear();
		totalsMap.clear();
		tableData.clear();

		return toReturn;
	}

	private Pair<SalesQuantity, Price> getPairFor(String dayPart, String salesObj)
	{
		return dayPartSalesMap.get(new UniquePair<String, String>(dayPart, salesObj));
	}


	private void primeMaps(List<SalesByDayPartReport> reports)
	{
		List<DayPart> dayParts = DayPart.getAllDayParts(true);

		//system has no day parts configured, so show all day totals
		if(dayParts == null || dayParts.size() == 0)
		{
			for(SalesByDayPartReport report : reports)
			{
				String salesObj = report.getSalesObject();
				dayPartSalesMap.put(new UniquePair<String, String>("All Day", salesObj), new Pair<SalesQuantity, Price>(SalesQuantity.ZERO, new Price(0d, 0d)));
				tableData.put(salesObj, new ArrayList<Object>());
				tableData.get(salesObj).add(salesObj);
			}
			return;
		}

		for(SalesByDayPartReport report : reports)
		{
			String salesObj = report.getSalesObject();
			for(DayPart dayPart : dayParts)
			{
				dayPartSalesMap.put(new UniquePair<String, String>(dayPart.getLabel(), salesObj), new Pair<SalesQuantity, Price>(SalesQuantity.ZERO, new Price(0d, 0d)));
			}
			tableData.put(salesObj, new ArrayList<Object>());
			tableData.get(salesObj).add(salesObj);
		}
	}

	/**
	 * The first row for an object seeds its pair with that row's own count and value; each later
	 * row replaces them with the running sum.
	 */
	private void calculateTotals(List<SalesByDayPartReport> reports)
	{
		if(reports != null && reports.size() != 0)
		{
			for(SalesByDayPartReport report : reports)
			{
				String salesObj = report.getSalesObject();
				if(!totalsMap.containsKey(salesObj))
				{
					totalsMap.put(salesObj, new Pair<SalesQuantity, Price>(report.getSalesCount(), report.getSalesValue()));
				}
				else
				{
					SalesQuantity currentCount = totalsMap.get(salesObj).getKey();
					Price currentTotal = totalsMap.get(salesObj).getVal();
					totalsMap.get(salesObj).setKey(currentCount.add(report.getSalesCount()));
					totalsMap.get(salesObj).setVal(currentTotal.add(report.getSalesValue()));
				}
			}			
		}
	}
}
