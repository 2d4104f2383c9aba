/*
 * Lists serial parity modes, each paired with a numeric code, and builds a name-to-constant map
 * once when the enum loads.
 */
package melvefen.database.hardware.physical;

import java.util.HashMap;
import java.util.Map;

/**
 * An enumeration of serial port parity settings mapped to their numeric values.
 */
public enum PortParity
{
	Odd(1),
	Mark(3),
	Even(2),
	Space(4),
	None(0);

	/**
	 * Keyed by the constant name, so "Even" maps to Even, whose getParity() is 2; lookups are
	 * case-sensitive.
	 */
	private static final Map<String, PortParity> register = new HashMap<String, PortParity>();

	private int parity;

	static
	{
		for (PortParity nextParity : PortParity.values())
		{
			register.put(nextParity.name(), nextParity);
		}
	}

	PortParity(int value)
	{
		this.parity = value;
	}

	public int getParity()
	{
		return this.parity;
	}

	public static final Map<String, PortParity> getRegister()
	{
		return register;
	}
}
