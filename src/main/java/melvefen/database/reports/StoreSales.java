/*
 * Declares property handles for monthly store sales figures (month, year, cash sales, cash gross
 * profit percent, debtors and cash customer count) on top of the inherited persistent properties.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

public interface StoreSales
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property MONTH;
		public PropertiedObject.Property YEAR;
		public PropertiedObject.Property CASH_SALES;
		public PropertiedObject.Property CASH_GROSS_PROFIT_PERCENT;
		public PropertiedObject.Property DEBTORS;
		public PropertiedObject.Property CASH_CUSTOMERS_NUMBER;
	};
}
