/*
 * Maps KioskMenuUnitPriceLevel onto a table, attaching an inventory unit price level to a kiosk
 * menu with its own alias, icon and system state.
 */
package melvefen.maps.kiosk.menu;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.kiosk.menu.KioskMenu;
import melvefen.database.kiosk.menu.KioskMenuUnitPriceLevel;

public class KioskMenuUnitPriceLevelMap extends AbstractQueryableColumnClassMap {
    /**
     * There are two foreign keys. KioskMenuUnitPriceLevelMap's fk_kiosk_menu is what
     * KioskMenuMap's UNIT_PRICE_LEVELS list matches on, and fk_inventory_unit_price_level_link
     * resolves to a UnitPriceLevel through a cached reference. The system state shares
     * SystemState.defaultEditableSystemStates with the combo map.
     */
    private final static ColumnPropertyMapping cols[] = {

	    new IDMapping(),
	    new InstanceVarMapping(KioskMenuUnitPriceLevel.Properties.ITEM_ALIAS, "item_alias"),
	    new InstanceVarMapping(KioskMenuUnitPriceLevel.Properties.ICON, "icon"),
	    new EnumMapping(KioskMenuUnitPriceLevel.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),

	    new ReferenceMapping(KioskMenuUnitPriceLevel.Properties.MENU, "fk_kiosk_menu", new CachedFKReference<KioskMenu>(KioskMenu.class)),
	    new ReferenceMapping(KioskMenuUnitPriceLevel.Properties.UNIT_PRICE_LEVEL, "fk_inventory_unit_price_level_link",
		    new CachedFKReference<UnitPriceLevel>(UnitPriceLevel.class)), };

    /**
     * The table name passed here is kiosk_unit_price_level, which leaves out the menu part of the
     * class name; this string, not the class, decides which table is used.
     */
    public KioskMenuUnitPriceLevelMap() {
	super("kiosk_unit_price_level", KioskMenuUnitPriceLevel.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
	return cols;
    }

}
