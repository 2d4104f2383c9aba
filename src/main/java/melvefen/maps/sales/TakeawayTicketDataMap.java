/*
 * Maps TakeawayTicketData to its own queryable table, sales_account_ticket_data, with an ID, a
 * text value and a reference to an Account.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.Account;
import melvefen.database.sales.TakeawayTicketData;

public class TakeawayTicketDataMap extends AbstractQueryableColumnClassMap{
    public TakeawayTicketDataMap()
    {
        super("sales_account_ticket_data", TakeawayTicketData.class);
    }

    /**
     * The TEXT mapping is given no column name. The ACCOUNT reference in FK_sales_account is
     * cached but does not set collapseOnSerialize.
     */
    private final ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[]
    {
        new IDMapping(),
        new InstanceVarMapping(TakeawayTicketData.Properties.TEXT),
        new ReferenceMapping(TakeawayTicketData.Properties.ACCOUNT, "FK_sales_account", new CachedFKReference<Account>(Account.class))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mappings;
    }
}
