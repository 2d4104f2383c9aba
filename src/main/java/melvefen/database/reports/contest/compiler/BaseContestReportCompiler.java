/*
 * Shared base for the per-category contest compilers. Each run groups its query by user ID and by
 * the staff member's full name, and also by day part when the params ask for it. The grouping
 * parts are built once in the constructor and applied in compile just before the superclass
 * compile runs. Subclasses supply the searcher, the filters and the displayable columns.
 */
package melvefen.database.reports.contest.compiler;

import au.com.melvefen.oquery.search.QueryPart;
import au.com.melvefen.util.StringUtils;

import java.util.Arrays;
import java.util.List;

import melvefen.database.contest.Contest;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.reports.config.ArrayObjectReportCompiler;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.contest.ContestReportParams;
import melvefen.database.searchers.ArrayObjectSearcher;

public abstract class BaseContestReportCompiler<T extends ArrayObjectSearcher> extends
	ArrayObjectReportCompiler<T> {

    public BaseContestReportCompiler(ContestReportParams params) {
	super();

	if (params == null) {
	    throw new IllegalArgumentException("Contest Report Compiler should have search params!");
	}
	// params must be assigned before the query parts are built, because initDayPartQuery reads it.
	this.params = params;
	setPeriod(params.getPeriod());

	userIDQueryPart = getUserIDQueryPart();
	userNameQueryPart = getUserNameQueryPart();

	initDayPartQuery();
    }

    private void initDayPartQuery() {

	if (params.isGroupedByDayPart()) {
	    dayPartQuery = getDayPartQuery();

	    // A null here means DayPartHelper returned empty SQL, so a grouped compiler fails at
	    // construction instead of building a query without the day_part column.
	    if (dayPartQuery == null) {
		throw new IllegalStateException(
			"There is no any day part defined in the system, so you cannot use this compiler by grouping daypart!");
	    }
	}
    }

    @Override
    public void compile() {
	// dayPartQuery stays null when not grouping, so it is applied only in the grouped case, after
	// the user ID and name parts.
	if (!params.isGroupedByDayPart()) {
	    applyQueryPart(Arrays.asList(userIDQueryPart, userNameQueryPart));
	} else {
	    applyQueryPart(Arrays.asList(userIDQueryPart, userNameQueryPart, dayPartQuery));
	}
	super.compile();
    }

    public Contest getContest() {
	return params != null ? params.getContest() : null;
    }

    protected CustomReportQueryPart getDayPartQuery() {
	String dayPartQueryText = getSelectDayPartQuery();

	if (!StringUtils.isEmpty(dayPartQueryText)) {

	    CustomReportQueryPart queryPart = new CustomReportQueryPart(null, QueryPart.GROUP, getBaseReport(),
		    "day_part", getSelectDayPartQuery());

	    queryPart.setExtra("Separate");
	    return queryPart;
	}
	return null;
    }

    protected CustomReportQueryPart getUserNameQueryPart() {

	// The select joins first name, a space and surname under the alias username; for example, Ann
	// and Lee give "Ann Lee".
	CustomReportQueryPart userQueryPart = new CustomReportQueryPart(null, QueryPart.GROUP, getBaseReport(),
		"username", " CONCAT(config_user.FirstName, ' ', config_user.Surname) as username");

	userQueryPart.setExtra("Separate");
	return userQueryPart;
    }

    protected CustomReportQueryPart getUserIDQueryPart() {
	return new CustomReportQueryPart(null, QueryPart.GROUP, getBaseReport(), "id", "config_user");
    }

    protected abstract List<String> getDisplayableColumns();

    protected String getSelectDayPartQuery() {
	return DayPartHelper.INSTANCE.getSelectDayPartQuery(getTimeParamOfDayPart());
    }

    /**
     * Day parts are bucketed by the creation time of each sales item quantity row; override this
     * to bucket by another time column.
     */
    protected String getTimeParamOfDayPart() {
	return "sales_item_quantity.creation_time";
    }

    private final ContestReportParams params;
    private final CustomReportQueryPart userIDQueryPart, userNameQueryPart;
    private CustomReportQueryPart dayPartQuery;
}
