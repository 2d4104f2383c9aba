/*
 * Maps GuiConfigSet rows in config_gui_set (id, label and terminal type) and also exposes two
 * lists that are not columns of this table. CachedFKList builds each list from rows of another
 * class whose named property points back at the set: Terminal.SCREEN_LAYOUT_SET for terminals and
 * GuiConfig.GUI_CONFIG_SET for configs. getRawMappings and getListMappings each return a fixed
 * array.
 */
package melvefen.maps.gui;

import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.gui.GuiConfig;
import melvefen.database.gui.GuiConfigSet;
import melvefen.database.gui.TerminalTypes;
import melvefen.database.hardware.Terminal;

public class GuiConfigSetMap extends AbstractQueryableColumnClassMap {

	private final static String TABLE_NAME = "config_gui_set";

	public GuiConfigSetMap() {
		super(TABLE_NAME, GuiConfigSet.class);
	}

	/**
	 * terminal_type is decoded through the register that TerminalTypes supplies to EnumMapping.
	 */
	private ColumnPropertyMapping[] map = { 
			new IDMapping(),
			new InstanceVarMapping(GuiConfigSet.Properties.LABEL, "label"),
			new EnumMapping(GuiConfigSet.Properties.TERMINAL_TYPE, "terminal_type", false, TerminalTypes.getRegister())
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return map;
	}

	/**
	 * Static, so every instance shares these list mappings. Terminals are loaded with
	 * checkActive(true) and configs with checkActive(false).
	 */
	private static final ListMapping[] lists = {
			new ListMapping<Terminal>(GuiConfigSet.Properties.TERMINALS, new CachedFKList<Terminal>(Terminal.class, Terminal.Properties.SCREEN_LAYOUT_SET).checkActive(true)),
			new ListMapping<GuiConfig>(GuiConfigSet.Properties.GUI_CONFIGS, new CachedFKList<GuiConfig>(GuiConfig.class, GuiConfig.Properties.GUI_CONFIG_SET).checkActive(false))
	};

	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}

}
