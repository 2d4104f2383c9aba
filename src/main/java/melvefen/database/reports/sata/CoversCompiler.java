/*
 * Sums the patrons of sales accounts per trading day, and per day part when grouping is on, with
 * one SQL query and adds each total to the covers of the matching report.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;
import java.util.Map;

import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.CoversReport;
import melvefen.database.sales.Account;

public class CoversCompiler extends AbstractSATACompiler {

	@Override
	public void populateMap(Map<Long, SATAReport> reportMap) {
		ObjectQuery query = Query.select(TradingDay.Properties.ID, "fk_finance_trading_day").selectFunc("0 as total_sales").selectFunc("'TABLE' as account_type")
				.selectFunc("'' as section").linkUsing(Account.Properties.TRADING_DAY).groupBy(Account.Properties.TRADING_DAY);

		getTDFilter().addQueryRestriction(query);

		query.selectFunc("SUM(sales_account.patrons) as total_covers");

		// An empty list adds no location restriction, so all locations count.
		if (!salesLocations.isEmpty()) {
			query.whereIn("sales_account.fk_config_sales_location", salesLocations);
		}

		if (groupByDayParts) {
			query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_account.creation_time"));
			query.groupBy("fk_config_day_part");
		}
		else {
			// Both branches yield an fk_config_day_part column, so each CoversReport row has one;
			// it is null when not grouping.
			query.selectFunc("null as fk_config_day_part");
		}

		List<CoversReport> coversReports = PersistenceManager.getObjectList(CoversReport.class, query.toString());

		for (CoversReport coversReport : coversReports) {
			SATAReport sataRep = reportMap.get(SATAReport.createId(coversReport.getTradingDay(), coversReport.getDayPart()));
			// Adds rather than sets, keeping any covers already on the report.
			sataRep.setCovers(sataRep.getCovers() + coversReport.getCovers());
		}
	}

}
