/*
 * Maps DiamondReportConfig objects to the config_diamond_report table, with the ID, an enabled
 * flag, a label and the last push date, so the persistence layer can load and save them.
 */
package melvefen.maps.integration.diamondback;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.integration.diamondback.DiamondReportConfig;

public class DiamondReportConfigMap extends AbstractQueryableColumnClassMap {

	private static final String TABLE_NAME = "config_diamond_report";

	private static final ColumnPropertyMapping[] cols = {
		new IDMapping(),
		new BooleanMapping(DiamondReportConfig.Properties.ENABLED, "enabled"),
		new InstanceVarMapping(DiamondReportConfig.Properties.LABEL, "label"),
		new InstanceVarMapping(DiamondReportConfig.Properties.LAST_PUSH_DATE, "last_push_date"),
		};

	/**
	 * The table name constant is the only place this class names its table.
	 */
	public DiamondReportConfigMap() {
		super(TABLE_NAME, DiamondReportConfig.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the shared static array itself, not a copy, so a change made by a caller would
		// reach every instance.
		return cols;
	}
}
