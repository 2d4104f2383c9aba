/*
 * Reuses the day part query and also groups by category, giving one row per day part and category
 * pair.
 */
package melvefen.database.reports.config.salesbreakdown;

import au.com.melvefen.oquery.ObjectQuery;

import java.util.List;

import melvefen.database.misc.DayPart;

public class BaseSalesBreakdownSearcherByDayPartByCategory extends BaseSalesBreakdownSearcherByDayPart {

	public BaseSalesBreakdownSearcherByDayPartByCategory(List<DayPart> parts) {
		super(parts);
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		ObjectQuery query = super.getBaseQuery();
		query.groupBy("category");
		return query;
	}

}
