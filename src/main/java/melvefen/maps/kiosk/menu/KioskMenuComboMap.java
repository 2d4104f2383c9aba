/*
 * Maps KioskMenuCombo onto the kiosk_menu_combo table, linking one kiosk menu to one inventory
 * combo with a display alias, an icon and a system state. KioskMenuMap's COMBOS list finds these
 * rows through the MENU property, stored in fk_kiosk_menu.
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
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.kiosk.menu.KioskMenu;
import melvefen.database.kiosk.menu.KioskMenuCombo;

public class KioskMenuComboMap extends AbstractQueryableColumnClassMap {

    /**
     * The system state column takes its allowed values from
     * SystemState.defaultEditableSystemStates. KioskMenuUnitPriceLevelMap uses the same set, so
     * changing it affects both tables.
     */
    private final static ColumnPropertyMapping cols[] = {

	    // Most basic stuff
	    new IDMapping(),
	    new InstanceVarMapping(KioskMenuCombo.Properties.COMBO_ALIAS, "combo_alias"),
	    new InstanceVarMapping(KioskMenuCombo.Properties.COMBO_ICON, "combo_icon"),
	    new EnumMapping(KioskMenuCombo.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),

	    // Joins
	    new ReferenceMapping(KioskMenuCombo.Properties.MENU, "fk_kiosk_menu", new CachedFKReference<KioskMenu>(KioskMenu.class)),
	    new ReferenceMapping(KioskMenuCombo.Properties.COMBO, "fk_inventory_combo", new CachedFKReference<InventoryCombo>(
		    InventoryCombo.class)), };

    public KioskMenuComboMap() {
	super("kiosk_menu_combo", KioskMenuCombo.class);
    }

    /**
     * Only column mappings are supplied; getListMappings keeps the superclass behaviour.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
	return cols;
    }

}
