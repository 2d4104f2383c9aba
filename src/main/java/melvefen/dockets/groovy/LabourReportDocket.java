package melvefen.dockets.groovy;

import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.users.User;

/**
 * The users clocked on now. Params as the takings docket: the restaurant takings summary first.
 */
public class LabourReportDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		RestaurantTakingsSummary summary = (RestaurantTakingsSummary) getParam(TakingsDocket.SUMMARY);
		line("title", "center", "big", "Labour");
		rule();
		int count = 0;
		for (Object next : summary.getClockedOnUser()) {
			line("user", ((User) next).getLabel());
			count++;
		}
		rule();
		columns("total", "Clocked on", count);
		cut();
	}
}
