/*
 * Works out aged balances for one or more debtors (total outstanding, overdue, current, 30, 60 and
 * over-60 days) with a single SQL query. summarize stores the debtor list, whose IDs become the
 * query parameters. It then runs the query from getSummaryQuery, which is a union of two parts:
 * unpaid, unexported sales split by due date, and one row of payments not allocated to a sale that
 * fills only the outstanding column. With two rows, the payment row is subtracted from the sales
 * row. With one row, that row is returned unchanged, and with no rows the result is an all-zero
 * summary.
 */
package melvefen.database.finance.debtors;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;

public class DebtorsSummary extends PersistentSummaryObject
{
    public static class Props extends PersistentSummaryObject.Props
    {

        public PropertiedObject.Property OUTSTANDING;
        public PropertiedObject.Property OVERDUE;
        public PropertiedObject.Property CURRENT;
        public PropertiedObject.Property THIRTY_DAYS;
        public PropertiedObject.Property SIXTY_DAYS;
        public PropertiedObject.Property SIXTY_PLUS_DAYS;
    }

	public static final Props Properties = new Props();

	/**
	 * Fields start at zero, so a summary that no query row fills still reports zeros. The column
	 * aliases in getSummaryQuery match these field names.
	 */
	private Price outstanding = new Price(0.0, 0.0);
	private Price overdue = new Price(0.0, 0.0);
	private Price current = new Price(0.0, 0.0);
	private Price thirtyDays = new Price(0.0, 0.0);
	private Price sixtyDays = new Price(0.0, 0.0);
	private Price sixtyPlusDays = new Price(0.0, 0.0);

	/**
	 * Holds the list given to setDebtors; getSummaryQuery uses it to limit both halves of the
	 * union to these debtors.
	 */
	List<AbstractDebtor> debtors;

	/**
	 * Wraps the single debtor in a one-element list, so it goes through exactly the same query
	 * path.
	 */
	public static DebtorsSummary summarize(AbstractDebtor debtor)
	{
		List<AbstractDebtor> list = new ArrayList<AbstractDebtor>();
		list.add(debtor);
		return summarize(list);
	}

	public static DebtorsSummary summarize(List<AbstractDebtor> debtors)
	{

		DebtorsSummary summarizer = new DebtorsSummary();
		summarizer.setDebtors(debtors);
		List<DebtorsSummary> list = PersistenceManager.getObjectList(DebtorsSummary.class, summarizer.getQuery());
		if (list != null && list.size() >= 1)
		{
			if (list.size() > 1)
			{
				// first row holds the unpaid sales, second the payments not allocated to a sale
				return subtract(list.get(0), list.get(1));
			}
			else
			{
				return list.get(0);
			}
		}
		// Reached when the query returns null or no rows; callers always get a summary object,
		// never null.
		return new DebtorsSummary();
	}
	

	/**
	 * Subtracts s2 from s1 field by field. A null s2 returns s1 itself, and a null s1 counts as
	 * all zeros. Because the payment row carries zeros in the ageing columns, only outstanding
	 * changes. For example, sales outstanding 500 and unallocated payments 120 give 380, while
	 * overdue 300 stays 300.
	 */
	private static DebtorsSummary subtract(DebtorsSummary s1, DebtorsSummary s2)
	{
		DebtorsSummary subtract1 = s1;
		if (s2 == null)
		{
			return s1;
		}
		if (s1 == null)
		{
			subtract1 = new DebtorsSummary();
		}
		DebtorsSummary sum = new DebtorsSummary();
		sum.outstanding = subtract1.getOutstanding().subtract(s2.getOutstanding());
		sum.overdue = subtract1.getOverdue().subtract(s2.getOverdue());
		sum.current = subtract1.getCurrent().subtract(s2.getCurrent());
		sum.thirtyDays = subtract1.getThirtyDays().subtract(s2.getThirtyDays());
		sum.sixtyDays = subtract1.getSixtyDays().subtract(s2.getSixtyDays());
		sum.sixtyPlusDays = subtract1.getSixtyPlusDays().subtract(s2.getSixtyPlusDays());
		return sum;
	}

	/**
	 * Only outstanding is wrapped in IFNULL in the query. The bucket sums can come back NULL when
	 * no sale matches, so each getter maps null to zero dollars, and subtract relies on this.
	 */
	public Price getOutstanding()
	{
		if (outstanding == null)
			return Price.ZERO_DOLLAR;
		return outstanding;
	}

	public Price getOverdue()
	{
		if (overdue == null)
			return Price.ZERO_DOLLAR;
		return overdue;
	}

	public Price getCurrent()
	{
		if (current == null)
			return Price.ZERO_DOLLAR;
		return current;
	}

