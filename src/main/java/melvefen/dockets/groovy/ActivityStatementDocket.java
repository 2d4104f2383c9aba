package melvefen.dockets.groovy;

import java.text.DateFormat;

import melvefen.database.finance.debtors.activitystatement.ActivityStatement;
import melvefen.database.misc.BusinessInfo;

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
		statementLines(statement.getPrintData(), dateFormat);
		rule();
		columns("current", "Current", statement.getAmountCurrent());
		columns("thirtyDays", "30 days", statement.getAmountAt30());
		columns("sixtyDays", "60 days", statement.getAmountAt60());
		columns("sixtyPlusDays", "60+ days", statement.getAmountAt60Plus());
		columns("amountDue", "Amount due", statement.getAmountDue());
		cut();
	}
}
