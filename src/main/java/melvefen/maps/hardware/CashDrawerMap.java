/*
 * Maps CashDrawer devices to config_cashdrawer, combining the inherited device columns with kicker
 * type, system state, IP port, a user-payable flag and a reference to the drawer's
 * TerminalLocation. Terminals that use the drawer come from the config_terminal_cashdrawer join
 * table.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.list.ManyToManyList;
import au.com.melvefen.util.LangUtils;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.hardware.physical.CashDrawer;

public class CashDrawerMap extends DeviceMap {

	/**
	 * The location reference goes through CachedFKReference on fk_config_terminal_location. The
	 * kicker column name is capitalised as Kicker_type and is passed exactly as written.
	 */
	protected final ColumnPropertyMapping[] maps = {
			new InstanceVarMapping(CashDrawer.Properties.KICKER_TYPE, "Kicker_type"),
			new InstanceVarMapping(CashDrawer.Properties.SYSTEM_STATE, "system_state"),
			new IntegerMapping(CashDrawer.Properties.IP_PORT, "ip_port"),
			new BooleanMapping(CashDrawer.Properties.USER_PAYABLE, "user_payable"),
			new ReferenceMapping(CashDrawer.Properties.LOCATION, "fk_config_terminal_location", new CachedFKReference(TerminalLocation.class)),
	};
	
	/**
	 * Static and shared by all instances. It pairs CashDrawer with Terminal through the join
	 * table.
	 */
	private static final ListMapping[] listMaps = {
		new ListMapping<Terminal>(CashDrawer.Properties.TERMINALS, new ManyToManyList<Terminal>(CashDrawer.class, Terminal.class, "config_terminal_cashdrawer"))
	};
	
	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}
	
	public CashDrawerMap() {
		super("config_cashdrawer", CashDrawer.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// The full row mapping is the base device columns plus the drawer columns above.
		return LangUtils.joinArrays(baseMaps, maps, ColumnPropertyMapping.class);
	}

}
