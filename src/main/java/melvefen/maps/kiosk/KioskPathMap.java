/*
 * Maps KioskPath onto the kiosk_path table; a path sits between a kiosk and its pages. Each path
 * row carries foreign keys to its kiosk and to one kiosk menu, and it owns an ordered list of
 * pages. The column and list arrays are static, and the getters return them as they are.
 */
package melvefen.maps.kiosk;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.kiosk.Kiosk;
import melvefen.database.kiosk.KioskPath;
import melvefen.database.kiosk.KioskPathType;
import melvefen.database.kiosk.menu.KioskMenu;
import melvefen.database.kiosk.pages.KioskPage;

public class KioskPathMap extends AbstractQueryableColumnClassMap {
    /**
     * KioskMap's PATHS list relies on fk_kiosk through KioskPath.Properties.KIOSK. fk_kiosk_menu
     * links the path to the menu whose combos and price levels KioskMenuMap loads.
     */
    private final static ColumnPropertyMapping cols[] = {

	    // Most basic stuff
	    new IDMapping(),
	    new InstanceVarMapping(KioskPath.Properties.LABEL, "label"),
	    new InstanceVarMapping(KioskPath.Properties.REQUIRE_LOGIN, "require_login"),
	    new InstanceVarMapping(KioskPath.Properties.SHOW_LOGIN_AT_START, "show_login_at_start"),
	    new EnumMapping(KioskPath.Properties.PATH_TYPE, "path_type", false, KioskPathType.register()),

	    // Theme
	    new InstanceVarMapping(KioskPath.Properties.ALIAS, "path_alias"),
	    new InstanceVarMapping(KioskPath.Properties.PATH_ICON, "path_icon"),

	    // Joins
	    new ReferenceMapping(KioskPath.Properties.KIOSK, "fk_kiosk", new CachedFKReference<Kiosk>(Kiosk.class)),
	    new ReferenceMapping(KioskPath.Properties.MENU, "fk_kiosk_menu", new CachedFKReference<KioskMenu>(KioskMenu.class)), };

    /**
     * Pages are ordered by their SEQUENCE property, so the order of pages on a path follows that
     * value. Like every list in these maps, this one sets deleteOnRemove(true).
     */
    private final static ListMapping<?> lists[] = {

	    new ListMapping<KioskPage>(KioskPath.Properties.PAGES, new FKList<KioskPage>(KioskPage.class,
		    KioskPage.Properties.PATH)//
		    .orderBy(KioskPage.Properties.SEQUENCE)//
		    .deleteOnRemove(true))//

    };

    public KioskPathMap() {
	super("kiosk_path", KioskPath.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
	return cols;
    }

    @Override
    public ListMapping<?>[] getListMappings() {
	return lists;
    }

}
