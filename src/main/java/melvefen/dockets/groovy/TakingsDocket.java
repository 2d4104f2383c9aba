/*
 * Builds the takings docket: a title and an optional terminal name, the restaurant summary
 * figures, then one block for each cash drawer that passes includes, ending with a cut. Subclasses
 * change the title through getTitle and the drawer filter through includes; build calls both, so
 * overriding them is enough to make a variant docket.
 */
package melvefen.dockets.groovy;

import java.util.List;

import melvefen.database.finance.reports.CashDrawerTakingsSummary;
import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.hardware.Terminal;

/**
 * Takings of the shift and of the cash drawers the terminal can use. Params, in order: the
 * restaurant takings summary, the list of cash drawer takings summaries and the terminal.
 */
public class TakingsDocket extends AbstractXmlDocket {

	/**
	 * Positions of the three params passed to getParam.
	 */
	protected static final int SUMMARY = 0;
	protected static final int CASHDRAWER_TAKINGS = 1;
	protected static final int TERMINAL = 2;

	@Override
	protected void build() {
		RestaurantTakingsSummary summary = (RestaurantTakingsSummary) getParam(SUMMARY);
		List cashdrawerTakings = (List) getParam(CASHDRAWER_TAKINGS);
		Terminal terminal = (Terminal) getParam(TERMINAL);

		line("title", "center", "big", getTitle());
		// A null terminal skips this line and, in the default includes, lets every drawer through.
		if (terminal != null) {
			line("terminal", "center", null, terminal.getLabel());
		}
		rule();
		columns("accountsTotal", "Sales", summary.getAccountsTotal());
		columns("tax", "Tax", summary.getTotalTax());
		columns("accountsExTax", "Sales ex tax", summary.getAccountsTotalExTax());
		columns("numAccounts", "Accounts", summary.getNumAccountsTotal());
		columns("patrons", "Patrons", summary.getNumPatrons());
		columns("perHead", "Per head", summary.getDollarsPerHead());
		columns("tips", "Tips", summary.getTotalTips());
		columns("noSales", "No sales", summary.getTotalNumberOfNoSales());
		rule();
		// A null drawer list prints only the summary; each element must be a
		// CashDrawerTakingsSummary.
		if (cashdrawerTakings != null) {
			for (Object next : cashdrawerTakings) {
				CashDrawerTakingsSummary drawer = (CashDrawerTakingsSummary) next;
				if (includes(drawer, terminal)) {
					printCashDrawer(drawer);
				}
			}
		}
		cut();
	}

	protected String getTitle() {
		return "Takings";
	}

	/**
	 * Only the drawers the terminal can use.
	 */
	protected boolean includes(CashDrawerTakingsSummary drawer, Terminal terminal) {
		// A drawer is printed when contains finds its cash drawer among the terminal's available
		// logically connected drawers, so it matches by that list's equality.
		return terminal == null || terminal.getAvailableLogicallyConnectedCashDrawers().contains(drawer.getCashDrawer());
	}

	private void printCashDrawer(CashDrawerTakingsSummary drawer) {
		line("cashdrawer", null, "tall", drawer.getCashDrawer().getLabel());
		columns("cash", "Cash", drawer.getCashTakings(false));
		columns("credit", "Credit", drawer.getCreditTakings(false));
		columns("debit", "Debit", drawer.getDebitTakings(false));
		columns("web", "Web", drawer.getWebTakings(false));
		columns("skims", "Skims", drawer.getTotalSkims());
		// Each drawer block ends with its own rule, so the last drawer's rule sits just above the
		// cut.
		rule();
	}
}
