/*
 * Registers StockTransfer as a subclass under a superclass map supplied by the caller, with the
 * label TRANSFER. Its getSubClassMappings returns null, not an array of column mappings.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.stock.usage.StockTransfer;

public class StockTransferMap extends AbstractSubClassMap
{
	public StockTransferMap(AbstractSuperClassMap superClassMap)
	{
		super(superClassMap, "TRANSFER", StockTransfer.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		return null;
	}
}
