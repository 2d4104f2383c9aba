package melvefen.dockets.groovy;

import melvefen.database.reports.kts.KTSReportSummary;

/**
 * Bump times of each kitchen screen: the params that are KTS report summaries, one a line with
 * their minimum, average and maximum times.
 */
public class KTSReportDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		line("title", "center", "big", "KTS");
		rule();
		columns("heading", "KTS", "Min", "Avg", "Max");
		for (Object next : getParams()) {
			if (next instanceof KTSReportSummary) {
				KTSReportSummary summary = (KTSReportSummary) next;
				columns("kts", summary.getKTSName(), summary.getMinTime(), summary.getAvgTime(), summary.getMaxTime());
			}
		}
		cut();
	}
}
