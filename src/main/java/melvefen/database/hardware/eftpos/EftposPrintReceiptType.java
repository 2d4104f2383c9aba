/*
 * Persistent enumeration of the three eftpos receipt-printing choices: never, always, or ask
 * first. Each constant pairs a stored value with a display label.
 */
package melvefen.database.hardware.eftpos;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public class EftposPrintReceiptType extends PersistentEnumeration
{
	public static final EftposPrintReceiptType NEVER_PRINT = new EftposPrintReceiptType(
			"NEVER_PRINT", "Never Print Receipts");
	public static final EftposPrintReceiptType ALWAYS_PRINT = new EftposPrintReceiptType(
			"ALWAYS_PRINT", "Always Print Receipts");
	/**
	 * The stored value is ASK_BEFORE_PRINT, not the constant's name.
	 */
	public static final EftposPrintReceiptType ASK_BEFORE_PRINTING = new EftposPrintReceiptType(
			"ASK_BEFORE_PRINT", "Ask before Printing Receipts");
	
	public EftposPrintReceiptType(String enumValue, String label)
	{
		super(enumValue, label);
	}
	
	/**
	 * Declared after the constants, so they are already built when the register is filled.
	 */
	public static final Map<String, EftposPrintReceiptType> register = buildRegister(
			NEVER_PRINT, 
			ALWAYS_PRINT,
			ASK_BEFORE_PRINTING);

	public static Map<String, EftposPrintReceiptType> getRegister()
	{
		return register;
	}

	
	
}
