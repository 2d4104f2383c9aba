/*
 * Day-tagged docket timing summary. add merges another report into this one: hold and live
 * averages are weighted by each report's size, shortest and longest use the min and max of the
 * non-zero values, and sizes are summed.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.hardware.physical.kts.KTSDocketDataSummary;

public class DailyKTSReport extends KTSDocketDataSummary implements DailyReportI {
	public static final Props Properties = new Props();
	
	public static class Props extends KTSDocketDataSummary.Props {
		public PropertiedObject.Property<Integer> DAY_OF_WEEK;
	}

	private Integer dayOfWeek;
	
	@Override
	public Integer getDayOfWeek() {
		return dayOfWeek;
	}
	
	public void setDayOfWeek(Integer value) {
		dayOfWeek = value;
	}

	@Override
	public void add(DailyReportI otherReport) {
		DailyKTSReport report = (DailyKTSReport)otherReport;
		
		// Worked out before setSize at the end, so the weighting below still uses the old sizes.
		int totalCount = getSize() + report.getSize();
		
		// A zero average counts as no data, so the other report's value is taken as it is.
		if(getAverageHoldTime() == 0) {
			setAverageHoldTime(report.getAverageHoldTime());
		} else if(report.getAverageHoldTime() != 0) {
			// Averages are cut to whole seconds before weighting. For example 2500 ms over 2 and
			// 4000 ms over 3 gives (2·2 + 4·3)·1000 / 5 = 3200.
			long tally = (getAverageHoldTime()/1000) * getSize() + (report.getAverageHoldTime()/1000) * report.getSize();
			tally *= 1000;
			// A zero tally skips the division, and zero sizes on both sides always give a zero
			// tally.
			setAverageHoldTime(tally == 0 ? 0 : (int)(tally / totalCount));
		}
		
		if(getAverageLiveTime() == 0) {
			setAverageLiveTime(report.getAverageLiveTime());
		} else {
			// Unlike the hold branch, this runs when the other average is 0 too. So 3000 ms over 2
			// with 0 over 2 gives 6000 / 4 = 1500.
			long tally = (getAverageLiveTime()/1000) * getSize() + (report.getAverageLiveTime()/1000) * report.getSize();
			tally *= 1000;
			setAverageLiveTime(tally == 0 ? 0 : (int)(tally / totalCount));
		}
		
		// Zero means unset for shortest and longest, so it never wins the min or max.
		if(getLowestTime() == 0) {
			setLowestTime(report.getLowestTime());
		} else if(report.getLowestTime() != 0) {
			setLowestTime(Math.min(getLowestTime(), report.getLowestTime()));
		}
		
		if(getHighestTime() == 0) {
			setHighestTime(report.getHighestTime());
		} else if(report.getHighestTime() != 0) {
			setHighestTime(Math.max(getHighestTime(), report.getHighestTime()));
		}
		
		setSize(totalCount);
	}
}
