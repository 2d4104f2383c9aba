/*
 * Maps bar tab accounts as a further subclass of the takeaway account map, registered under
 * Account.AccountClassType.BAR_TAB. Its rows carry the inherited external_id plus a tab name, a
 * credit limit with .01 as the PriceMapping argument, and a reference to a LogicalTable through
 * fk_config_table.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.tables.LogicalTable;

import org.apache.commons.lang.ArrayUtils;

public class BarTabAccountMap extends AbstractTakeawayAccountMap {
    
    public BarTabAccountMap(final AbstractSuperClassMap superClassMap){
        super(superClassMap, Account.AccountClassType.BAR_TAB, BarTabAccount.class);
    }
    
    private ColumnPropertyMapping[] barTabMappings = new ColumnPropertyMapping[] {
            new InstanceVarMapping(BarTabAccount.Properties.TAB_NAME, "tab_name"),
            new PriceMapping(BarTabAccount.Properties.CREDIT_LIMIT, "credit_limit", .01),
            new ReferenceMapping(BarTabAccount.Properties.LOGICAL_TABLE, "fk_config_table", new CachedFKReference(
                    LogicalTable.class)),
    };
    
    /**
     * ArrayUtils.addAll is declared to return Object[], hence the cast. The result's runtime type
     * follows the first array, so the cast succeeds. Parent entries come first: for example, one
     * external_id entry plus the three here gives four mappings, in that order.
     */
    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return (ColumnPropertyMapping[]) ArrayUtils.addAll(super.getSubClassMappings(), barTabMappings);
    }
    

}
