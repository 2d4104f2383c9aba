/*
 * Builds an activity statement for one debtor over a date range, with the range widened to whole
 * days. The debtor agent is rolled back for the period, and its outstanding amount becomes the
 * starting figure. Sales and transactions dated from the start of the range then become print
 * rows. Each one is backed out of that figure to give the opening balance. Finally the rows are
 * sorted by time and given running balances. The ageing getters read directly from the rolled-back
 * agent.
 */
package melvefen.database.finance.debtors.activitystatement;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorActivityAgent;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.print.ActivityStatementData;

public class ActivityStatement
{
	private final List<ActivityStatementData> printData = new ArrayList<ActivityStatementData>();

	private final AbstractDebtor debtor;

	private final Date from;

	private final Date to;

	private final DebtorActivityAgent agent;

	private Price openingBalance;

	public ActivityStatement(AbstractDebtor newDebtor, Date newFrom, Date newTo)
	{
		debtor = newDebtor;
		// The dates are copied on the way in, and the getters return copies, so callers cannot
		// change the range of a built statement.
		from = new Date(DateTimeUtils.getStartOfDay(newFrom).getTime());
		to = new Date(DateTimeUtils.getEndOfDay(newTo).getTime());
		agent = new DebtorActivityAgent(newDebtor);
		agent.rollBack(to, from);
		// This order matters: openingBalance starts as the rolled-back outstanding amount, and the
		// two process methods then adjust it. For example, 300 outstanding, 200 of sales in the
		// period and 50 paid gives an opening balance of 150. setBalance must run last because it
		// needs the final opening figure.
		openingBalance = agent.getOutstanding();
		processSales();
		processPayments();
		setBalance();
	}

	public Date getFrom()
	{
		return new Date(from.getTime());
	}

	public Date getTo()
	{
		return new Date(to.getTime());
	}

	public AbstractDebtor getDebtor()
	{
		return debtor;
	}

	public Price getOpeningBalance()
	{
		return openingBalance;
	}

	public Price getAmountAt30()
	{
		return agent.getDue30Days();
	}

	public Price getAmountAt60()
	{
		return agent.getDue60Days();
	}

	public Price getAmountAt60Plus()
	{
		return agent.getDueOver60Days();
	}

	public Price getAmountCurrent()
	{
		return agent.getCurrent();
	}

	public Price getAmountDue()
	{
		return agent.getOutstanding();
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public Collection getPrintData()
	{
		return printData;
	}

	private void setBalance()
	{
		Collections.sort(printData, new ActivityStatementData.TimeOrderComparator());
		// The running balance adds each row's sale amount and subtracts its paid amount, in double
		// arithmetic, starting from the opening balance.
		double balance = openingBalance.doubleValue();
		for (Iterator it = getPrintData().iterator(); it.hasNext();)
		{
			ActivityStatementData data = (ActivityStatementData) it.next();
			balance += data.getSaleAmount() - data.getPaidAmount();
			data.setBalance(balance);
		}
	}

	private void processSales()
	{
		for (Iterator it = agent.getDebtorSales().iterator(); it.hasNext();)
		{
			DebtorSale sale = (DebtorSale) it.next();
			// Only the start of the range is checked here. Sales dated at or after the start of
			// that day are listed and taken out of the opening balance.
			if (sale.getSaleDate().compareTo(from) >= 0)
			{
				openingBalance = openingBalance.subtract(sale.getAmount());
				ActivityStatementData data = new ActivityStatementData(sale);
				printData.add(data);
			}
		}
	}

	private void processPayments()
	{
		for (Iterator it = agent.getFinanceTransactions().iterator(); it.hasNext();)
		{
			FinanceTransaction transaction = (FinanceTransaction) it.next();
			// Transactions are selected by creation time, and each paid amount is added back to
			// the opening balance.
			if (transaction.getCreationTime().compareTo(from) >= 0)
			{
				ActivityStatementData data = new ActivityStatementData(transaction);
				printData.add(data);
				openingBalance = openingBalance.add(transaction.getPaid());
			}
		}
	}
}
