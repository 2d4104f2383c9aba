package melvefen.dockets.groovy;

import java.util.Date;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.sales.ItemGroup;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

/**
 * The customer's receipt: the business and its number, the account, each item with its price, the
 * total and tax, the payments and what is still due. Params, in order: the item group, whether
 * seats are used, the user, the printer and the terminal.
 */
public class ReceiptDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		ItemGroup group = (ItemGroup) getParam(0);
		boolean seats = Boolean.TRUE.equals(getParam(1));
		User user = (User) getParam(2);
		BusinessInfo info = BusinessInfo.getInstance();

		reprintBanner();
		businessHeader(info);
		line("businessNumber", "center", null, info.getBusinessNumberType() + " " + info.getAbn());
		line("title", "center", "tall", "Tax Invoice");
		rule();
		line("account", null, "tall", group.getLabel());
		columns("servedBy", user == null ? "" : user.getLabel(), shortDateTime(new Date()));
		rule();
		for (SalesLineItem item : group.getItems()) {
			String seat = seats ? item.getSeatName() + " " : "";
			columns("item", seat + item.getQuantity() + " " + item.getLabel(), item.getPrice());
		}
		rule();
		totalLine(group.getTotal());
		columns("tax", "Includes tax", group.getTax());
		for (Object next : group.getFinanceTransactions()) {
			FinanceTransaction payment = (FinanceTransaction) next;
			if ("ACTIVE".equals(payment.getSystemState())) {
				columns("payment", payment.getLabel(), payment.getPaidTotal());
				if (!payment.getChange().isZero()) {
					columns("change", "Change", payment.getChange());
				}
			}
		}
		columns("due", "Due", group.getDue());
		cut();
	}
}
