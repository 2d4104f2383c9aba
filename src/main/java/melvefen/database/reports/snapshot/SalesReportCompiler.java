/*
 * Builds a weekly sales summary table from daily sales summary reports. The constructor groups the
 * reports by label and day of week, filtered by the optional location and day part. getReportData
 * then turns each label into rows and adds closing totals rows. Columns run from the primary
 * column through Monday to Sunday, then Total. The currentLabel field is shared state read by
 * createEmptyReport, so it must hold the right label before any empty report is made.
 */
package melvefen.database.reports.snapshot;

import au.com.melvefen.util.Price;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;
import melvefen.database.reports.dailysummary.AbstractDailySummaryReportCompiler;
import melvefen.database.reports.dailysummary.DailyPatronsReport;
import melvefen.database.reports.dailysummary.DailySalesSummaryReport;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportType;
import melvefen.internationalization.Internationalization;

public class SalesReportCompiler extends AbstractDailySummaryReportCompiler<DailySalesSummaryReport>
{
	private SalesLocation location;
	private DayPart dayPart;
	private DailySummaryReportType reportType;
	/**
	 * Maps each label to that label's reports sorted by day of week; reports with a null day of
	 * week are treated as row totals when column totals are built.
	 */
	Map<String, List<DailySalesSummaryReport>> reportMap;
	/**
	 * When null, updateNumPatrons returns without setting any counts.
	 */
	private List<DailyPatronsReport> patrons = null;
	/**
	 * Label given to every report made by createEmptyReport, so its value depends on which step is
	 * running.
	 */
	private String currentLabel;

	public SalesReportCompiler(SalesLocation location, DayPart part, List<DailySalesSummaryReport> reports,
	        DailySummaryReportType theReportType, List<DailyPatronsReport> patronsReport)
	{
		this.dayPart = part;
		this.reportType = theReportType;
		this.location = location;
		this.patrons = patronsReport;

		// Must run after the fields are set, because grouping filters on location and day part and
		// applies the patron counts.
		reportMap = loadLabelMap(reports);
	}

	@Override
	public List<String> getColumnNames()
	{
		List<String> newList = new ArrayList<String>();

		// Nine columns in all: the primary column, the seven weekdays starting with Monday, and
		// the row total.
		newList.add(getPrimaryColumnName());

		newList.add("Monday");
		newList.add("Tuesday");
		newList.add("Wednesday");
		newList.add("Thursday");
		newList.add("Friday");
		newList.add("Saturday");
		newList.add("Sunday");
		newList.add("Total");

		return newList;
	}

	@Override
	public List<List<String>> getReportData()
	{
		// Empty reports created while building the column totals take this label.
		currentLabel = "columnarTotal";
		List<DailySalesSummaryReport> columnarTotals = createColumnarTotalsReports(reportMap);
		List<String> labelList = new ArrayList<String>(reportMap.keySet());
		// The map is a HashMap with no order of its own, so labels are sorted to emit their rows
		// alphabetically.
		Collections.sort(labelList);
		List<List<String>> rows = makeSummaryRows(labelList, reportMap, columnarTotals);
		return rows;
	}

