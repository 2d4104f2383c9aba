/*
 * Describes how Contest objects are stored in the contest table and how each contest's entities
 * are loaded. The column array covers the contest's own fields, while the list mapping gathers
 * ContestEntity rows whose CONTEST property points back at the contest, the property
 * ContestEntityMap stores in fk_contest.
 */
package melvefen.maps.contest;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntity;
import melvefen.database.dbconstants.SystemState;

public class ContestMap extends AbstractQueryableColumnClassMap {

	private static final String TABLE_NAME="contest";

	public ContestMap() {
		super(TABLE_NAME, Contest.class);
	}

	/**
	 * System state is read and written through SystemState.registerWithInactiveState rather than a
	 * register built in this class.
	 */
	private final static ColumnPropertyMapping[] cols=new ColumnPropertyMapping[] {
		new IDMapping(),
		new EnumMapping(Contest.Properties.SYSTEM_STATE, "system_state", false, SystemState.registerWithInactiveState),
		new InstanceVarMapping(Contest.Properties.NAME, "name"),
		new InstanceVarMapping(Contest.Properties.DESCRIPTION, "description"),
		new BooleanMapping(Contest.Properties.SHOW_IN_WAITERMATE, "show_in_waitermate")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

	/**
	 * deleteOnRemove(true) is set on this list, unlike the tearDownLinkBack setting DepartmentMap
	 * uses for its payrates list.
	 */
	private final static ListMapping[] lists=new ListMapping[] {
		new ListMapping(Contest.Properties.ENTITIES, new FKList<ContestEntity>(ContestEntity.class,
	            ContestEntity.Properties.CONTEST).deleteOnRemove(true))};

	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}

}
