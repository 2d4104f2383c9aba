/*
 * Describes how a ConfigResource object is stored in the config_resource table. It is an ordered
 * array of column-to-property mappings covering the id, system state, label, resource path,
 * resource type, owning resource set and a long millisecond value. The constructor hands the table
 * name and entity class to the persistence superclass, and getRawMappings supplies the column
 * list.
 */
package melvefen.maps.misc.resource;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.misc.resource.ConfigResource;
import melvefen.database.misc.resource.ConfigResourceSet;
import melvefen.database.misc.resource.ConfigResourceType;

public class ConfigResourceMap extends AbstractQueryableColumnClassMap {
	/**
	 * Built once per map instance and returned as-is by getRawMappings, so a caller that edits an
	 * element changes this map. The fk_config_resource_set entry stores RESOURCE_SET, the same
	 * property ConfigResourceSetMap's RESOURCES list looks resources up by, so both files must
	 * agree on it. The system_state enum is resolved through
	 * SystemState.defaultEditableSystemStates, not the full SystemState.register that
	 * DocketImageMap uses.
	 */
	private ColumnPropertyMapping[] cols = { new IDMapping(), new EnumMapping(ConfigResource.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
			new InstanceVarMapping(ConfigResource.Properties.LABEL, "label"), new InstanceVarMapping(ConfigResource.Properties.RESOURCE_PATH, "res_path"),
			new EnumMapping(ConfigResource.Properties.RESOURCE_TYPE, "res_type", false, ConfigResourceType.register),
			new ReferenceMapping(ConfigResource.Properties.RESOURCE_SET, "fk_config_resource_set", new CachedFKReference<ConfigResourceSet>(ConfigResourceSet.class)),
			new LongMapping(ConfigResource.Properties.MILLI_SECONDS, "milli_seconds") };

	public ConfigResourceMap() {
		super("config_resource", ConfigResource.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
