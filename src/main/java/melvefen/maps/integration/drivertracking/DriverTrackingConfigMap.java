/*
 * Maps DriverTrackingConfig objects to the config_driver_tracking table. The row holds the ID, an
 * enabled flag, a label, an integration type resolved through the DriverTrackingType register, and
 * a link to a WebserviceIntegrationConfig row held in a foreign-key column.
 */
package melvefen.maps.integration.drivertracking;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.drivertracking.DriverTrackingConfig;
import melvefen.database.integration.drivertracking.DriverTrackingType;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;

public class DriverTrackingConfigMap extends AbstractQueryableColumnClassMap {

	private static final String TABLE_NAME = "config_driver_tracking";

	private static final ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new BooleanMapping(DriverTrackingConfig.Properties.ENABLED),
			new InstanceVarMapping(DriverTrackingConfig.Properties.LABEL, "label"),
			new EnumMapping(DriverTrackingConfig.Properties.INTEGRATION_TYPE, "integration_type", false, DriverTrackingType.register),
			new ReferenceMapping(DriverTrackingConfig.Properties.WEB_CONFIG, "fk_config_integration_webservice", new FKReference(WebserviceIntegrationConfig.class))
	};

	public DriverTrackingConfigMap() {
		super(TABLE_NAME, DriverTrackingConfig.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the shared static array itself, not a copy.
		return cols;
	}
}
