/*
 * An event context that also carries a free-text reason and usage for an account save. Both are
 * fixed at construction and are printed with the terminal and user.
 */
package melvefen.database.sales;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;

public class AccountSaveContext extends EventContext {

	public final String reason;
	public final String usage;

	public AccountSaveContext(String reasonParam, String usageParam, Terminal terminalParam, User user) {
		super(terminalParam, user);
		this.reason = reasonParam;
		this.usage = usageParam;
	}

	@Override
	public String toString() {
		return "AccountSaveContext [reason='" + reason + "' usage='" + usage + "' terminal='" + getTerminal() + "' user='" + getUser() + "']";
	}

}
