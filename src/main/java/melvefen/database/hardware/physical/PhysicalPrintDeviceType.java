/*
 * Fixed enumeration of the two printer kinds, each given a code and a display label and gathered
 * into a shared register map. The private constructor makes these two static instances the only
 * ones.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public class PhysicalPrintDeviceType extends PersistentEnumeration
{
	public static final PhysicalPrintDeviceType physicalPrinter;
	public static final PhysicalPrintDeviceType ktsPrinter;
	
	public static final Map<String, PhysicalPrintDeviceType> register;
	
	static
	{
		physicalPrinter = new PhysicalPrintDeviceType("PHYSICAL_PRINTER", "Physical Printer");
		ktsPrinter = new PhysicalPrintDeviceType("KTS_PRINTER", "KTS");
		register = buildRegister(new PhysicalPrintDeviceType[]{physicalPrinter, ktsPrinter});
	}

	public static Map<String, PhysicalPrintDeviceType> getRegister()
	{
		return register;
	}
	
	private PhysicalPrintDeviceType(String desc, String label)
	{
		super(desc, label);
	}
}
