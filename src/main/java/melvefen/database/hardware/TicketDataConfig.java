/*
 * Lists the ways of prompting for ticket data, each with a display label; register builds a lookup
 * map from all values through PersistentEnumeration on its first call and returns that map
 * afterwards.
 */
package melvefen.database.hardware;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum TicketDataConfig
{
	AccountTypeFirst("Account Type, then Name/Number"),
	TicketDataFirst("Name/Number, then Account Type"),
	NoAccountTypePrompt("Name and Number Only");

	private String label;


	TicketDataConfig(String theLabel)
	{
		label = theLabel;
	}

	public String getLabel()
	{
		return label;
	}

	private static Map<String, TicketDataConfig> register;

	public static final Map<String, TicketDataConfig> register()
	{
		if (register == null)
		{
			register = PersistentEnumeration.buildRegister(TicketDataConfig.values());
		}
		return register;
	}
}
