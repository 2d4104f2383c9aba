/*
 * Carries the old and new stock area IDs for the next entry save.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.SaveContext;

class StockInvoiceEntrySaveContext implements SaveContext
{
	long oldStockAreaID = -1;
	long newStockAreaID = -1;
	
}
