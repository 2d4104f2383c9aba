/*
 * Creates the empty reports that the other compilers look up and add to: one per trading day in
 * the range, or one per trading day and day part when grouping. Reports are keyed by their id, so
 * a repeated key replaces the earlier entry.
 */
package melvefen.database.reports.sata;

import java.util.Date;
import java.util.List;
import java.util.Map;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;

public class FirstSATACompiler extends AbstractSATACompiler {

	@Override
	public void populateMap(Map<Long, SATAReport> reportMap) {
		List<Date> days = TradingDay.ReportDates.getTradingDaysBetween(this.getFrom(), getTo());

		if (groupByDayParts) {
			List<DayPart> dayParts = DayPart.getAllDayParts(true);

			for (int i = 0; i < days.size(); i++) {
				for (int part = 0; part < dayParts.size(); part++) {
					TradingDay day = TradingDay.ReportDates.getLastTradingDayForDate(days.get(i));

					SATAReport report = new SATAReport(day, dayParts.get(part));

					reportMap.put(report.getID(), report);
				}
			}

			// If the to date isn't explicitly included in the above loop then add the report in.
			TradingDay lastDay = TradingDay.ReportDates.getLastTradingDayForDate(getTo());

			if (!days.contains(lastDay.getDate())) {
				for (int part = 0; part < dayParts.size(); part++) {
					SATAReport report = new SATAReport(lastDay, dayParts.get(part));

					reportMap.put(report.getID(), report);
				}
			}
		}
		else {
			for (int i = 0; i < days.size(); i++) {
				TradingDay day = TradingDay.ReportDates.getLastTradingDayForDate(days.get(i));

				SATAReport report = new SATAReport(day, null);

				reportMap.put(report.getID(), report);
			}

			TradingDay lastDay = TradingDay.ReportDates.getLastTradingDayForDate(getTo());

			if (!days.contains(lastDay.getDate())) {
				// Keyed by the trading day's own id, the same key the non-grouped lookups in the
				// other compilers use.
				reportMap.put(lastDay.getID(), new SATAReport(lastDay, null));
			}
		}
	}
}
