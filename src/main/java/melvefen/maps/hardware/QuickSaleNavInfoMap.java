/*
 * Maps each quick-sale navigation button onto config_terminal_quick_sale_nav_info. Columns hold
 * the button's name, an enum identifier, its page and sequence, background colour and active flag,
 * plus cached references to its owning navigation configuration and to a price level. The
 * page_number and sequence columns are the keys the configuration map sorts its button list by,
 * and the CONFIG reference is the key that list is gathered on, so changing these mappings affects
 * that list.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.QuickSaleButtonId;
import melvefen.database.hardware.QuickSaleNavConfig;
import melvefen.database.hardware.QuickSaleNavInfo;
import melvefen.database.inventory.PriceLevel;

public class QuickSaleNavInfoMap extends AbstractQueryableColumnClassMap {
	
	public QuickSaleNavInfoMap() {
		super("config_terminal_quick_sale_nav_info", QuickSaleNavInfo.class);
	}
	
	/**
	 * Only the CONFIG reference calls collapseOnSerialize(true), on the link back to the owning
	 * configuration, while the price level reference keeps its default behaviour. The identifier
	 * register is built from every QuickSaleButtonId value.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { 
			new IDMapping(),
			new InstanceVarMapping(QuickSaleNavInfo.Properties.BUTTON_NAME, "button_name"),
			new EnumMapping(QuickSaleNavInfo.Properties.BUTTON_IDENTIFIER,  "button_identifier", false, PersistentEnumeration.buildRegister(QuickSaleButtonId.values())),
			new InstanceVarMapping(QuickSaleNavInfo.Properties.SEQUENCE, "sequence"),
			new InstanceVarMapping(QuickSaleNavInfo.Properties.PAGE_NUMBER, "page_number"),
			new ColorMapping(QuickSaleNavInfo.Properties.BG_COLOR, "bg_color"),
			new BooleanMapping(QuickSaleNavInfo.Properties.ACTIVE, "active"),
			new ReferenceMapping(QuickSaleNavInfo.Properties.CONFIG, "FK_config_gui_quicksale_nav", new CachedFKReference(QuickSaleNavConfig.class).collapseOnSerialize(true)),
			new ReferenceMapping(QuickSaleNavInfo.Properties.PRICE_LEVEL, "FK_inventory_price_level", new CachedFKReference(PriceLevel.class))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
