/*
 * Binds the two activity statement properties of ConfigReportFile to names under
 * config_report_file through the row base class, which reads them from getRawMappings.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.misc.ConfigReportFile;

public class ConfigReportFileMap extends AbstractRowClassMap {
	/**
	 * There is no IDMapping here, which matches BusinessInfoMap, the package's other row map.
	 */
	private RowPropertyMapping[] maps = {
			new InstanceVarMapping(ConfigReportFile.Properties.ACTIVITY_STATEMENT_DOCKET, "activity_statement_docket"),
			new InstanceVarMapping(ConfigReportFile.Properties.ACTIVITY_STATEMENT_REPORT, "activity_statement_report"),
	};

	public ConfigReportFileMap() {
		super("config_report_file", ConfigReportFile.class);
	}

	@Override
	public RowPropertyMapping[] getRawMappings() {
		return maps;
	}

}
