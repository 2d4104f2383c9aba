package melvefen.dockets.groovy;

import java.util.List;

import melvefen.database.finance.Skim;
import melvefen.database.finance.SkimTransaction;
import melvefen.database.hardware.Terminal;

/**
 * The skims taken: for each, its drawer, user, time and the amount per finance unit. Params, in
 * order: the terminal printed from and the list of skims.
 */
public class SkimsDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		Terminal terminal = (Terminal) getParam(0);
		List skims = (List) getParam(1);
		line("title", "center", "big", "Skims");
		if (terminal != null) {
			line("terminal", "center", null, terminal.getLabel());
		}
		rule();
		for (Object next : skims) {
			Skim skim = (Skim) next;
			line("cashdrawer", null, "tall", skim.getCashDrawer().getLabel());
			line("skimUser", skim.getUser().getLabel());
			line("skimTime", skim.getCreationTimeAsString());
			for (SkimTransaction txn : skim.getActiveTransactions()) {
				columns("skimUnit", txn.getFinanceUnit().getLabel(), txn.getAmount());
			}
			columns("skimTotal", "Total", skim.getTotal());
			rule();
		}
		cut();
	}
}
