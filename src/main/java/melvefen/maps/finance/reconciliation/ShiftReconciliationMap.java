/*
 * Maps a shift reconciliation, the top of the reconciliation tree, to
 * finance_reconciliation_shift. Its row links to the shift and the user and records who approved
 * and banked it, when it was banked, and a completed flag. Its one list gathers the cash drawer
 * reconciliations whose PARENT column, fk_finance_reconciliation_shift, points at it, and each of
 * those lists its own entries.
 */
package melvefen.maps.finance.reconciliation;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.users.User;

public class ShiftReconciliationMap extends AbstractQueryableColumnClassMap {
	
	public static final String TABLE_NAME = "finance_reconciliation_shift";
	public static final Class MAPPED_CLASS = ShiftReconciliation.class;
	
	public ShiftReconciliationMap() {
		super(TABLE_NAME, MAPPED_CLASS);
	}

	/**
	 * Approver and banker are kept as plain column values through InstanceVarMapping rather than
	 * as references. USER, by contrast, goes through a cached foreign key to User.
	 */
	private ColumnPropertyMapping maps[] = {
			new IDMapping(),
			new ReferenceMapping(ShiftReconciliation.Properties.SHIFT, "fk_finance_shift", new CachedFKReference(Shift.class)),
			new ReferenceMapping(ShiftReconciliation.Properties.USER, "fk_config_user", new CachedFKReference(User.class)),
			new InstanceVarMapping(ShiftReconciliation.Properties.APPROVED_BY, "approved_by"),
			new InstanceVarMapping(ShiftReconciliation.Properties.BANKED_BY, "banked_by"),
			new InstanceVarMapping(ShiftReconciliation.Properties.DATE_BANKED, "date_banked"),
			new BooleanMapping(ShiftReconciliation.Properties.COMPLETED, "completed")
	};
	
	/**
	 * Static, so unlike maps it exists before the constructor runs and is shared by every instance
	 * of this map.
	 */
	private static final ListMapping listMappings[] = {           			
		new ListMapping<CashdrawerReconciliation>(ShiftReconciliation.Properties.CASHDRAWER_RECONS, new FKList<CashdrawerReconciliation>(
				CashdrawerReconciliation.class, CashdrawerReconciliation.Properties.PARENT))
		};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	@Override
	public ListMapping[] getListMappings() {
		return listMappings;
	}  

}
