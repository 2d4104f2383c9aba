/*
 * Maps KioskMenu onto the kiosk_menu table. A menu row holds only an id and a label, and its
 * contents live in the two child tables it loads as lists.
 */
package melvefen.maps.kiosk.menu;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.kiosk.menu.KioskMenu;
import melvefen.database.kiosk.menu.KioskMenuCombo;
import melvefen.database.kiosk.menu.KioskMenuUnitPriceLevel;

public class KioskMenuMap extends AbstractQueryableColumnClassMap {

    private final static ColumnPropertyMapping cols[] = {

	    // Most basic stuff
	    new IDMapping(),
	    new InstanceVarMapping(KioskMenu.Properties.LABEL, "label"),

    };

    /**
     * Price levels and combos are loaded by matching each child's MENU property against this menu;
     * both child maps store that property in fk_kiosk_menu. Both lists set deleteOnRemove(true),
     * as every list in these maps does.
     */
    private final static ListMapping<?> lists[] = {

	    new ListMapping<KioskMenuUnitPriceLevel>(KioskMenu.Properties.UNIT_PRICE_LEVELS,
		    new FKList<KioskMenuUnitPriceLevel>(KioskMenuUnitPriceLevel.class, KioskMenuUnitPriceLevel.Properties.MENU)//
			    .deleteOnRemove(true)),
	    new ListMapping<KioskMenuCombo>(KioskMenu.Properties.COMBOS, new FKList<KioskMenuCombo>(
		    KioskMenuCombo.class, KioskMenuCombo.Properties.MENU)//
		    .deleteOnRemove(true)), };

    public KioskMenuMap() {
	super("kiosk_menu", KioskMenu.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
	// Every call returns the same static array, and getListMappings below does the same with its
	// list array.
	return cols;
    }

    @Override
    public ListMapping<?>[] getListMappings() {
	return lists;
    }

}
