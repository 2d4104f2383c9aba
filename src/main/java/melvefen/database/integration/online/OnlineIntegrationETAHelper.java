/*
 * Sets an account's ETA to the later of its due date-time and now plus the config's current
 * minutes, using the computed time when either due field is missing.
 */
package melvefen.database.integration.online;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.database.sales.Account;

public class OnlineIntegrationETAHelper
{

	public static void setEtaForAccount(Account account, OnlineIntegrationETA eta)
	{
		Date currentEta = eta.calculateETA(null);
		if(account.getDateDue() == null && account.getTimeDue() == null)
		{
			account.setEta(currentEta);
		}
		else if(account.getDateDue() != null && account.getTimeDue() != null)
		{
			Date timestamp = DateTimeUtils.mergeDateAndTime(account.getDateDue(), account.getTimeDue());
			// Example: with now plus 30 minutes at 12:30, a due time of 12:10 gives 12:30, and a
			// due time of 13:00 keeps 13:00.
			if (timestamp.after(currentEta))
				account.setEta(timestamp);
			else
				account.setEta(currentEta);
		}
		else
		{
			account.setEta(currentEta);
		}
	}

}
