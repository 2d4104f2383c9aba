/*
 * Maps finance_skim_transaction_entry to SkimTransactionEntry: each entry points at its
 * SkimTransaction and a Denomination, and stores a value and a unit count. SkimTransactionMap
 * reads these rows as its ENTRIES list through SKIM_TRANSACTION, the property mapped to
 * fk_finance_skim_transaction here.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.Denomination;
import melvefen.database.finance.SkimTransaction;
import melvefen.database.finance.SkimTransactionEntry;

public class SkimTransactionEntryMap extends AbstractQueryableColumnClassMap
{
	@SuppressWarnings("rawtypes")
	private static ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new ReferenceMapping<>(SkimTransactionEntry.Properties.SKIM_TRANSACTION, "fk_finance_skim_transaction", new CachedFKReference<>(SkimTransaction.class)),
			new ReferenceMapping<>(SkimTransactionEntry.Properties.DENOMINATION, "fk_finance_denomination", new CachedFKReference<>(Denomination.class)),
			new PriceMapping(SkimTransactionEntry.Properties.VALUE, 0.01),
			new InstanceVarMapping(SkimTransactionEntry.Properties.UNIT_COUNT, "unit_count"),
	};
	
	public ColumnPropertyMapping<?>[] getRawMappings()
	{
		return cols;
	}
	
	public SkimTransactionEntryMap()
	{
		super("finance_skim_transaction_entry", SkimTransactionEntry.class);
	}
}
