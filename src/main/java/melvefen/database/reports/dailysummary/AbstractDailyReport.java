/*
 * Base for persisted daily summaries that carry a day-of-week number; subclasses hold the figures
 * and supply the add method the compilers use to merge reports.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;

public abstract class AbstractDailyReport extends PersistentSummaryObject implements DailyReportI {
	public static final Props Properties = new Props();
	
	private Integer dayOfWeek;
	
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property DAY_OF_WEEK;
	}

	/**
	 * Leaves dayOfWeek null until setDayOfWeek is called.
	 */
	protected AbstractDailyReport() {
	}
	
	public AbstractDailyReport(Integer theDayOfWeek) {
		dayOfWeek = theDayOfWeek;
	}
	
	@Override
	public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	protected void setDayOfWeek(Integer value) {
		dayOfWeek = value;
	}
}
