/*
 * Chooses the property that stock take entries are grouped by; None leaves them ungrouped.
 */
package melvefen.database.searchers.stock.stocktake;

public enum StockTakeAggregateType 
{
	None,
	Item,
	Area,
	Group,
	GroupAndArea
	;
	
}
