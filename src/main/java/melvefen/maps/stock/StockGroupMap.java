/*
 * Maps StockGroup onto stock_group as a tree. Each group points to its parent through
 * FK_stock_group, and getListMappings exposes the reverse side as SUB_GROUPS, along with the
 * STOCK_ITEMS that point to the group. The column mappings are built per instance, while the list
 * mappings are one static array shared by all instances.
 */
package melvefen.maps.stock;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;

public class StockGroupMap extends AbstractQueryableColumnClassMap {

    public static final String TABLE_NAME = "stock_group";
    
    public StockGroupMap() {
        super(TABLE_NAME, StockGroup.class);
    }

    /**
     * PARENT_GROUP uses an uncached FKReference to StockGroup. GL_CODE uses a CachedFKReference
     * with collapseOnSerialize(true), as StockAreaMap does for the same column name.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {
            new IDMapping()
            , new InstanceVarMapping(StockGroup.Properties.SYSTEM_STATE, "system_state")
            , new InstanceVarMapping(StockGroup.Properties.LABEL, "Name")
            , new InstanceVarMapping(StockGroup.Properties.MASTER_ID, "masterId")
            , new ReferenceMapping(StockGroup.Properties.PARENT_GROUP, "FK_stock_group", new FKReference<>(StockGroup.class))
            , new ReferenceMapping(StockGroup.Properties.GL_CODE, "FK_config_integration_acc_gl_account", new CachedFKReference<>(GLAccount.class).collapseOnSerialize(true))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * SUB_GROUPS is keyed on PARENT_GROUP, the property mapped above to FK_stock_group, so a
     * group's children are the groups whose parent is that group. Both lists are ordered by LABEL,
     * which is stored in the Name column for groups, and both set checkActive(true).
     */
    private static final ListMapping[] lists = new ListMapping[] {
        new ListMapping<>(StockGroup.Properties.SUB_GROUPS, new FKList<>(StockGroup.class, StockGroup.Properties.PARENT_GROUP).orderBy(StockGroup.Properties.LABEL).checkActive(true))
        , new ListMapping<>(StockGroup.Properties.STOCK_ITEMS, new FKList<>(StockItem.class, StockItem.Properties.STOCK_GROUP).orderBy(StockItem.Properties.LABEL).checkActive(true))
    };
    
    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }
}
