/*
 * For each account ID, loads the account and removes all of its items under an event context for
 * the server terminal and the given user. It then saves the account and calls nukeAccount. Returns
 * null on success, or the first exception, which stops the loop.
 */
package melvefen.integrity.account;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Iterator;
import java.util.Set;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.users.User;

public class NukeAccountExecutable extends Executable
{
	private Set<Long> idSet;
	private User user;
	
	public NukeAccountExecutable(Set<Long> idSet, User user)
	{
		this.idSet = idSet;
		this.user = user;
	}

	public Object execute()
	{
		try
		{
			Iterator<Long> idIt = idSet.iterator();
			while (idIt.hasNext())
			{
				Long ID = idIt.next();
				Account acc = PersistenceManager.getByID(ID, Account.class);
				acc.removeAllItems(new EventContext(Terminal.getServerMateTerminal(), user));
				acc.save();
				acc.nukeAccount();
			}
			return null;
		}
		catch (Exception e)
		{
			return e;
		}
	}

}
