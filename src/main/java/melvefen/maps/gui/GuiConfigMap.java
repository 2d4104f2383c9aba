/*
 * Maps GuiConfig rows in config_gui, each a component, property and value triple, plus a foreign
 * key to the GuiConfigSet that owns it. GuiConfigSetMap follows the same GUI_CONFIG_SET property
 * back from a set to its configs, so the two maps must stay in step.
 */
package melvefen.maps.gui;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.gui.GuiConfig;
import melvefen.database.gui.GuiConfigSet;

public class GuiConfigMap extends AbstractQueryableColumnClassMap {
	
	private final static String TABLE_NAME = "config_gui";
	
	public GuiConfigMap() {
		super(TABLE_NAME, GuiConfig.class);
	}

	/**
	 * Column names here start with a capital letter and are passed exactly as written. The last
	 * entry is the fk_config_gui_set reference to the owning set.
	 */
	private ColumnPropertyMapping[] map = { 
			new IDMapping(),
			new InstanceVarMapping(GuiConfig.Properties.COMPONENT, "Component"),
			new InstanceVarMapping(GuiConfig.Properties.PROPERTY, "Property"),
			new InstanceVarMapping(GuiConfig.Properties.VALUE, "Value"),
			new ReferenceMapping(GuiConfig.Properties.GUI_CONFIG_SET, "fk_config_gui_set", new FKReference(GuiConfigSet.class)),
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return map;
	}

}
