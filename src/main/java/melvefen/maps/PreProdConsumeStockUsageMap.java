/*
 * Maps PreProdConsumeUsage as a subclass of the stock usage class map, under the PRE_PROD_CONSUME
 * usage type. It adds one column, fk_stock_usage, which holds a reference to the
 * PreProdProduceUsage that this usage belongs to.
 */
package melvefen.maps;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.stock.usage.PreProdConsumeUsage;
import melvefen.database.stock.usage.PreProdProduceUsage;
import melvefen.database.stock.usage.StockUsageType;

public class PreProdConsumeStockUsageMap extends AbstractSubClassMap {

    public PreProdConsumeStockUsageMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, StockUsageType.PRE_PROD_CONSUME, PreProdConsumeUsage.class);
    }
    /**
     * These are only the columns this subclass adds to those of the superclass map.
     */
    private final ColumnPropertyMapping[] maps = {
                    new ReferenceMapping(PreProdConsumeUsage.Properties.PRODUCED_USAGE, "fk_stock_usage", new CachedFKReference(PreProdProduceUsage.class)),
                 };

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
