/*
 * Enumerates printer character encodings, each pairing a charset name with a display label and a
 * flag, and exposes a lookup register built by the persistence layer's enumeration helper from all
 * the values.
 */
package melvefen.database.hardware.physical;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum PrinterEncoding {
	/**
	 * Standard carries no charset name, so getEncodingValue and toString both return null for it.
	 */
	Standard(null, "Standard", false),
	ChineseSimple("GB18030", "Chinese Simple", true),
	ChineseTraditional("Big5", "Chinese Traditional", true),
	Thai("TIS620", "Thai", false),
	Arabic("ISO-8859-6", "Arabic", true),
	ArabicWindows("Windows-1256", "Arabic - 1256", true),
	ArabicOM("Arabic-MelveFen", "Arabic - MelveFen", false),
	FarsiOM("ISO-8859-1", "Farsi - MelveFen", false);

	public static final Map<String, PrinterEncoding> register = PersistentEnumeration.buildRegister(PrinterEncoding.values());

	private final String label;
	private final String encodingValue;
	private final boolean isEncoded;

	private PrinterEncoding(String encoding, String label, boolean isEncoded) {
		this.label = label;
		encodingValue = encoding;
		this.isEncoded = isEncoded;
	}

	public String getLabel() {
		return label;
	}

	public String getEncodingValue() {
		return encodingValue;
	}

	@Override
	public String toString() {
		// Returns the charset name, not the label or the constant name.
		return encodingValue;
	}

	public boolean isEncoded() {
		return isEncoded;
	}
}