	private Map<String, List<DailySalesSummaryReport>> loadLabelMap(List<DailySalesSummaryReport> reportList)
	{
		Map<String, Map<Integer, DailySalesSummaryReport>> labelMap = new HashMap<String, Map<Integer, DailySalesSummaryReport>>();

		for (DailySalesSummaryReport report : reportList)
		{
			// A label gets an entry even when every one of its reports is filtered out below.
			if (!labelMap.containsKey(report.getLabel()))
			{
				labelMap.put(report.getLabel(), new HashMap<Integer, DailySalesSummaryReport>());
			}

			// A null location or day part matches every report; the day part is matched by
			// comparing its label with the report's.
			if ((location == null || location.equals(report.getLocation()))
			        && (dayPart == null || dayPart.getLabel().equals(report.getDayPart())))
			{
				// A second report for the same label and day is merged into the first with add
				// rather than replacing it.
				if (labelMap.get(report.getLabel()).containsKey(report.getDayOfWeek()))
				{
					labelMap.get(report.getLabel()).get(report.getDayOfWeek()).add(report);
				}
				else
				{
					labelMap.get(report.getLabel()).put(report.getDayOfWeek(), report);
				}
			}
		}

		Map<Integer, DailySalesSummaryReport> nextMap = null;

		// for each label,add total reports
		for (String label : labelMap.keySet())
		{
			// Set before the helper calls so that any empty report built through createEmptyReport
			// carries this label.
			currentLabel = label;

			// insert missing rows
			nextMap = labelMap.get(label);
			insertMissingReports(nextMap);
			addRowTotalsReport(nextMap);
		}

		currentLabel = null;

		// nextMap holds the map of the last label visited, so only that label's reports receive
		// patron counts; it stays null when there are no reports.
		if (nextMap != null)
		{
			updateNumPatrons(nextMap);
		}

		Map<String, List<DailySalesSummaryReport>> sortedReportMap = new HashMap<String, List<DailySalesSummaryReport>>();

		for (String nextLabel : labelMap.keySet())
		{
			List<DailySalesSummaryReport> list = new ArrayList<DailySalesSummaryReport>(
			        labelMap.get(nextLabel).values());
			// The values of a day-keyed HashMap come out in no set order, so each list is sorted
			// by day of week.
			sortListByDayOfWeek(list);
			sortedReportMap.put(nextLabel, list);
		}

		return sortedReportMap;
	}

	/**
	 * Copies each patron report's count onto the report for the same day and puts the sum of all
	 * counts on the total report under the null key. For example, Monday 10 and Tuesday 15 give
	 * 10, 15 and 25. Counts for days with no report still go into the sum.
	 */
	protected void updateNumPatrons(Map<Integer, DailySalesSummaryReport> toUpdate)
	{
		if (patrons == null)
			return;

		int total = 0;
		for (DailyPatronsReport patronReport : patrons)
		{
			DailySalesSummaryReport nextReport = toUpdate.get(patronReport.getDayOfWeek());

			total += patronReport.getNumPatrons();

			if (nextReport != null)
			{
				nextReport.setNumPatrons(patronReport.getNumPatrons());
			}
		}

		if (toUpdate.containsKey(null))
		{
			toUpdate.get(null).setNumPatrons(total);
		}
	}

	/**
	 * creates the columnar totals reports
	 */
	@Override
	protected List<DailySalesSummaryReport> createColumnarTotalsReports(
	        Map<String, List<DailySalesSummaryReport>> reportMap)
	{
		// Builds eight reports: days 1 to 7, then a total with a null day at the last index.
		List<DailySalesSummaryReport> columnTotals = new ArrayList<DailySalesSummaryReport>();

		for (int i = 0; i < 7; i++)
		{
			columnTotals.add(createEmptyReport(i + 1));
		}

		columnTotals.add(createEmptyReport(null));

		for (List<DailySalesSummaryReport> nextList : reportMap.values())
		{
			for (DailySalesSummaryReport report : nextList)
			{
				// Only row-total reports are summed, and only into the last, total entry; the
				// per-day entries stay empty.
				if (report.getDayOfWeek() == null)
				{
					columnTotals.get(columnTotals.size() - 1).add(report);
				}
			}
		}

		return columnTotals;
	}

