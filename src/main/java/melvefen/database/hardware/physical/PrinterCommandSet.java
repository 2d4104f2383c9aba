package melvefen.database.hardware.physical;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * States the different valid character sets which can be used by our printer system.
 */
public enum PrinterCommandSet
{
	ESCPOS, CBM, Debug, Html;

	public static final Map<String, PrinterCommandSet> register = PersistentEnumeration.buildRegister(PrinterCommandSet.values());
}
