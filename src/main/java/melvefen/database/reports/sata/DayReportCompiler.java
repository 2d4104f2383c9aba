/*
 * Contract for compilers that fill a shared report map over a date range.
 */
package melvefen.database.reports.sata;

import java.util.Date;
import java.util.Map;

interface DayReportCompiler {
	void setDays(Date dateFrom, Date dateTo);

	void populateMap(Map<Long, SATAReport> reportMap);
}
