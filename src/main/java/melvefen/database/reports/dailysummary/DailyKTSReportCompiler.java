/*
 * Turns one list of daily KTS reports into a six-row table of times and counts. The reports are
 * keyed by day, gaps are filled, and a total is formed with add, which averages the times and sums
 * the counts. They are then sorted by day, and millisecond values are shown as minutes and
 * seconds.
 */
package melvefen.database.reports.dailysummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DailyKTSReportCompiler extends AbstractDailySummaryReportCompiler<DailyKTSReport> {
	private List<List<String>> data;

	public DailyKTSReportCompiler(List<DailyKTSReport> yourReports) {
		Map<Integer, DailyKTSReport> reportMap = mapByDayOfWeek(yourReports);
		insertMissingReports(reportMap);
		addRowTotalsReport(reportMap);
		List<DailyKTSReport> sortedList = new ArrayList<DailyKTSReport>(reportMap.values());
		sortListByDayOfWeek(sortedList);
		
		compileData(sortedList);
	}

	@Override
	public List<String> getColumnNames() {
		List<String> superList = super.getColumnNames();
		// The last column holds averaged times but a summed count, so its header is renamed.
		superList.set(superList.size()-1, "Tot/Avg");
		return superList;
	}

	@Override
	public List<List<String>> getReportData() {
		return data;
	}
	
	private void compileData(List<DailyKTSReport> sortedReports) {
		data = new ArrayList<>();
		List<String> average = new ArrayList<>();
		List<String> hold = new ArrayList<>();
		List<String> live = new ArrayList<>();
		List<String> max = new ArrayList<>();
		List<String> min = new ArrayList<>();
		List<String> count = new ArrayList<>();
		
		average.add("Average Total");
		hold.add("Average Hold");
		live.add("Average Live");
		max.add("Longest");
		min.add("Shortest");
		count.add("Count");
		
		for(DailyKTSReport report : sortedReports) {
			average.add(toMinsSeconds(report.getAverageTotalTime()));
			hold.add(toMinsSeconds(report.getAverageHoldTime()));
			live.add(toMinsSeconds(report.getAverageLiveTime()));
			max.add(toMinsSeconds(report.getHighestTime()));
			min.add(toMinsSeconds(report.getLowestTime()));
			count.add(String.valueOf(report.getSize()));
		}
		
		data.add(average);
		data.add(hold);
		data.add(live);
		data.add(max);
		data.add(min);
		data.add(count);
	}

	/**
	 * Takes milliseconds. Zero shows "-", 125000 shows "2m 5s", 45000 shows "45s", and anything
	 * under 1000 shows "0s".
	 */
	private String toMinsSeconds(int value) {
		if(value == 0) {
			return "-";
		}
		int seconds = value / 1000;
		int minutes = seconds / 60;
		seconds = seconds % 60;
		
		StringBuilder SB = new StringBuilder();
		if(minutes > 0) {
			SB.append(minutes).append("m ");
		}
		SB.append(seconds).append("s");
		return SB.toString();
	}

	@Override
	protected DailyKTSReport createEmptyReport(Integer theDayOfWeek) {
		// The day is set after construction, since this report type is built with no arguments.
		DailyKTSReport report = new DailyKTSReport();
		report.setDayOfWeek(theDayOfWeek);
		return report;
	}

	@Override
	protected String getPrimaryColumnName() {
		return "Times";
	}
}
