/*
 * Applications a permission belongs to, stored by constant name in Permission's application
 * column.
 */
package melvefen.database.users;

public enum OMApplication {
	
	OfficeMate,
	WaiterMate,
	StockControl;
	
}
