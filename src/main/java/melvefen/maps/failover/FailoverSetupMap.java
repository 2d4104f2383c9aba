/*
 * Maps failover configuration to the config_failover table: whether this install acts as master or
 * is a slave, the host and port of the master, the failover date, a system state and a linked
 * terminal.
 */
package melvefen.maps.failover;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.failover.FailoverSetup;
import melvefen.database.hardware.Terminal;

public class FailoverSetupMap extends AbstractQueryableColumnClassMap{

	public FailoverSetupMap() {
		super("config_failover", FailoverSetup.class);
		
	}

	/**
	 * Static and final, so every FailoverSetupMap instance shares this one array; unlike the other
	 * maps here, the terminal reference uses CachedFKReference, and the system state enum takes
	 * its allowed values from SystemState.defaultEditableSystemStates.
	 */
	private final static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
		new IDMapping(),
		new InstanceVarMapping(FailoverSetup.Properties.ACTING_MASTER, "acting_master"),
		new InstanceVarMapping(FailoverSetup.Properties.SLAVE, "is_slave"),
		new InstanceVarMapping(FailoverSetup.Properties.MASTER_HOST, "master_host"),
		new InstanceVarMapping(FailoverSetup.Properties.MASTER_PORT, "master_port"),
		new InstanceVarMapping(FailoverSetup.Properties.SEQUENCE, "sequence"),
		new EnumMapping(FailoverSetup.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
		new InstanceVarMapping(FailoverSetup.Properties.FAILOVER_DATE, "failover_date"),
		new ReferenceMapping(FailoverSetup.Properties.TERMINAL, "fk_config_terminal", new CachedFKReference(Terminal.class)),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
	
}
