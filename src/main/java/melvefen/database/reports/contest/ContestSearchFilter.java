/*
 * Holds the three user-facing filters of the contest report: period, contest and day-part
 * grouping. Each filter is exposed through an annotated getter that the filter framework uses to
 * present it. makeParams turns the current values into a ContestReportParams, and hasContest lets
 * the caller skip building a report until a contest is chosen.
 */
package melvefen.database.reports.contest;

import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.annotation.FilterConfig.Plural;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;

import melvefen.database.contest.Contest;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.PeriodReportAdapter.StandardPeriod;

public class ContestSearchFilter {
    private ObjectSearchFilter<StandardPeriod> periodFilter = new ObjectSearchFilter<StandardPeriod>(null);
    private ObjectSearchFilter<Contest> contestFilter = new ObjectSearchFilter<Contest>(null);
    private ObjectSearchFilter<Boolean> groupedByDayPartFilter = new ObjectSearchFilter<Boolean>(null);

    public ContestReportParams makeParams() {
	// The contest is passed on as the filter holds it, so callers check hasContest first.
	ContestReportParams params = new ContestReportParams(contestFilter.getSearchValue());
	// An unset grouping filter counts as false, and the short-circuit keeps a null Boolean from
	// being unboxed.
	params.setGroupedByDayPart(groupedByDayPartFilter.hasSearchValue()
		&& groupedByDayPartFilter.getSearchValue().booleanValue());
	// With no period value the run falls back to MONTHLY; otherwise the chosen StandardPeriod
	// supplies its own adapter.
	params.setPeriod(periodFilter.hasSearchValue() ? periodFilter.getSearchValue().getPeriod()
		: PeriodReportAdapter.MONTHLY);
	return params;
    }

    public boolean hasContest() {
	return contestFilter.hasSearchValue();
    }

    @FilterConfig(name = "Period", dataType = StandardPeriod.class, nullAllowed = false, plural = Plural.Single, priority = true, sequence = 2, defaultValue = "Daily")
    public ObjectSearchFilter<PeriodReportAdapter.StandardPeriod> getPeriodFilter() {
	return periodFilter;
    }

    @FilterConfig(name = "Contest", dataType = Contest.class, nullAllowed = false, plural = Plural.Single, priority = true, sequence = 3)
    public ObjectSearchFilter<Contest> getContestFilter() {
	return contestFilter;
    }

    @FilterConfig(name = "Grouped by Day Part", dataType = Boolean.class, nullAllowed = true, plural = Plural.Single, priority = true, sequence = 4)
    public ObjectSearchFilter<Boolean> getGroupedByDayPartFilter() {
	return groupedByDayPartFilter;
    }
}
