/*
 * Holds running time statistics for one KTS in one period. addTime folds each time into a total, a
 * count, a minimum and a maximum. The getters turn those into the values that the report columns
 * read through Properties.
 */
package melvefen.database.reports.kts;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

public class KTSReportSummary implements PropertiedObject {

	public static class Props extends PropertiedObject.Props {
		public Property<String> KTS_NAME;
		public Property<String> PERIOD;
		public Property<Integer> MIN_TIME;
		public Property<Integer> MAX_TIME;
		/**
		 * avgTime has no backing field; the value exists only through getAvgTime.
		 */
		public PersistentObject.DerivedProperty<Integer> AVG_TIME = new PersistentObject.DerivedProperty<>((Class<? extends PersistentObject>) (Class) KTSReportSummary.class, "avgTime");
	}
	
	public static final KTSReportSummary.Props Properties = new KTSReportSummary.Props();
	
	private String KTSName;
	private String period;
	private Integer totalTime;
	private Integer numTimes;
	private Integer minTime;
	private Integer maxTime;

	/**
	 * Leaves every counter null, so addTime needs the two-argument constructor.
	 */
	public KTSReportSummary() {
		
	}

	public KTSReportSummary(String newKTS, String newPeriod) {
		KTSName = newKTS;
		period = newPeriod;
		// The minimum starts at Integer.MAX_VALUE so the first time added always replaces it.
		minTime = Integer.MAX_VALUE;
		maxTime = 0;
		totalTime=0;
		numTimes = 0;
	}

	public void addTime(int time) {
		totalTime+=time;
		numTimes++;
		if (time < minTime)
			minTime = time;
		if (time > maxTime)
			maxTime = time;
	}

	public String getKTSName() {
		return KTSName;
	}

	public final String getPeriod() {
		return period;
	}

	public final Integer getMinTime() {
		// Before any time is added the sentinel is still in place, so 0 is reported instead.
		if (minTime == Integer.MAX_VALUE) 
			return 0;
		else
			return minTime;
	}

	public final Integer getMaxTime() {
		return maxTime;
	}

	public final Integer getAvgTime() {
		// Integer division truncates: times 5 and 8 give 13 / 2 = 6. With no times the result is
		// 0.
		if (numTimes == 0) 
			return 0;
		else
			return totalTime / numTimes;
	}
	
	@Override
        public KTSReportSummary.Props getProperties() {
		return Properties;
	}

	@Override
	public <T> T getPropertyValue(PropertiedObject.Property<T> prop) {
		return PropertiedObject.PropsHelper.getPropertyValue(this, prop);
	}

	public void setKTSName(String ktsName) {
		KTSName = ktsName;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
}
