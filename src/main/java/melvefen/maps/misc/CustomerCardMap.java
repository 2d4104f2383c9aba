/*
 * Maps CustomerCard to config_customer_card with a card ID and a system state whose register is
 * built here.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.misc.CustomerCard;

public class CustomerCardMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * The register is built from only ACTIVE_STATE and INACTIVE_STATE, while other maps store
	 * system_state as a plain value. The card_id entry is the only InstanceVarMapping that also
	 * passes the table name and a false flag.
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new EnumMapping(CustomerCard.Properties.SYSTEM_STATE, "system_state", false,
					PersistentEnumeration.buildRegister(
							new SystemState[] {
							SystemState.ACTIVE_STATE,
							SystemState.INACTIVE_STATE,
							}
					)),
			new InstanceVarMapping(CustomerCard.Properties.CARD_ID, "card_id", "config_customer_card", false)
		};
		
	public CustomerCardMap() {
		super("config_customer_card", CustomerCard.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