	public Price getThirtyDays()
	{
		if (thirtyDays == null)
			return Price.ZERO_DOLLAR;
		return thirtyDays;
	}

	public Price getSixtyDays()
	{
		if (sixtyDays == null)
			return Price.ZERO_DOLLAR;
		return sixtyDays;
	}

	public Price getSixtyPlusDays()
	{
		if (sixtyPlusDays == null)
			return Price.ZERO_DOLLAR;
		return sixtyPlusDays;
	}

	public String toString()
	{
		return "Outstanding: " + outstanding + "   Overdue:" + overdue + "   Current:" + current + "   30days " + thirtyDays + "   60Days" + sixtyDays + "   60+Days"
				+ sixtyPlusDays;
	}

	/**
	 * Each debtor's ID becomes one query parameter, so every element must implement
	 * PersistentObjectI. An empty list gives zero parameters, and the query is then not filtered
	 * by debtor at all.
	 */
	public void setDebtors(List<AbstractDebtor> newDebtors)
	{
		debtors = newDebtors;
		Object[] paramsToSet = new Object[newDebtors.size()];
		for (int i = 0; i < paramsToSet.length; i++)
		{
			paramsToSet[i] = ((PersistentObjectI) debtors.get(i)).getID();
		}
		setParameters(paramsToSet);
	}

	protected ObjectQuery getSummaryQuery()
	{
		// The buckets use MySQL date functions relative to today. Overdue means the due date is
		// before today, and current means today or later. The thirtyDays, sixtyDays and
		// sixtyPlusDays buckets split overdue by age, so they add up to it. For example, a sale
		// due 45 days ago counts in overdue and in sixtyDays.
		ObjectQuery query = Query.selectFunc("IFNULL( SUM( " + DebtorSale.Properties.AMOUNT_OUTSTANDING+"),0) AS outstanding")
		.selectFunc("SUM(IF(" + DebtorSale.Properties.DUE_DATE + "<  CURDATE(), " + DebtorSale.Properties.AMOUNT_OUTSTANDING + ", 0)) AS overdue")
		.selectFunc("SUM(IF(" + DebtorSale.Properties.DUE_DATE + " >=  CURDATE(), " + DebtorSale.Properties.AMOUNT_OUTSTANDING + ", 0)) AS current")
		.selectFunc("SUM(IF(" + DebtorSale.Properties.DUE_DATE + ">= DATE_SUB(CURDATE(), INTERVAL 30 Day) AND " + DebtorSale.Properties.DUE_DATE + " <  CURDATE(), "
						+ DebtorSale.Properties.AMOUNT_OUTSTANDING + ", 0)) AS thirtyDays")
		.selectFunc("SUM(IF(" + DebtorSale.Properties.DUE_DATE + ">= DATE_SUB(CURDATE(), INTERVAL 60 Day) AND " + DebtorSale.Properties.DUE_DATE + " <  DATE_SUB(CURDATE(), INTERVAL 30 DAY), "
						+ DebtorSale.Properties.AMOUNT_OUTSTANDING + ", 0)) AS sixtyDays")
		.selectFunc("SUM(IF(" + DebtorSale.Properties.DUE_DATE + " < DATE_SUB(CURDATE(), INTERVAL 60 DAY), "
						+ DebtorSale.Properties.AMOUNT_OUTSTANDING + ", 0)) AS sixtyPlusDays")
		.equals(DebtorSale.Properties.PAID, false)
		.equals(DebtorSale.Properties.EXPORTED, false);
		// The debtor filter is applied only when setDebtors supplied at least one ID.
		if (getParamCount() > 0)
		{
			query = query.wherePropertyIn(DebtorSale.Properties.DEBTOR, debtors);
		}

		// Constant zeros fill the ageing columns, so this select has the same column count and
		// order as the sales select it is unioned with.
		ObjectQuery paymentQuery = Query
		.selectFunc("IFNULL( SUM( " + DebtorPayment.Properties.AMOUNT+"),0)"+" As outstanding")
		.select("0", "overdue")
		.select("0","current")
		.select("0", "thirtyDays")
		.select("0", "sixtyDays")
		.select("0", "sixtyPlusDays")
		.isNull(DebtorPayment.Properties.SALE)
		.linkUsing(DebtorPayment.Properties.DEBTOR);
		if (getParamCount() > 0)
		{
			paymentQuery = paymentQuery.wherePropertyIn(DebtorPayment.Properties.DEBTOR, debtors);
		}
		query = query.union(paymentQuery);

		return query;
	}

	protected String getQuery()
	{
		return getSummaryQuery().toString();
	}
}
