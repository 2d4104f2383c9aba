/*
 * Two strategies for a buy-X-get-Y-free combo, each with a label for display and a shared
 * name-to-constant register built once by PersistentEnumeration from all constants.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ComboStrategy
{
	cheapestFree,
	cheapestGroupedByPrice,
	;
	
	public String getDisplayableString()
	{
		switch(this)
		{
		// The string constants are compile-time constants, so returning them here works even
		// though they are declared below.
		case cheapestFree:					return CHEAPEST_FREE_STRING;
		case cheapestGroupedByPrice:		return CHEAPEST_GROUP_STRING;
		}
		return super.toString();
	}

	/**
	 * Built at class initialisation, after every constant exists, so the register covers both
	 * strategies.
	 */
	private static final Map<String, ComboStrategy> register = PersistentEnumeration.buildRegister(ComboStrategy.values());
	private static final String CHEAPEST_GROUP_STRING = "Cheapest Grouped By Price";
	private static final String CHEAPEST_FREE_STRING = "Cheapest Free";
	public static Map<String, ComboStrategy> getRegister()	{return register;}

}