	private List<List<String>> makeSummaryRows(List<String> labelList,
	        Map<String, List<DailySalesSummaryReport>> reportMap, List<DailySalesSummaryReport> columnarTotals)
	{
		List<List<String>> rows = new ArrayList<List<String>>();

		for (String nextLabel : labelList)
		{
			makeSummaryRows(nextLabel, reportMap.get(nextLabel), columnarTotals, rows);
		}

		List<String> patronRow = new ArrayList<String>();
		patronRow.add(Internationalization.getLiteralFor("COVERS"));

		List<String> dollarsRow = new ArrayList<String>();
		dollarsRow.add(Internationalization.getLiteralFor("DOLLAR_SIGN") + " / "
		        + Internationalization.getLiteralFor("COVER"));

		List<String> salesExRow = new ArrayList<String>();
		salesExRow.add("Sales Ex Tax");

		List<String> taxRow = new ArrayList<String>();
		taxRow.add("Tax");

		List<String> salesIncRow = new ArrayList<String>();
		salesIncRow.add("Sales Inc Tax");

		List<String> discountsRow = new ArrayList<String>();
		discountsRow.add("Discounts");

		// The covers and dollars-per-cover rows are kept only if at least one total has a patron
		// count; a column without one shows 0 and zero dollars.
		boolean hasPatrons = false;

		for (DailySalesSummaryReport report : columnarTotals)
		{
			if (report.getNumPatrons() != null)
			{
				int numPatrons = report.getNumPatrons();
				hasPatrons = true;
				patronRow.add(String.valueOf(numPatrons));

				Price price = report.getDollarsPerHead();
				dollarsRow.add(price.toString(true));
			}
			else
			{
				patronRow.add(String.valueOf(0));
				dollarsRow.add(Price.ZERO_DOLLAR.toString(true));
			}

			salesExRow.add(report.getSalesEx().toString(true));
			taxRow.add(report.getTax().toString(true));
			salesIncRow.add(report.getSalesInc().toString(true));
			discountsRow.add(report.getDiscounts().toString(true));
		}

		// The totals rows follow all label rows, with the covers rows last.
		rows.add(salesExRow);
		rows.add(taxRow);
		rows.add(salesIncRow);
		rows.add(discountsRow);

		if (hasPatrons)
		{
			rows.add(patronRow);
			rows.add(dollarsRow);
		}

		return rows;
	}

	private void makeSummaryRows(String label, List<DailySalesSummaryReport> theReportList,
	        List<DailySalesSummaryReport> columnarTotals, List<List<String>> rows)
	{
		List<String> salesRow = new ArrayList<String>();
		salesRow.add(label + " Sales");
		// Rows are added to the output before they are filled, which fixes their order; the loop
		// below appends each day's cell.
		rows.add(salesRow);

		boolean requiresDetail = reportType.requiresDetailPerSection();

		List<String> percSalesRow = new ArrayList<String>();
		List<String> discountsRow = new ArrayList<String>();
		List<String> refundsRow = new ArrayList<String>();

		if (requiresDetail)
		{
			percSalesRow.add(label + " %");
			discountsRow.add(label + " Disc");
			refundsRow.add(label + " Ref");

			rows.add(percSalesRow);
			rows.add(discountsRow);
			rows.add(refundsRow);
		}

		NumberFormat percFormat = NumberFormat.getPercentInstance();

		for (int i = 0; i < theReportList.size(); i++)
		{
			DailySalesSummaryReport report = theReportList.get(i);
			// The percentage base is always the first columnar total.
			DailySalesSummaryReport total = columnarTotals.get(0);

			salesRow.add(report.getSalesEx().toString(true));

			if (requiresDetail)
			{
				// A zero base gives "0%" instead of dividing by zero. Otherwise, for example, 250
				// over 1000 gives 0.25, which the percent format shows as 25%.
				percSalesRow.add((Price.ZERO_DOLLAR.equals(total.getSalesEx())) ? "0%" : percFormat.format(report
				        .getSalesEx().doubleValue() / total.getSalesEx().doubleValue()));
				discountsRow.add(report.getDiscounts().toString(true));
				refundsRow.add(report.getRefunds().toString(true));
			}
		}
	}

	@Override
	protected DailySalesSummaryReport createEmptyReport(Integer theDayOfWeek)
	{
		return new DailySalesSummaryReport(theDayOfWeek, location, dayPart, currentLabel);
	}

	@Override
	protected String getPrimaryColumnName()
	{
		// Without a day part, the first column is headed as a whole-day total.
		return (dayPart == null) ? "Day Total" : dayPart.getLabel();
	}
}
