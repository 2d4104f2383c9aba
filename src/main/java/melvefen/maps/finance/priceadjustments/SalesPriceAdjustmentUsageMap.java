/*
 * Describes how rows of the sales_price_adjustment_usage table map onto SalesPriceAdjustmentUsage
 * objects. It has no discriminator, and hands its arrays to the AbstractQueryableColumnClassMap
 * base through the public getRawMappings and getListMappings overrides. Its SALES_PRICE_ADJUSTMENT
 * reference is the back-link used by the usages list in SalesPriceAdjustmentMap. In turn, the
 * loyalty list here is keyed by RedeemingLoyaltyPointTransaction's SALES_PRICE_ADJUSTMENT_USAGE
 * property.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.sales.loyalty.RedeemingLoyaltyPointTransaction;
import melvefen.database.users.User;

public class SalesPriceAdjustmentUsageMap extends AbstractQueryableColumnClassMap {
    public SalesPriceAdjustmentUsageMap() {
        super("sales_price_adjustment_usage", SalesPriceAdjustmentUsage.class);
    }
    /**
     * The two price columns get different third arguments, 1e-05 for the unit value and 0.0001 for
     * the saved total, so changing one leaves the other unaffected. The component and adjustment
     * references use a plain FKReference, while user and terminal use CachedFKReference. Only
     * terminal sets collapseOnSerialize.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new PriceMapping(SalesPriceAdjustmentUsage.Properties.UNIT_VALUE, "unit_value", 1e-05),
            new PriceMapping(SalesPriceAdjustmentUsage.Properties.SAVED_TOTAL_VALUE, "saved_total_value", 0.0001),
            new InstanceVarMapping(SalesPriceAdjustmentUsage.Properties.CREATION_TIME, "creation_time"),
            new ReferenceMapping(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT, "FK_sales_component", new FKReference<>(SalesComponent.class)),
            new ReferenceMapping(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT, "FK_sales_price_adjustment", new FKReference<>(SalesPriceAdjustment.class)),
            new ReferenceMapping(SalesPriceAdjustmentUsage.Properties.USER, "FK_config_user", new CachedFKReference<>(User.class)),
            new ReferenceMapping(SalesPriceAdjustmentUsage.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference<>(Terminal.class).collapseOnSerialize(true))
    };
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * A single list, with neither deleteOnRemove nor tearDownLinkBack set.
     */
    private ListMapping[] listMappings = {
            new ListMapping(SalesPriceAdjustmentUsage.Properties.LOYALTY_POINT_TRANSACTIONS, new FKList<>(RedeemingLoyaltyPointTransaction.class, RedeemingLoyaltyPointTransaction.Properties.SALES_PRICE_ADJUSTMENT_USAGE))
    };
    @Override
    public ListMapping[] getListMappings() {
        return listMappings;
    }
}
