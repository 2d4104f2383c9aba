package melvefen.dockets.groovy;

import au.com.melvefen.util.Price;

import java.text.DateFormat;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorsSummary;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.print.DebtorStatementLinePrintData;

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
		columns("heading", "Date", "Invoice", "Amount", "Paid", "Balance");
		for (Object next : lines) {
			DebtorStatementLinePrintData data = (DebtorStatementLinePrintData) next;
			columns("statementLine", data.getSaleDate() == null ? "" : dateFormat.format(data.getSaleDate()),
					data.getInvoiceNumber(), new Price(data.getSaleAmount(), 0.01), new Price(data.getPaidAmount(), 0.01),
					new Price(data.getBalance(), 0.01));
		}
		rule();
		columns("current", "Current", summary.getCurrent());
		columns("thirtyDays", "30 days", summary.getThirtyDays());
		columns("sixtyDays", "60 days", summary.getSixtyDays());
		columns("sixtyPlusDays", "60+ days", summary.getSixtyPlusDays());
		columns("outstanding", "Outstanding", summary.getOutstanding());
		cut();
	}
}
