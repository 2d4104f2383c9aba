/*
 * Superclass map for coupon usage records in sales_coupon_usage. It supplies the columns all
 * usages share and names coupon_type as the discriminator column. The External, Combo and
 * PriceAdjustment subclass maps each take this map in their constructors and pass a CouponType
 * value, which tells their records apart in that column.
 */
package melvefen.maps.sales.coupon;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.database.users.User;

public class SalesCouponUsageMap extends AbstractSuperClassMap {
    public SalesCouponUsageMap()
    {
        super("sales_coupon_usage", SalesCouponUsage.class);
    }

    @Override
    public String getDiscriminatorColumn()
    {
        return "coupon_type";
    }

    /**
     * Static, shared by all instances and returned unchanged by getRawSuperClassMappings.
     */
    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]
            {
                new IDMapping(),
                new EnumMapping(SalesCouponUsage.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister),
                new TimestampMapping(SalesCouponUsage.Properties.DATE_USED, "date_of_use"),
                new ReferenceMapping(SalesCouponUsage.Properties.COUPON, "fk_sales_coupon", new CachedFKReference<SalesCoupon>(SalesCoupon.class).collapseOnSerialize(true)),
                new ReferenceMapping(SalesCouponUsage.Properties.TERMINAL, "fk_config_terminal", new CachedFKReference<Terminal>(Terminal.class).collapseOnSerialize(true)),
                new ReferenceMapping(SalesCouponUsage.Properties.ACCOUNT, "fk_sales_account", new CachedFKReference<Account>(Account.class)),
                new ReferenceMapping(SalesCouponUsage.Properties.USER, "fk_config_user", new CachedFKReference<User>(User.class).collapseOnSerialize(true)),
                new ReferenceMapping(SalesCouponUsage.Properties.CUSTOMER, "fk_sales_customer", new CachedFKReference<Customer>(Customer.class).collapseOnSerialize(true)),
            };

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings()
    {
        return cols;
    }
}
