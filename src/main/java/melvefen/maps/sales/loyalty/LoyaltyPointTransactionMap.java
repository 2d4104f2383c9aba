/*
 * Describes the table sales_loyalty_point_transaction, shared by every kind of loyalty point
 * transaction. Its column list holds the fields common to all kinds, and the direction column
 * named by getDiscriminatorColumn tells the kinds apart. EarningLoyaltyPointTransactionMap and
 * RedeemingLoyaltyPointTransactionMap each take this map in their constructors, register under
 * "Earn" and "Redeem", and add their own columns. This map must therefore be built before either
 * of them.
 */
package melvefen.maps.sales.loyalty;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;
import au.com.melvefen.util.Price;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Customer;
import melvefen.database.sales.loyalty.LoyaltyPointTransaction;
import melvefen.database.users.User;

public class LoyaltyPointTransactionMap extends AbstractSuperClassMap {

    /**
     * Held in a static field, so one array is shared by every instance of this map rather than
     * built per instance as in the other maps.
     */
    private static ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[]{
            new IDMapping(),
            new EnumMapping<SystemState>(LoyaltyPointTransaction.Properties.SYSTEM_STATE, "system_state", false,
                                         SystemState.defaultRegister),
            new IntegerMapping(LoyaltyPointTransaction.Properties.AMOUNT),
            new PriceMapping(LoyaltyPointTransaction.Properties.DOLLAR_VALUE,
                             "dollar_value", Price.DEFAULT_ROUND_AMOUNT),
            new TimestampMapping(LoyaltyPointTransaction.Properties.DATETIME, "datetime"),
            new LongMapping(LoyaltyPointTransaction.Properties.PERMIT_NUMBER, "permit_number"),
            new ReferenceMapping(LoyaltyPointTransaction.Properties.CUSTOMER, "fk_sales_customer",
                                 new CachedFKReference<>(Customer.class)),
            new ReferenceMapping(LoyaltyPointTransaction.Properties.SHIFT, "fk_config_shift",
                                 new CachedFKReference<>(Shift.class)),
            new ReferenceMapping(LoyaltyPointTransaction.Properties.TERMINAL, "fk_config_terminal",
                                 new CachedFKReference<>(Terminal.class)),
            new ReferenceMapping(LoyaltyPointTransaction.Properties.USER, "fk_config_user",
                                 new CachedFKReference<>(User.class))
    };

    public LoyaltyPointTransactionMap() {
        super("sales_loyalty_point_transaction", LoyaltyPointTransaction.class);
    }

    /**
     * The sub maps register under the values "Earn" and "Redeem" for this column, and that value
     * decides which subclass a row belongs to.
     */
    @Override
    public String getDiscriminatorColumn() {
        return "direction";
    }

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings() {
        return mappings;
    }
}
