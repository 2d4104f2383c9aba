/*
 * Adds the earning kind to the loyalty point transaction hierarchy, registered on the super map
 * under the value "Earn" and mapping EarningLoyaltyPointTransaction. It adds one column of its own
 * on top of the shared ones.
 */
package melvefen.maps.sales.loyalty;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.loyalty.EarningLoyaltyPointTransaction;

public class EarningLoyaltyPointTransactionMap extends AbstractSubClassMap {

    /**
     * Only the sales component link is declared here; the id and the shared columns are listed in
     * LoyaltyPointTransactionMap.
     */
    private ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[]{
            new ReferenceMapping(EarningLoyaltyPointTransaction.Properties.SALES_COMPONENT, "FK_sales_component",
                                 new CachedFKReference<>(SalesComponent.class))
    };

    /**
     * Needs an already built LoyaltyPointTransactionMap; "Earn" is the value this subclass is
     * registered under with that super map.
     */
    public EarningLoyaltyPointTransactionMap(LoyaltyPointTransactionMap superMap) {
        super(superMap, "Earn", EarningLoyaltyPointTransaction.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return mappings;
    }
}
