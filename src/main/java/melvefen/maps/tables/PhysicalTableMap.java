/*
 * Maps PhysicalTable onto config_table_physical. Each row holds a position, a name, a seat count,
 * an image path and a flag for whether orders can be sent to it. It also holds a foreign key to
 * its logical table, which is the column the PHYSICAL_TABLES list in LogicalTableMap follows back.
 * A permanent position and a permanent primary physical table are stored alongside the current
 * ones.
 */
package melvefen.maps.tables;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;

public class PhysicalTableMap extends AbstractQueryableColumnClassMap {
	public PhysicalTableMap()
	{
		super("config_table_physical", PhysicalTable.class);
	}

	/**
	 * Column names here mix case, such as X, Name and PermanentX, and are passed exactly as
	 * written. The permanent primary table is a reference to this same class and, like the primary
	 * table in LogicalTableMap, collapses on serialize. can_order_to uses BooleanMapping.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
		{
		        new IDMapping(),
	        	new InstanceVarMapping(PhysicalTable.Properties.X, "X"),
	        	new InstanceVarMapping(PhysicalTable.Properties.Y, "Y"),
	        	new InstanceVarMapping(PhysicalTable.Properties.NAME, "Name"),
	        	new ReferenceMapping(PhysicalTable.Properties.LOGICAL_TABLE, "FK_config_table",
	        			new CachedFKReference(LogicalTable.class)),
	        	new InstanceVarMapping(PhysicalTable.Properties.SYSTEM_STATE, "system_state"),
	        	new InstanceVarMapping(PhysicalTable.Properties.SEATS, "seats"),
	        	new InstanceVarMapping(PhysicalTable.Properties.PERMANENT_X, "PermanentX"),
	        	new InstanceVarMapping(PhysicalTable.Properties.PERMANENT_Y, "PermanentY"),
	        	new ReferenceMapping(PhysicalTable.Properties.PERMANENT_PRIMARY_PHYSICAL_TABLE,
	        			"FK_config_table_physical_permanent",
	        			new CachedFKReference(PhysicalTable.class).collapseOnSerialize(true)),
	        	new BooleanMapping(PhysicalTable.Properties.CAN_ORDER_TO, "can_order_to"),
	        	new InstanceVarMapping(PhysicalTable.Properties.TABLE_IMAGE_PATH, "table_image")
		};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return this.maps;
	}
}
