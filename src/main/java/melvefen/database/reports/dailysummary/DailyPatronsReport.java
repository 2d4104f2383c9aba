/*
 * One day's patron count, tagged with a day part and a sales location; add sums only the counts.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;

public class DailyPatronsReport extends AbstractDailyReport {
	public static final Props Properties = new Props();
	
	public static class Props extends AbstractDailyReport.Props {
		public PropertiedObject.Property NUM_PATRONS;
		public PropertiedObject.Property DAY_PART;
		public PropertiedObject.Property SALES_LOCATION;
	}
	
	private int numPatrons;
	private DayPart dayPart;
	private Reference<SalesLocation> salesLocation;

	public int getNumPatrons() {
		return numPatrons;
	}

	protected void setNumPatrons(int value) {
		numPatrons = value;
	}

	public DayPart getDayPart() {
		return dayPart;
	}

	public void setDayPart(DayPart value) {
		dayPart = value;
	}

	public SalesLocation getSalesLocation() {
		return salesLocation.get();
	}

	public void setSalesLocation(SalesLocation value) {
		salesLocation.set(value);
	}
	
	@Override
	public void add(DailyReportI otherReports) {
		// Only numPatrons is summed; this report keeps its own day part and location.
		this.numPatrons += ((DailyPatronsReport)otherReports).numPatrons;
	}

	@Override
	public String toString() {
		// No separator is used, so day 3 with 12 patrons gives "312" and a null day gives
		// "null12".
		return String.valueOf(getDayOfWeek()) + numPatrons;
	}
}
