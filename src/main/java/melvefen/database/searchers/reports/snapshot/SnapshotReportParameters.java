/*
 * Daily summary parameters whose date filter defaults to the span from one month ago up to the
 * moment of construction.
 */
package melvefen.database.searchers.reports.snapshot;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

import melvefen.database.misc.DayPart;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;

public class SnapshotReportParameters extends DailySummaryReportParameters {

    public SnapshotReportParameters(List<DayPart> parts) {
		super(parts);
		// These are set after super, so they overwrite any range the parent constructor chose.
		this.getDateFilter().setStart(DateTimeUtils.getOneMonthAgoCal().getTime());
		this.getDateFilter().setEnd(new Date());
		
	}

}
