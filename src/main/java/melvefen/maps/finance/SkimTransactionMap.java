/*
 * Maps finance_skim_transaction to SkimTransaction: an amount, a system state, and cached
 * references to a FinanceUnit and the owning Skim, plus an ENTRIES list. Both arrays are static
 * final and shared by every instance. SkimMap lists these rows through the SKIM property mapped to
 * FK_finance_skim. This map lists SkimTransactionEntry rows through their SKIM_TRANSACTION
 * property, giving the chain skim, then transaction, then entry.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Skim;
import melvefen.database.finance.SkimTransaction;
import melvefen.database.finance.SkimTransactionEntry;
import melvefen.database.finance.transactions.FinanceUnit;

public class SkimTransactionMap extends AbstractQueryableColumnClassMap
{
	@SuppressWarnings("rawtypes")
	private static final ColumnPropertyMapping[] mappings = new ColumnPropertyMapping[]
	{
		new IDMapping(),
		new PriceMapping(SkimTransaction.Properties.AMOUNT, "amount", 0.01),
		new EnumMapping<>(SkimTransaction.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister),
		new ReferenceMapping<>(SkimTransaction.Properties.FINANCE_UNIT, "FK_finance_unit", new CachedFKReference<>(FinanceUnit.class)),
		new ReferenceMapping<>(SkimTransaction.Properties.SKIM, "FK_finance_skim", new CachedFKReference<>(Skim.class)),
	};
	
	private static final ListMapping[] listMappings = new ListMapping[]
	{
		new ListMapping<>(SkimTransaction.Properties.ENTRIES ,new CachedFKList<>(SkimTransactionEntry.class, SkimTransactionEntry.Properties.SKIM_TRANSACTION).deleteOnRemove(true)),
	};
	
	public ColumnPropertyMapping<?>[] getRawMappings()
	{
		return mappings;
	}
	
	@Override
	public ListMapping<?>[] getListMappings()
	{
		return listMappings;
	}
	
	public SkimTransactionMap()
	{
		super("finance_skim_transaction", SkimTransaction.class);
	}
}
