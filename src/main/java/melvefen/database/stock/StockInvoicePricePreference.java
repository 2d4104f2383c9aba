/*
 * Lists the invoice price preferences; their ordinals map to StockInvoiceEntry's save cost modes.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum StockInvoicePricePreference
{
	Average,
	New;
	
	public static final Map<String, StockInvoicePricePreference> register = PersistentEnumeration.buildRegister(StockInvoicePricePreference.values());
}
