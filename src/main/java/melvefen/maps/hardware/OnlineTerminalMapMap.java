/*
 * Persists OnlineTerminalMap rows in config_online_terminal_map together with their triggers.
 * Scalar and reference columns come from getRawMappings. The TRIGGERS list comes from
 * getListMappings and is kept in the separate link table config_online_terminal_map_trigger_link,
 * through a ManyToManyList that joins the two classes.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.list.ManyToManyList;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.OnlineTerminalMap;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.activation.StrategyRegister;

public class OnlineTerminalMapMap extends AbstractQueryableColumnClassMap {
	/**
	 * The terminal is a cached reference in FK_config_terminal, the same column name that
	 * PayoffPrinterMap and PhysicalPrintDeviceMap use for their terminal or host. SEQUENCE goes
	 * through a plain InstanceVarMapping rather than IntegerMapping. The two enums draw on
	 * SystemState's static register field and on StrategyRegister.getRegister().
	 */
	private ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new ReferenceMapping(OnlineTerminalMap.Properties.TERMINAL, 
					"FK_config_terminal", new CachedFKReference(Terminal.class)),
			new EnumMapping(OnlineTerminalMap.Properties.SYSTEM_STATE,
					"system_state", false, SystemState.register),
			new InstanceVarMapping(OnlineTerminalMap.Properties.MAP_NAME, "map_name"),
			new InstanceVarMapping(OnlineTerminalMap.Properties.SEQUENCE, "sequence"),
			new EnumMapping(OnlineTerminalMap.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation_strategy", false, StrategyRegister.getRegister())
	};
	
	private ListMapping[] mappings = {
		new ListMapping<AbstractTrigger>(OnlineTerminalMap.Properties.TRIGGERS, 
				new ManyToManyList<AbstractTrigger>(OnlineTerminalMap.class, 
						AbstractTrigger.class,
						"config_online_terminal_map_trigger_link"))
	};
	
	
	public OnlineTerminalMapMap() {
		super("config_online_terminal_map", OnlineTerminalMap.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

	/**
	 * Overrides the public getListMappings, whereas the subclass maps in this package override the
	 * protected getSubClassListMappings.
	 */
	@Override
	public ListMapping[] getListMappings() {
		return mappings;
	}
}
