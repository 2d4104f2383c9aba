package melvefen.dockets.groovy;

import melvefen.database.finance.reports.CashDrawerTakingsSummary;
import melvefen.database.hardware.Terminal;

/**
 * The takings docket over every cash drawer in the list, whichever terminal prints it.
 */
public class TakingsAllCDDocket extends TakingsDocket {

	@Override
	protected String getTitle() {
		return "Takings - All Cashdrawers";
	}

	@Override
	protected boolean includes(CashDrawerTakingsSummary drawer, Terminal terminal) {
		return true;
	}
}
