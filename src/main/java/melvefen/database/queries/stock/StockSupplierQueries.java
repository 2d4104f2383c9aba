/*
 * Builds, without running it, an ObjectQuery for StockSupplier rows whose update date is on or
 * after changedSince, compared as SQLDateType.DATE.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;

import java.util.Date;

import melvefen.database.stock.StockSupplier;

public class StockSupplierQueries
{
	public static ObjectQuery getChangedSuppliers(Date changedSince)
	{
		return Query.select(StockSupplier.class).greaterThanOrEqual(StockSupplier.Properties.UPDATE_DATE, changedSince, SQLDateType.DATE);
	}
}
