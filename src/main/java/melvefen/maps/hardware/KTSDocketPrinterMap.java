/*
 * Defines how the extra settings of the ktsPrinter kind of print device are stored: one array of
 * column mappings for its scalar, colour, enum and reference properties, and one array of three
 * child lists. The map hangs off a PhysicalPrintDeviceMap, which declares the columns all print
 * devices share and the print_device_type discriminator, so this map adds only the subtype's own
 * columns. Both arrays reach AbstractSubClassMap through the two overridden getters. Each child
 * list is tied back through the child's PRINTER property, which KTSMilestoneMap, KTSKeyMapMap and
 * KTSPropertyMap each map to fk_config_printer.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.ConfigStyleSheet;
import melvefen.database.gui.FontAttributes;
import melvefen.database.hardware.physical.PhysicalPrintDeviceType;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSKeyMap;
import melvefen.database.hardware.physical.kts.KTSMilestone;
import melvefen.database.hardware.physical.kts.KTSModLines;
import melvefen.database.hardware.physical.kts.KTSProperty;
import melvefen.database.hardware.physical.kts.KTSShowTime;
import melvefen.database.hardware.physical.kts.KTSSummaryGroupingStrategyType;
import melvefen.database.hardware.physical.kts.KTSSummarySortingStrategyType;

public class KTSDocketPrinterMap extends AbstractSubClassMap {
	/**
	 * Takes the shared parent map and the ktsPrinter type constant, which sets this subclass apart
	 * from PhysicalPrinterMap; that map is built with the same kind of parent but passes
	 * physicalPrinter.
	 */
	public KTSDocketPrinterMap(PhysicalPrintDeviceMap parentMap) {
		super(parentMap, PhysicalPrintDeviceType.ktsPrinter, KTSDocketPrinter.class);
	}
	
	/**
	 * Each entry pairs a KTSDocketPrinter property with its column. The enum registers come from
	 * three different places: KTSModLines has a static register field, the KTSShowTime register is
	 * built from values() each time this map is constructed, and the two summary strategies call
	 * getRegister(). All eleven font-attribute columns and the redemption stylesheet use a plain
	 * FKReference, not the CachedFKReference the child maps use for their printer link. Like every
	 * instance initializer, this array is assigned only after super(...) returns, so
	 * getSubClassMappings yields null if reached from inside the superclass constructor.
	 */
	private final ColumnPropertyMapping[] subMaps = {
			new IntegerMapping(KTSDocketPrinter.Properties.NUM_ROWS,
					"num_rows"),
			new IntegerMapping(KTSDocketPrinter.Properties.NUM_COLUMNS,
					"num_columns"),
			new InstanceVarMapping(KTSDocketPrinter.Properties.IP_ADDRESS,
					"ip_address"),
			new InstanceVarMapping(KTSDocketPrinter.Properties.USER_NAME,
					"user_name"),
			new InstanceVarMapping(KTSDocketPrinter.Properties.RMI_PORT,
					"rmi_port"),
			new InstanceVarMapping(KTSDocketPrinter.Properties.RUSHABLE,
					"rushable"),
			new EnumMapping(KTSDocketPrinter.Properties.MOD_LINES, 
					"mod_lines", false, KTSModLines.register),
			new EnumMapping(KTSDocketPrinter.Properties.SHOW_TIME, 
					"show_time", false, PersistentEnumeration.buildRegister(KTSShowTime.values())),
			new IntegerMapping(KTSDocketPrinter.Properties.AUTO_CLOSE_TIME,
					"auto_close_time"),
			new IntegerMapping(KTSDocketPrinter.Properties.ANIM_TIME, "anim_time"),	
			new ColorMapping(KTSDocketPrinter.Properties.COMPLETED_COLOUR, "completed_colour"),
			new ColorMapping(KTSDocketPrinter.Properties.DELETED_COLOUR, "deleted_colour"),
			new ColorMapping(KTSDocketPrinter.Properties.TRANSFER_COLOUR, "transfer_colour"),
			new BooleanMapping(KTSDocketPrinter.Properties.ALTERNATE_COLOURS, "alternate_colours"),
			new ColorMapping(KTSDocketPrinter.Properties.ALTERNATING_COLOUR_1, "alternating_colour_1"),
			new ColorMapping(KTSDocketPrinter.Properties.ALTERNATING_COLOUR_2, "alternating_colour_2"),
			new ReferenceMapping(KTSDocketPrinter.Properties.HEADER_ATTRIBUTES, "fk_font_attributes_header", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.COURSE_ATTRIBUTES, "fk_font_attributes_course", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.ITEM_ATTRIBUTES, "fk_font_attributes_item", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.OPTIONS_ATTRIBUTES, "fk_font_attributes_options", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.PLUS_ATTRIBUTES, "fk_font_attributes_plus", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.MINUS_ATTRIBUTES, "fk_font_attributes_minus", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.NOTES_ATTRIBUTES, "fk_font_attributes_notes", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.GROUP_ATTRIBUTES, "fk_font_attributes_group", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.SUMMARY_GROUP_ATTRIBUTES, "fk_font_attributes_summary_group", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.NOTIFY_ATTRIBUTES, "fk_font_attributes_notify", new FKReference(FontAttributes.class)),
			new ReferenceMapping(KTSDocketPrinter.Properties.NOTIFY_ITEMS_ATTRIBUTES, "fk_font_attributes_notify_items", new FKReference(FontAttributes.class)),
			new BooleanMapping(KTSDocketPrinter.Properties.ENABLE_SUMMARY_PANEL, "enable_summary_panel"),
			new IntegerMapping(KTSDocketPrinter.Properties.SUMMARY_PANEL_COLUMNS, "summary_panel_columns"),
			new EnumMapping(KTSDocketPrinter.Properties.SUMMARY_ITEM_SORT_STRATEGY, 
					"summary_item_sort_strategy", false, KTSSummarySortingStrategyType.getRegister()),
			new EnumMapping(KTSDocketPrinter.Properties.SUMMARY_GROUP_STRATEGY, 
					"summary_group_strategy", false, KTSSummaryGroupingStrategyType.getRegister()),
			new InstanceVarMapping(KTSDocketPrinter.Properties.SUMMARY_ITEM_GROUP_STRATEGY, 
					"summary_item_group_strategy"),
			new BooleanMapping(KTSDocketPrinter.Properties.SUMMARISE_LIVE_QUEUE, "summarise_live_queue"),
			new BooleanMapping(KTSDocketPrinter.Properties.SUMMARISE_HOLD_QUEUE, "summarise_hold_queue"),
			new BooleanMapping(KTSDocketPrinter.Properties.SUMMARISE_BUMPED_QUEUE, "summarise_bumped_queue"),
			new ReferenceMapping(KTSDocketPrinter.Properties.REDEMPTION_STYLE_SHEET, "fk_redemption_stylesheet", new FKReference(ConfigStyleSheet.class)),
			new InstanceVarMapping(KTSDocketPrinter.Properties.SHOW_STATUS_BAR, "show_status_bar"),
			new BooleanMapping(KTSDocketPrinter.Properties.WEB_SHOW_CUSTOMER_NAMES, "web_show_customer_names"),
			new BooleanMapping(KTSDocketPrinter.Properties.WEB_SHOW_ICONS, "web_show_icons"),
			new BooleanMapping(KTSDocketPrinter.Properties.WEB_SHOW_ORDER_NUMBER, "web_show_order_number"),
			new BooleanMapping(KTSDocketPrinter.Properties.WEB_SHOW_ORDER_TIME, "web_show_order_time"),
			new InstanceVarMapping(KTSDocketPrinter.Properties.WEB_APP_LOCATION, "web_app_location"),
			new IntegerMapping(KTSDocketPrinter.Properties.WEB_APP_PORT, "web_app_port"),
			new IntegerMapping(KTSDocketPrinter.Properties.WEB_NOW_READY_TIMEOUT,"web_now_ready_timeout"),
	};
	
	/**
	 * Each FKList names the child class and the child property that points back at the printer, so
	 * the child's own map must keep mapping that PRINTER property. Only the KTSProperty list sets
	 * deleteOnRemove(true); milestones and key maps keep the FKList default. Unlike subMaps this
	 * field is not final, so getSubClassListMappings returns whatever array it holds at the time
	 * of the call.
	 */
	private ListMapping[] listMappings = {
			new ListMapping<KTSMilestone>(KTSDocketPrinter.Properties.MILESTONES, 
					new FKList<KTSMilestone>(KTSMilestone.class, KTSMilestone.Properties.PRINTER)),
			new ListMapping<KTSKeyMap>(KTSDocketPrinter.Properties.KEY_MAPS, 
					new FKList<KTSKeyMap>(KTSKeyMap.class, KTSKeyMap.Properties.PRINTER)),
			new ListMapping<KTSProperty>(KTSDocketPrinter.Properties.KTS_PROPERTIES,
					new FKList<KTSProperty>(KTSProperty.class, KTSProperty.Properties.PRINTER).deleteOnRemove(true)),
	};

	/**
	 * Hands out the field itself rather than a copy, so every caller shares the one array held by
	 * this map instance.
	 */
	@Override
	protected ListMapping[] getSubClassListMappings() {
		return listMappings;
	}

	/**
	 * Returns only the subtype's columns; the shared ones, such as name, port and host, are
	 * declared in PhysicalPrintDeviceMap.
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subMaps;
	}
}
