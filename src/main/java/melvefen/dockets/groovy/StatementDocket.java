package melvefen.dockets.groovy;

import java.text.DateFormat;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorsSummary;
import melvefen.database.misc.BusinessInfo;

/**
 * A debtor's statement: each sale with its amount, payment and running balance, then the aged
 * amounts owing. Params, in order: the debtor, the statement lines and the debtor's summary.
 */
public class StatementDocket extends AbstractXmlDocket {

	@Override
	protected void build() {
		AbstractDebtor debtor = (AbstractDebtor) getParam(0);
		List lines = (List) getParam(1);
		DebtorsSummary summary = (DebtorsSummary) getParam(2);
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

		line("businessName", "center", "big", BusinessInfo.getInstance().getName());
		line("title", "center", "tall", "Statement");
		line("debtor", "center", null, debtor.getLabel());
		rule();
		statementLines(lines, dateFormat);
		rule();
		columns("current", "Current", summary.getCurrent());
		columns("thirtyDays", "30 days", summary.getThirtyDays());
		columns("sixtyDays", "60 days", summary.getSixtyDays());
		columns("sixtyPlusDays", "60+ days", summary.getSixtyPlusDays());
		columns("outstanding", "Outstanding", summary.getOutstanding());
		cut();
	}
}
