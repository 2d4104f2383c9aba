/*
 * Maps FinanceUnit onto the finance_unit table, the row that FinanceTransactionMap's SUB_TYPE
 * property references through FK_finance_unit. The field array pairs each FinanceUnit.Properties
 * key with a column. Label and type go to Name and unit_type, four flags use BooleanMapping, and
 * the accounting group is a cached foreign key.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.FinanceAccountingGroup;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.KickCashdrawer;

public class FinanceUnitMap extends AbstractQueryableColumnClassMap {

    public FinanceUnitMap() {
        super("finance_unit", FinanceUnit.class);
    }

    /**
     * SURCHARGE is a plain InstanceVarMapping here, whereas FinanceTransactionMap stores its own
     * surcharge through PriceMapping. KICK_CASHDRAWER goes through EnumMapping, which is handed
     * false and KickCashdrawer.register.
     */
    private ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new InstanceVarMapping(FinanceUnit.Properties.LABEL, "Name"),
            new InstanceVarMapping(FinanceUnit.Properties.TYPE, "unit_type"),
            new InstanceVarMapping(FinanceUnit.Properties.SYSTEM_STATE, "system_state"),
            new BooleanMapping(FinanceUnit.Properties.SKIMMABLE, "skimmable"),
            new BooleanMapping(FinanceUnit.Properties.MODIFIABLE, "modifiable"),
            new BooleanMapping(FinanceUnit.Properties.USES_EFTPOS, "uses_eftpos"),
            new BooleanMapping(FinanceUnit.Properties.USERDEFINED, "userdefined"),
            new InstanceVarMapping(FinanceUnit.Properties.SURCHARGE, "surcharge"),
            new ReferenceMapping(FinanceUnit.Properties.ACCOUNTING_GROUP, "FK_finance_accounting_group", new CachedFKReference(FinanceAccountingGroup.class)),
            new EnumMapping(FinanceUnit.Properties.KICK_CASHDRAWER, "kick_cashdrawer", false, KickCashdrawer.register)
    };
	
	/**
	 * Returns the shared field, so changes made to the returned array are seen by every later
	 * caller.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
