/*
 * Prints a table of account types, each row giving the closed then the open accounts as the count
 * followed by the amount, and ends with a row built from the summary's own totals.
 */
package melvefen.dockets.groovy;

import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.sales.AccountType;

/**
 * Sales by account type, closed and still open. Params as the takings docket: the restaurant
 * takings summary first.
 */
public class AccountSalesReportDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		RestaurantTakingsSummary summary = (RestaurantTakingsSummary) getParam(TakingsDocket.SUMMARY);
		line("title", "center", "big", "Account Sales");
		rule();
		columns("heading", "Type", "Closed", "Open");
		for (AccountType type : AccountType.TYPES) {
			// The false flag fills the Closed column and true the Open one, matching the heading's
			// order.
			columns("accountType", type.getLabel(),
					summary.getNumAccounts(type, false) + " " + summary.getAccounts(type, false),
					summary.getNumAccounts(type, true) + " " + summary.getAccounts(type, true));
		}
		rule();
		columns("total", "Total", summary.getNumAccountsTotal(false) + " " + summary.getAccountsTotal(false),
				summary.getNumAccountsTotal(true) + " " + summary.getAccountsTotal(true));
		cut();
	}
}
