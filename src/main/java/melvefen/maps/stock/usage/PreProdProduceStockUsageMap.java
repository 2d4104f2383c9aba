/*
 * Registers PreProdProduceUsage as a subclass within a superclass map supplied by the caller,
 * using PreProdProduceUsage.type as its discriminator value. It adds no columns of its own, so
 * every stored field comes from the superclass mappings. It contributes one list: the consumed
 * usages whose PRODUCED_USAGE reference points at this produce usage.
 */
package melvefen.maps.stock.usage;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.stock.usage.PreProdConsumeUsage;
import melvefen.database.stock.usage.PreProdProduceUsage;

public class PreProdProduceStockUsageMap extends AbstractSubClassMap
{
	public PreProdProduceStockUsageMap(AbstractSuperClassMap superClassMap)
	{
		super(superClassMap, PreProdProduceUsage.type, PreProdProduceUsage.class);
	}

	@Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
		return this.maps;
    }

	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[ ]
	{
	};

	@Override
	protected ListMapping[] getSubClassListMappings()
	{
		return this.listMappings;
	}

	/**
	 * deleteOnRemove(true) is set on the consumed usages list, unlike the two lists in
	 * StockRequisitionOrderMap.
	 */
	private final ListMapping[] listMappings =
		(ListMapping[])new ListMapping[]
				{
			new ListMapping<PreProdConsumeUsage>(PreProdProduceUsage.Properties.CONSUMED_USAGES,
				new FKList<PreProdConsumeUsage>(PreProdConsumeUsage.class,
					PreProdConsumeUsage.Properties.PRODUCED_USAGE)
				.deleteOnRemove(true)),
		};
}
