/*
 * Maps ConfigResourceSet to the config_resource_set table and lets sets form a tree. Each row
 * stores its parent set, and two list mappings gather the child sets and the ConfigResource rows
 * that point back at a set. Plain columns come from getRawMappings and lists from getListMappings.
 * Both are backed by arrays built when the map is created and returned directly.
 */
package melvefen.maps.misc.resource;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.resource.ConfigResource;
import melvefen.database.misc.resource.ConfigResourceSet;

public class ConfigResourceSetMap extends AbstractQueryableColumnClassMap {

	public PropertiedObject.Property<ConfigResourceSet> CHILDREN;
	public PropertiedObject.Property<ConfigResource> RESOURCES;

	/**
	 * PARENT is a self-reference from one set to another, stored in fk_config_resource_set, the
	 * same column name ConfigResourceMap uses for a resource's link to its set.
	 */
	private ColumnPropertyMapping[] cols = { new IDMapping(), new InstanceVarMapping(ConfigResourceSet.Properties.LABEL, "label"),
			new ReferenceMapping(ConfigResourceSet.Properties.PARENT, "fk_config_resource_set", new CachedFKReference<>(ConfigResourceSet.class)) };
	/**
	 * Neither list is stored in a column; each is found by foreign key. CHILDREN holds the sets
	 * whose PARENT is this set, and RESOURCES holds the resources whose RESOURCE_SET is this set,
	 * both with deleteOnRemove enabled. Renaming PARENT or RESOURCE_SET must be mirrored here.
	 */
	private ListMapping[] lists = { new ListMapping<>(ConfigResourceSet.Properties.CHILDREN,
			new CachedFKList<>(ConfigResourceSet.class, ConfigResourceSet.Properties.PARENT).deleteOnRemove(true)),
			new ListMapping<ConfigResource>(ConfigResourceSet.Properties.RESOURCES, new CachedFKList<>(ConfigResource.class, ConfigResource.Properties.RESOURCE_SET).deleteOnRemove(true)) };

	public ConfigResourceSetMap() {
		super("config_resource_set", ConfigResourceSet.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}

}
