/*
 * Printable summary of one debtor: account name, group, credit limit, last activity date and aged
 * amounts. DebtorsSummary.summarize runs once in the constructor, and the amount getters read from
 * that stored summary, so the figures are fixed when the object is built. The static factory
 * builds one object per debtor in list order.
 */
package melvefen.database.print;

import au.com.melvefen.reports.PrintData;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.DebtorsSummary;

public class DebtorSummaryPrintData implements PrintData
{
	private String accountName;
	private String group;
	private Price creditLimit;
	private Date lastActivity;
	private DebtorsSummary summary;
	
	public DebtorSummaryPrintData(final AbstractDebtor debtor) 
	{
        summary = DebtorsSummary.summarize(debtor);
        accountName = debtor.getLabel();
        // A debtor without a group prints as "No Group".
        group = debtor.getGroup() != null ? debtor.getGroup().getName() : "No Group";
        creditLimit = debtor.getCreditLimit();
        lastActivity = debtor.getLastActivityDate();
    }

    public static List getDebtorSummaryPrintData(final List debtors)
    {
        // Raw list sized to the input; every element of debtors must be an AbstractDebtor or the
        // cast fails.
        final ArrayList allPrintData = new ArrayList(debtors.size());
        for (Iterator it = debtors.iterator(); it.hasNext();) 
        {
            final AbstractDebtor debtor = (AbstractDebtor) it.next();
            final DebtorSummaryPrintData printData = new DebtorSummaryPrintData(debtor);
            allPrintData.add(printData);
        }
        return allPrintData;
    }

	public String getAccountName() 
	{
		return accountName;
	}

	public String getGroup() 
	{
		return group;
	}

	public Price getCreditLimit()
	{
		return creditLimit;
	}

	public Date getLastActivity() 
	{
		return lastActivity;
	}
	
	public Price getCurrent() 
	{
		return summary.getCurrent();
	}

	public Price getThirtyDays() 
	{
		return summary.getThirtyDays();
	}

	public Price getSixtyDays() 
	{
		return summary.getSixtyDays();
	}

	public Price getSixtyPlusDays() 
	{
		return summary.getSixtyPlusDays();
	}

	public Price getOutstanding() 
	{
		return summary.getOutstanding();
	}

}
