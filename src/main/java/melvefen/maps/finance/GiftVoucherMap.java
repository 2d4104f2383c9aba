/*
 * Maps finance_gift_voucher to GiftVoucher. Both arrays are static final, so one copy is built
 * when the class loads and every GiftVoucherMap instance returns that same array. They are
 * declared below the methods, but static initialisation still fills them before any constructor
 * runs. The columns hold the system state, creation and activation each split into a date column
 * and a time column, a cached value, two identifying strings and a cached Customer reference.
 * TRANSACTIONS collects GiftVoucherTransaction rows keyed on their GIFT_VOUCHER property.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.sales.Customer;

public class GiftVoucherMap extends AbstractQueryableColumnClassMap
{
    public GiftVoucherMap()
    {
        super("finance_gift_voucher", GiftVoucher.class);
    }
    @Override
    public ColumnPropertyMapping<?>[] getRawMappings()
    {
        return maps;
    }
    @Override
    public ListMapping<?>[] getListMappings() {    return listMaps;   }
    
    private static final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
    {
    	new IDMapping(),
    	new EnumMapping<>(GiftVoucher.Properties.SYSTEM_STATE , "system_state", false, SystemState.defaultRegister),
    	new DateMapping(GiftVoucher.Properties.CREATION_DATE, "creation_date"),
        new TimeMapping(GiftVoucher.Properties.CREATION_TIME, "creation_time"),
        new DateMapping(GiftVoucher.Properties.ACTIVATION_DATE, "activation_date"),
        new TimeMapping(GiftVoucher.Properties.ACTIVATION_TIME, "activation_time"),
        new PriceMapping(GiftVoucher.Properties.CACHED_VALUE, "cached_value", 0.01),
        new InstanceVarMapping(GiftVoucher.Properties.UNIQUE_ID, "unique_id"),
        new InstanceVarMapping(GiftVoucher.Properties.AUTHORISATION, "authorisation"),
        new ReferenceMapping<>(GiftVoucher.Properties.CUSTOMER, "FK_sales_customer", new CachedFKReference<>(Customer.class))
    };
    
    private static final ListMapping[] listMaps = new ListMapping[]
    {
        new ListMapping<>(GiftVoucher.Properties.TRANSACTIONS, new FKList<>(GiftVoucherTransaction.class,
            GiftVoucherTransaction.Properties.GIFT_VOUCHER).orderBy(GiftVoucherTransaction.Properties.ID))
    };
    
    private static final String TABLE_NAME = "finance_gift_voucher";
}
