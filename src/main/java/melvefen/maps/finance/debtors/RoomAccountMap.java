/*
 * Adds the room-account columns to the debtor super map under the ROOM value: an external ID, a
 * folio, a room account ID and a room number.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.finance.debtors.implementation.RoomAccount;

public class RoomAccountMap extends AbstractSubClassMap{

	public RoomAccountMap(AbstractSuperClassMap superClassMap){
		super(superClassMap, "ROOM", RoomAccount.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}
	
	/**
	 * FOLIO and ROOMACCOUNTID go through IntegerMapping, and only ROOMACCOUNTID names its column,
	 * roomaccount_ID. EXT_ID and ROOM_NUMBER give no column name.
	 */
	private ColumnPropertyMapping[] maps = {
		new InstanceVarMapping(RoomAccount.Properties.EXT_ID),
		new IntegerMapping(RoomAccount.Properties.FOLIO),
		new IntegerMapping(RoomAccount.Properties.ROOMACCOUNTID,"roomaccount_ID"),
		new InstanceVarMapping(RoomAccount.Properties.ROOM_NUMBER)
	};

}
