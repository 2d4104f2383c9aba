/*
 * Maps finance_accounting_group to FinanceAccountingGroup: a label in the Name column, a memo, and
 * a cached reference to a GLAccount stored in FK_config_integration_acc_gl_account.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.FinanceAccountingGroup;
import melvefen.database.integration.accounting.settings.GLAccount;

public class FinanceAccountingGroupMap extends AbstractQueryableColumnClassMap
{
    public FinanceAccountingGroupMap()
    {
        super("finance_accounting_group", FinanceAccountingGroup.class);
    }
    
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
    {
        new IDMapping(),
        new InstanceVarMapping(FinanceAccountingGroup.Properties.LABEL, "Name"),
        new InstanceVarMapping(FinanceAccountingGroup.Properties.MEMO),
        new ReferenceMapping<>(FinanceAccountingGroup.Properties.GL_CODE, "FK_config_integration_acc_gl_account", new CachedFKReference<>(GLAccount.class).collapseOnSerialize(true)),
    };
    
    @Override
    public ColumnPropertyMapping<?>[] getRawMappings()
    {
        return maps;
    }
    
    /**
     * The constructor passes its own literal rather than this constant, so both must name the same
     * table.
     */
    public static final String TABLE_NAME = "finance_accounting_group";
}
