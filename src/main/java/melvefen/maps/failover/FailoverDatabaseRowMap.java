/*
 * Maps failover row records, each naming a database table, a row ID and the time it was recorded,
 * to the config_failover_rows table.
 */
package melvefen.maps.failover;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.failover.FailoverDatabaseRow;

public class FailoverDatabaseRowMap extends AbstractQueryableColumnClassMap{

	public FailoverDatabaseRowMap() {
		super("config_failover_rows", FailoverDatabaseRow.class);
	}
	
	/**
	 * ROW_ID is read and written as a long through the starting_id column, so the property and
	 * column names differ; a query written against columns must use starting_id.
	 */
	private ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
			new IDMapping(),
			new InstanceVarMapping(FailoverDatabaseRow.Properties.DB_TABLE, "db_table"),
			new LongMapping(FailoverDatabaseRow.Properties.ROW_ID, "starting_id"),
			new TimestampMapping(FailoverDatabaseRow.Properties.DATE_RECORDED, "date_recorded")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
	
}
