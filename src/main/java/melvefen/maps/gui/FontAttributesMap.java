/*
 * Maps FontAttributes onto config_font_attribute: an id plus point size, colour, font family, bold
 * and italic. Each column uses a mapping class that fits its type, and getRawMappings returns the
 * one array held by the instance.
 */
package melvefen.maps.gui;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.gui.FontAttributes;

public class FontAttributesMap extends AbstractQueryableColumnClassMap {

	public FontAttributesMap() {
		super("config_font_attribute", FontAttributes.class);
	}

	/**
	 * Point size, colour and the two flags use typed mapping classes. The font family goes through
	 * the generic InstanceVarMapping.
	 */
	private ColumnPropertyMapping[] map = {
			new IDMapping(),
			new IntegerMapping(FontAttributes.Properties.POINT_SIZE, "point_size"),
			new ColorMapping(FontAttributes.Properties.COLOUR, "colour"),
			new InstanceVarMapping(FontAttributes.Properties.FONT_FAMILY, "font_family"),
			new BooleanMapping(FontAttributes.Properties.BOLD, "bold"),
			new BooleanMapping(FontAttributes.Properties.ITALIC, "italic"),
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return map;
	}

}
