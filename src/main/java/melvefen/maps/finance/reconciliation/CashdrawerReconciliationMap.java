/*
 * Maps a cash drawer reconciliation to its own row and gathers its entries into eight typed lists.
 * The row links up to the owning shift reconciliation and to the cash drawer itself. Each list is
 * filled from the shared entry table by matching the entry's PARENT property, which the entry
 * superclass map stores in fk_finance_reconciliation_cashdrawer. The shift reconciliation map in
 * turn lists these rows by their own PARENT link.
 */
package melvefen.maps.finance.reconciliation;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.reconciliation.entries.ActualCashEntry;
import melvefen.database.finance.reconciliation.entries.CashOutEntry;
import melvefen.database.finance.reconciliation.entries.CreditEntry;
import melvefen.database.finance.reconciliation.entries.FloatEntry;
import melvefen.database.finance.reconciliation.entries.OverRingEntry;
import melvefen.database.finance.reconciliation.entries.PettyCashEntry;
import melvefen.database.finance.reconciliation.entries.TipsEntry;
import melvefen.database.finance.reconciliation.entries.WebEntry;
import melvefen.database.hardware.physical.CashDrawer;

public class CashdrawerReconciliationMap extends AbstractQueryableColumnClassMap {
	
	public static final String TABLE_NAME = "finance_reconciliation_cashdrawer";
	public static final Class MAPPED_CLASS = CashdrawerReconciliation.class;
	
	public CashdrawerReconciliationMap() {
		super(TABLE_NAME, MAPPED_CLASS);
	}
	
	/**
	 * Plain columns of this row. The PARENT reference in fk_finance_reconciliation_shift is the
	 * key that the shift reconciliation map's list follows back to this table.
	 */
	public ColumnPropertyMapping maps[] = {
			new IDMapping(),
			new ReferenceMapping(CashdrawerReconciliation.Properties.PARENT, "fk_finance_reconciliation_shift", new CachedFKReference(ShiftReconciliation.class)),
			new ReferenceMapping(CashdrawerReconciliation.Properties.CASHDRAWER, "fk_config_cashdrawer", new CachedFKReference(CashDrawer.class))
			};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	/**
	 * Returns the instance array below, which, like maps, is assigned only once the super
	 * constructor has returned.
	 */
	@Override
	public ListMapping[] getListMappings() {
		return listMappings;
	}
		/**
		 * Each element pairs a collection property with an FKList that names an entry class and
		 * that class's PARENT property. All eight entry classes share one table, so the entry
		 * class given to each FKList, registered with its own TYPE through its subclass map, is
		 * what keeps float entries apart from tips entries. A new entry kind needs a list here as
		 * well as a subclass map if it is to appear on a cash drawer reconciliation.
		 */
		public ListMapping listMappings[] = {
			new ListMapping<FloatEntry>(CashdrawerReconciliation.Properties.FLOAT_ENTRY, new FKList<FloatEntry>(
					FloatEntry.class, FloatEntry.Properties.PARENT)),
			new ListMapping<OverRingEntry>(CashdrawerReconciliation.Properties.OVERRING_ENTRY, new FKList<OverRingEntry>(
					OverRingEntry.class, OverRingEntry.Properties.PARENT)),
			new ListMapping<ActualCashEntry>(CashdrawerReconciliation.Properties.ACTUAL_CASH_ENTRIES, new FKList<ActualCashEntry>(
					ActualCashEntry.class, ActualCashEntry.Properties.PARENT)),
			new ListMapping<PettyCashEntry>(CashdrawerReconciliation.Properties.PETTY_CASH_ENTRIES, new FKList<PettyCashEntry>(
					PettyCashEntry.class, PettyCashEntry.Properties.PARENT)),
			new ListMapping<CreditEntry>(CashdrawerReconciliation.Properties.CREDIT_ENTRIES, new FKList<CreditEntry>(
					CreditEntry.class, CreditEntry.Properties.PARENT)),
			new ListMapping<WebEntry>(CashdrawerReconciliation.Properties.WEB_ENTRIES, new FKList<WebEntry>(
					WebEntry.class, WebEntry.Properties.PARENT)),
			new ListMapping<TipsEntry>(CashdrawerReconciliation.Properties.TIPS_ENTRIES, new FKList<TipsEntry>(
					TipsEntry.class, TipsEntry.Properties.PARENT)),
			new ListMapping<CashOutEntry>(CashdrawerReconciliation.Properties.CASH_OUT_ENTRY, new FKList<CashOutEntry>(
					CashOutEntry.class, CashOutEntry.Properties.PARENT))
			};
}
