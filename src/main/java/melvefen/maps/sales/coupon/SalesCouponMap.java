/*
 * Maps SalesCoupon to the queryable table sales_coupon: its timestamps, use count, unique id,
 * local flag, system state, and references to an inventory coupon and a customer. Its USAGES list
 * is read from SalesCouponUsage rows through their COUPON property, which the usage map stores in
 * fk_sales_coupon, so the two tables are linked through that column. New ids come from a
 * NextInStoreGroupStrategy instead of the base class's strategy.
 */
package melvefen.maps.sales.coupon;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NextInStoreGroupStrategy;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;

public class SalesCouponMap extends AbstractQueryableColumnClassMap {

    public SalesCouponMap()
    {
        super("sales_coupon", SalesCoupon.class);
    }

    /**
     * Static and returned as is by getRawMappings, so every instance shares one array and no
     * caller may modify it.
     */
    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]
            {
                new IDMapping(),
                new EnumMapping(SalesCoupon.Properties.SYSTEM_STATE, "system_state", false, SystemState.registerWithInactiveState),
                new InstanceVarMapping(SalesCoupon.Properties.LOCAL, "local"),
                new TimestampMapping(SalesCoupon.Properties.CREATED, "created"),
                new TimestampMapping(SalesCoupon.Properties.FIRST_USED, "first_used").setAllowNulls(true),
                new TimestampMapping(SalesCoupon.Properties.MOD_TIME, "mod_time"),
                new TimestampMapping(SalesCoupon.Properties.ACTIVATED, "activated").setAllowNulls(true),
                new InstanceVarMapping(SalesCoupon.Properties.NUM_USES, "num_uses"),
                new InstanceVarMapping(SalesCoupon.Properties.UNIQUE_ID, "unique_id"),
                new ReferenceMapping(SalesCoupon.Properties.INVENTORY_COUPON, "fk_inventory_coupon", new FKReference<InventoryCoupon>(InventoryCoupon.class).collapseOnSerialize(true)),
                new ReferenceMapping(SalesCoupon.Properties.CUSTOMER, "fk_sales_customer", new FKReference<Customer>(Customer.class).collapseOnSerialize(true)),
            };
    private static final ListMapping[] lists = new ListMapping[]
            {
                new ListMapping<SalesCouponUsage>(SalesCoupon.Properties.USAGES, new FKList<SalesCouponUsage>(SalesCouponUsage.class, SalesCouponUsage.Properties.COUPON)),
            };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }

    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }

    @Override
    protected IDGenerationStrategy createIdGenerationStrategy()
    {
        // The strategy is given the same name as the table passed to the constructor.
        return new NextInStoreGroupStrategy("sales_coupon");
    }
}
