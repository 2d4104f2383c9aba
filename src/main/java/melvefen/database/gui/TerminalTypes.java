/*
 * Lists the terminal kinds a GuiConfigSet can target. The register is built once from every value
 * using PersistentEnumeration.
 */
package melvefen.database.gui;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum TerminalTypes
{
	WaiterMate, @Deprecated
	PocketMate;

	private static final Map<String, TerminalTypes> register = PersistentEnumeration.buildRegister(TerminalTypes.values());

	public static final Map<String, TerminalTypes> getRegister()
	{
		return register;
	}
}
