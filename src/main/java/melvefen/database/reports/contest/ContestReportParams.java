/*
 * Carries the settings for one contest report run: the reporting period, the contest and whether
 * rows are split by day part. Every compiler in a run is given this same instance, so a setter
 * call is seen by all of them.
 */
package melvefen.database.reports.contest;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.database.contest.Contest;
import melvefen.reports.dynamicjasper.ArbitraryPeriodReportAdapter;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class ContestReportParams {

    private PeriodReportAdapter period = PeriodReportAdapter.WEEK_ENDING;
    private Contest contest;
    private boolean groupedByDayPart;

    public ContestReportParams(Contest contest) {
	// The period starts as the current day, from its start to its end, replacing the field's
	// WEEK_ENDING initial value until setPeriod is called.
	Date today = new Date();
	period = new ArbitraryPeriodReportAdapter(DateTimeUtils.getStartOfDay(today), DateTimeUtils.getEndOfDay(today));
	this.contest = contest;
	this.groupedByDayPart = false;
    }

    public PeriodReportAdapter getPeriod() {
	return period;
    }

    public void setPeriod(PeriodReportAdapter period) {
	this.period = period;
    }

    public void setContest(Contest contest) {
	this.contest = contest;
    }

    public Contest getContest() {
	return contest;
    }

    public boolean isGroupedByDayPart() {
	return groupedByDayPart;
    }

    public void setGroupedByDayPart(boolean groupedByDayPart) {
	this.groupedByDayPart = groupedByDayPart;
    }

}
