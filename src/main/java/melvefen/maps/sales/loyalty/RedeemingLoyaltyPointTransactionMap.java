/*
 * Adds the redeeming kind of loyalty point transaction, registered on the super map under "Redeem"
 * and mapping RedeemingLoyaltyPointTransaction. Its one extra column links the transaction to a
 * SalesPriceAdjustmentUsage.
 */
package melvefen.maps.sales.loyalty;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.sales.loyalty.RedeemingLoyaltyPointTransaction;

public class RedeemingLoyaltyPointTransactionMap extends AbstractSubClassMap {

    /**
     * Uses a plain FKReference, while every other reference in these maps uses a
     * CachedFKReference.
     */
    private ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[]{
            new ReferenceMapping(RedeemingLoyaltyPointTransaction.Properties.SALES_PRICE_ADJUSTMENT_USAGE, "FK_sales_price_adjustment_usage",
                                 new FKReference<>(SalesPriceAdjustmentUsage.class))
    };

    public RedeemingLoyaltyPointTransactionMap(LoyaltyPointTransactionMap superMap) {
        super(superMap, "Redeem", RedeemingLoyaltyPointTransaction.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return mappings;
    }
}
