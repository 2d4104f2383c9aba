/*
 * Defines the stock_usage table as a superclass map whose rows are told apart by the class_type
 * column. Its column mappings are not declared here. They are copied at construction from a fresh
 * StockUsageMap, so subclass maps built on this one get exactly the columns that StockUsageMap
 * declares.
 */
package melvefen.maps.stock.usage;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvefen.database.stock.usage.AbstractWriteableStockUsage;
import melvefen.maps.stock.StockUsageMap;

public class AbstractWriteableStockUsageMap extends AbstractSuperClassMap
{
	private static final String TABLE_NAME = "stock_usage";

	public AbstractWriteableStockUsageMap()
	{
		super(AbstractWriteableStockUsageMap.TABLE_NAME, AbstractWriteableStockUsage.class);

		List<ColumnPropertyMapping> mapList = new ArrayList<>();

		StockUsageMap superMap = new StockUsageMap();
		mapList.addAll(Arrays.asList(superMap.getRawMappings()));

	    // The array is new, but it holds the same mapping objects as StockUsageMap's, in the same
	    // order.
	    this.maps = mapList.toArray(new ColumnPropertyMapping[mapList.size()]);
	}

	@Override
	public String getDiscriminatorColumn()
	{
		return "class_type";
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings()
	{
	    return this.maps;
	}

	private final ColumnPropertyMapping[] maps;
}
