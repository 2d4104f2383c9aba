/*
 * Maps ConfigSmallImage to the config_image_small table, storing the id, label, description, byte
 * length, width, height, format and raw image bytes. DocketImageMap points at these rows through
 * its fk_config_image_small column.
 */
package melvefen.maps.misc.resource;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ByteArrayMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.util.image.ImageFormat;

import melvefen.database.misc.resource.ConfigSmallImage;

public class ConfigSmallImageMap extends AbstractQueryableColumnClassMap {

	/**
	 * Static and final, so every instance of this map shares one array, and getRawMappings hands
	 * out that array itself; editing it would affect all instances. image_format is resolved
	 * through ImageFormat.register, and the image bytes go through ByteArrayMapping rather than
	 * InstanceVarMapping.
	 */
	final private static ColumnPropertyMapping[] cols = { new IDMapping(), new InstanceVarMapping(ConfigSmallImage.Properties.LABEL, "label"),
			new InstanceVarMapping(ConfigSmallImage.Properties.DESCRIPTION, "description"), new InstanceVarMapping(ConfigSmallImage.Properties.BYTE_LENGTH, "byte_length"),
			new InstanceVarMapping(ConfigSmallImage.Properties.IMAGE_WIDTH, "image_width"), new InstanceVarMapping(ConfigSmallImage.Properties.IMAGE_HEIGHT, "image_height"),
			new EnumMapping(ConfigSmallImage.Properties.FORMAT, "image_format", false, ImageFormat.register), new ByteArrayMapping(ConfigSmallImage.Properties.IMAGE_DATA, "image_data") };

	public ConfigSmallImageMap() {
		super("config_image_small", ConfigSmallImage.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
