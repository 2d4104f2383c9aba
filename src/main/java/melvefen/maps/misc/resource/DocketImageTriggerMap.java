/*
 * Maps DocketImageTrigger rows in config_docket_image_trigger. Each row holds an id plus two
 * foreign keys, one to a DocketImage and one to an inventory trigger typed as AbstractTrigger.
 * These are the link records DocketImageMap collects as its TRIGGER_LINKS list.
 */
package melvefen.maps.misc.resource;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.misc.resource.DocketImage;
import melvefen.database.misc.resource.DocketImageTrigger;

public class DocketImageTriggerMap extends AbstractQueryableColumnClassMap{
	
	/**
	 * A static array shared by all instances and returned directly by getRawMappings; the IMAGE
	 * entry is the property DocketImageMap's list looks up by.
	 */
	final private static ColumnPropertyMapping[] cols = { new IDMapping(), 
			new ReferenceMapping(DocketImageTrigger.Properties.IMAGE, "fk_config_docket_image", new CachedFKReference<DocketImage>(DocketImage.class)),
			new ReferenceMapping(DocketImageTrigger.Properties.TRIGGER, "fk_inventory_trigger", new CachedFKReference<AbstractTrigger>(AbstractTrigger.class)) };

	public DocketImageTriggerMap() {
		super("config_docket_image_trigger", DocketImageTrigger.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
