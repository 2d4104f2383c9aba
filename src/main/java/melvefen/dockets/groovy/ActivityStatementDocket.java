package melvefen.dockets.groovy;

import au.com.melvefen.util.Price;

import java.text.DateFormat;

import melvefen.database.finance.debtors.activitystatement.ActivityStatement;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.print.ActivityStatementData;

/**
 * A debtor's activity over a period: the opening balance, each sale and payment with the running
 * balance, then the aged amounts due. The only param is the activity statement.
 */
public class ActivityStatementDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		ActivityStatement statement = (ActivityStatement) getParam(0);
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

		line("businessName", "center", "big", BusinessInfo.getInstance().getName());
		line("title", "center", "tall", "Activity Statement");
		line("debtor", "center", null, statement.getDebtor().getLabel());
		line("period", "center", null, dateFormat.format(statement.getFrom()) + " - " + dateFormat.format(statement.getTo()));
		rule();
		columns("openingBalance", "Opening balance", statement.getOpeningBalance());
		columns("heading", "Date", "Invoice", "Amount", "Paid", "Balance");
		for (Object next : statement.getPrintData()) {
			ActivityStatementData data = (ActivityStatementData) next;
			columns("statementLine", data.getSaleDate() == null ? "" : dateFormat.format(data.getSaleDate()),
					data.getInvoiceNumber(), new Price(data.getSaleAmount(), 0.01), new Price(data.getPaidAmount(), 0.01),
					new Price(data.getBalance(), 0.01));
		}
		rule();
		columns("current", "Current", statement.getAmountCurrent());
		columns("thirtyDays", "30 days", statement.getAmountAt30());
		columns("sixtyDays", "60 days", statement.getAmountAt60());
		columns("sixtyPlusDays", "60+ days", statement.getAmountAt60Plus());
		columns("amountDue", "Amount due", statement.getAmountDue());
		cut();
	}
}
