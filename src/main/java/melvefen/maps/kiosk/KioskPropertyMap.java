/*
 * Maps KioskProperty onto the kiosk_property table: a key and value pair owned by one kiosk, with
 * fk_kiosk naming the owner.
 */
package melvefen.maps.kiosk;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.kiosk.Kiosk;
import melvefen.database.kiosk.KioskProperty;

public class KioskPropertyMap extends AbstractQueryableColumnClassMap {
    /**
     * Unlike the other maps here, this array is an instance field, so each KioskPropertyMap builds
     * its own mapping objects.
     */
    private ColumnPropertyMapping cols[] = {

	    // Most basic stuff
	    new IDMapping(),
	    new InstanceVarMapping(KioskProperty.Properties.KEY, "prop_key"),
	    new InstanceVarMapping(KioskProperty.Properties.VALUE, "prop_value"),

	    // Joins
	    new ReferenceMapping(KioskProperty.Properties.KIOSK, "fk_kiosk", new CachedFKReference<Kiosk>(Kiosk.class)) };

    public KioskPropertyMap() {
	super("kiosk_property", KioskProperty.class);
    }

    /**
     * getListMappings is not overridden, so no lists are declared here. KioskMap's KIOSK_PROPS
     * list finds these rows through the KIOSK property mapped above.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
	return cols;
    }

}
