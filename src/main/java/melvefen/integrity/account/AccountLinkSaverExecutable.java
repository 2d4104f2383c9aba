/*
 * Saves each given account, after first marking all of its items as wasted when the wastage flag
 * is set, and collects the saved accounts' IDs. Each save is prepared with a save context built
 * from the stock-usage reason, the stock usage and the event context's terminal. execute returns
 * the ID set, or the caught exception if any step fails.
 */
package melvefen.integrity.account;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.SaveContext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesLineItem;

public class AccountLinkSaverExecutable extends Executable
{
    private boolean wastage;

    private List accounts;

    private String stockUsageReason;

    private String stockUsage;

    private EventContext eContext;

    public AccountLinkSaverExecutable(boolean wastage, List accounts, String stockUsageReason, String stockUsage, EventContext eContext)
    {
        this.wastage = wastage;
        this.accounts = accounts;
        this.stockUsageReason = stockUsageReason;
        this.stockUsage = stockUsage;
        this.eContext = eContext;
    }

    public Object execute()
    {
        try
        {
            Set<Long> idSet = new HashSet<Long>();
            Iterator accs = accounts.iterator();
            while (accs.hasNext())
            {
                // The raw list is cast one element at a time. A non-Account element throws
                // ClassCastException, which execute returns.
                Account acc = (Account) accs.next();
                if (wastage)
                {
                    Iterator items = acc.getAllItems().iterator();
                    while (items.hasNext())
                    {
                        SalesLineItem item = (SalesLineItem) items.next();
                        item.markAsWasted();
                    }
                }
                SaveContext context = acc.createSaveContext(stockUsageReason, stockUsage, eContext
                        .getTerminal());
                acc.prepareForSave(context);
                acc.save();
                // The ID is read after save. The HashSet keeps one entry if the same account
                // appears twice.
                idSet.add(acc.getID());
            }
            return idSet;
        }
        catch (Exception e)
        {
            // On failure only the exception is returned, so the IDs of accounts already saved are
            // not reported.
            return e;
        }
    }

}
