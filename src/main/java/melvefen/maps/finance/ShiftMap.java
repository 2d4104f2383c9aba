/*
 * Maps finance_shift to Shift: a name plus cached references to a TradingDay and a ConfigShift,
 * and a TERMINALS list of Terminal rows whose SHIFT property points at the shift. The column array
 * is built per instance while the list array is static, so every ShiftMap shares one list mapping.
 * TABLE_NAME is public and the constructor uses it, so other code can name the table without
 * repeating the literal.
 */
package melvefen.maps.finance;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;

public class ShiftMap extends AbstractQueryableColumnClassMap
{
	@SuppressWarnings("rawtypes")
	private ColumnPropertyMapping[]  properties =
	{
		new IDMapping(),
		new InstanceVarMapping(Shift.Properties.NAME, "name"),
		new ReferenceMapping<>(Shift.Properties.TRADING_DAY, "FK_finance_trading_day", new CachedFKReference<>(TradingDay.class)),
		new ReferenceMapping<>(Shift.Properties.CONFIG_SHIFT, "FK_config_shift", new CachedFKReference<>(ConfigShift.class)),
		
	};
	
	@SuppressWarnings("rawtypes")
	private static final ListMapping[] listMappings = 
	{
	    new ListMapping<>(Shift.Properties.TERMINALS, new FKList<>(Terminal.class, Terminal.Properties.SHIFT)),
	};
	
	@Override
	public ColumnPropertyMapping<?>[] getRawMappings() { return properties; }

	@Override
	public ListMapping<?>[] getListMappings()
	{
		return listMappings;
	}

	public static final String TABLE_NAME = "finance_shift";
	
	public ShiftMap()
	{
		super(TABLE_NAME, Shift.class);
	}
}
