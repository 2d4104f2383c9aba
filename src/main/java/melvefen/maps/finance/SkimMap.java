/*
 * Maps finance_skim to Skim. Each skim row carries a system state, cached references to a
 * CashDrawer, TradingDay, Shift and User, and a creation time. getListMappings adds TRANSACTIONS,
 * the SkimTransaction rows whose SKIM property points back here. SkimTransactionMap stores that
 * back-reference in FK_finance_skim, and each transaction in turn lists its entries, so the data
 * runs skim, then transaction, then entry.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.finance.Skim;
import melvefen.database.finance.SkimTransaction;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TradingDay;
import melvefen.database.users.User;

public class SkimMap extends AbstractQueryableColumnClassMap
{

	/**
	 * Each ReferenceMapping spells out its type argument in full: the referenced class. The other
	 * maps let the diamond infer these. CREATION_TIME is stored as a timestamp.
	 */
	@SuppressWarnings("rawtypes")
	private final ColumnPropertyMapping[] mappings =
			new ColumnPropertyMapping[]
					{
							new IDMapping(),
							new EnumMapping<>(Skim.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultRegister),
							new ReferenceMapping<melvefen.database.hardware.physical.CashDrawer>(Skim.Properties.CASH_DRAWER, "FK_config_cashdrawer", new CachedFKReference<melvefen.database.hardware.physical.CashDrawer>(CashDrawer.class)),
							new ReferenceMapping<melvefen.database.misc.TradingDay>(Skim.Properties.TRADING_DAY, "FK_finance_trading_day", new CachedFKReference<melvefen.database.misc.TradingDay>(TradingDay.class)),
							new ReferenceMapping<melvefen.database.finance.Shift>(Skim.Properties.SHIFT, "FK_finance_shift", new CachedFKReference<melvefen.database.finance.Shift>(Shift.class)),
							new ReferenceMapping<melvefen.database.users.User>(Skim.Properties.USER, "FK_config_user", new CachedFKReference<melvefen.database.users.User>(User.class)),
			                new TimestampMapping(Skim.Properties.CREATION_TIME, "creation_time")
			};

	/**
	 * Static, so all SkimMap instances share it, while the mappings array above is built per
	 * instance; this list is a plain FKList with no orderBy or deleteOnRemove.
	 */
	private static final ListMapping<?>[] listMappings = new ListMapping[]
	{
		new ListMapping<>(Skim.Properties.TRANSACTIONS, new FKList<>(SkimTransaction.class, SkimTransaction.Properties.SKIM))
	};
	@Override
	public ColumnPropertyMapping<?>[] getRawMappings() {
		return mappings;
	}

	@Override
	public ListMapping<?>[] getListMappings() { return listMappings; }

	public SkimMap()
	{
		super("finance_skim", Skim.class);
	}

}
