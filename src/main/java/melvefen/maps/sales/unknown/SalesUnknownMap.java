/*
 * Maps the SalesUnknown entity onto the sales_unknown table. The constructor hands the table name
 * and entity class to AbstractQueryableColumnClassMap, and getRawMappings supplies the column list
 * that pairs each SalesUnknown property with its column. The type column is read through
 * SalesUnknownType.register, the account is a foreign key to Account, and date and time are kept
 * in separate columns.
 */
package melvefen.maps.sales.unknown;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.sales.Account;
import melvefen.database.sales.unknown.SalesUnknown;
import melvefen.database.sales.unknown.SalesUnknownType;

public class SalesUnknownMap extends AbstractQueryableColumnClassMap {

    /**
     * Static, so one array is shared by every SalesUnknownMap instance. getRawMappings returns
     * this same array, not a copy, so changing an element changes the mapping for all of them.
     * ACCOUNT uses a plain FKReference, not the CachedFKReference seen in the stock maps. PARENT,
     * POS_ID and MASTER_ID are stored as long values, not as references.
     */
    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
            new IDMapping()
            , new EnumMapping(SalesUnknown.Properties.TYPE, "type", false, SalesUnknownType.register)
            , new InstanceVarMapping(SalesUnknown.Properties.SOURCE, "source")
            , new ReferenceMapping(SalesUnknown.Properties.ACCOUNT, "fk_sales_account", new FKReference<>(Account.class))
            , new DateMapping(SalesUnknown.Properties.DATE, "date")
            , new TimeMapping(SalesUnknown.Properties.TIME, "time")
            , new InstanceVarMapping(SalesUnknown.Properties.EXT_ID, "ext_id")
            , new InstanceVarMapping(SalesUnknown.Properties.ORDER_ID, "order_id")
            , new LongMapping(SalesUnknown.Properties.POS_ID, "pos_id")
            , new LongMapping(SalesUnknown.Properties.MASTER_ID, "master_id")
            , new BooleanMapping(SalesUnknown.Properties.SYNCED, "synced")
            , new LongMapping(SalesUnknown.Properties.PARENT, "parent")
            , new InstanceVarMapping(SalesUnknown.Properties.LABEL, "label")
            , new PriceMapping(SalesUnknown.Properties.PRICE, "price", 0.00001)
            , new SalesQuantityMapping(SalesUnknown.Properties.QUANTITY, "quantity")
    };

    public SalesUnknownMap() {
        super("sales_unknown", SalesUnknown.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
