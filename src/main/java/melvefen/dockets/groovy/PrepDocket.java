package melvefen.dockets.groovy;

import java.util.Date;
import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.printSummary.PrepDocketHelper;
import melvefen.database.users.User;

/**
 * The kitchen's docket: the account, docket number, who ordered where and when, then the items the
 * printer prints. Params, in order: the account, whether seats are used, the printer, the terminal,
 * the user, the transfer target account (or null), the docket number, whether it is a reprint and
 * the quantities to print (or null for every unprinted item); later params are not used here.
 */
public class PrepDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		Account account = (Account) getParam(0);
		boolean seats = Boolean.TRUE.equals(getParam(1));
		VirtualPrinter printer = (VirtualPrinter) getParam(2);
		Terminal terminal = (Terminal) getParam(3);
		User user = (User) getParam(4);
		Account target = (Account) getParam(5);
		Integer docketNumber = (Integer) getParam(6);
		List<SalesItemQuantity> quantities = (List<SalesItemQuantity>) getParam(8);

		if (Boolean.TRUE.equals(getParam(7))) {
			reprintLine();
		} else {
			reprintBanner();
		}
		line("account", "center", "big", account.getLabel());
		if (target != null) {
			line("transfer", "center", "tall", "Transferred to " + target.getLabel());
		}
		if (docketNumber != null) {
			line("docketNumber", "center", null, "Docket " + docketNumber);
		}
		columns("orderedBy", user == null ? "" : user.getLabel(), terminal == null ? "" : terminal.getLabel());
		line("time", shortDateTime(new Date()));
		rule();
		PrepDocketHelper helper = quantities == null ? PrepDocketHelper.create(account) : PrepDocketHelper.create(account, quantities);
		List<SalesItem> items = printer.getItemsPrintableThrough(terminal, helper.getAllItems(Boolean.FALSE, "ACTIVE"));
		ItemLines.write(this, items, seats);
		rule();
		cut();
	}
}
