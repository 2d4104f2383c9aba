/*
 * Maps StockParLevel objects to stock_par_level, a named record with a system state and a default
 * flag. StockItemParLevelMap references it through its FK_stock_par_level column.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.stock.StockParLevel;

public class StockParLevelMap extends AbstractQueryableColumnClassMap
{
	public static final String TABLE_NAME = "stock_par_level";

	public StockParLevelMap()
	{
		super(TABLE_NAME, StockParLevel.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return columnPropertyMappings;
	}

	/**
	 * IS_DEFAULT is the only boolean column. The label is stored in a lower-case name column,
	 * while StockItemMap and StockSupplierMap use Name.
	 */
	private final ColumnPropertyMapping[] columnPropertyMappings = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new InstanceVarMapping(StockParLevel.Properties.SYSTEM_STATE, "system_state"),
		new InstanceVarMapping(StockParLevel.Properties.LABEL, "name"),
		new BooleanMapping(StockParLevel.Properties.IS_DEFAULT, "is_default"),
	};
}
