/*
 * Maps the Kiosk entity onto the kiosk table. The constructor hands the table name and class to
 * the superclass, which reads the column mappings and the child lists through the two getters.
 * Scalar, enum, price and foreign-key columns sit in one static array. The kiosk's paths and
 * properties load as lists of child rows that point back at the kiosk. Both arrays are built once
 * per class and shared by every instance.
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
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.util.Price;

import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.kiosk.Kiosk;
import melvefen.database.kiosk.KioskIntegratedPaymentType;
import melvefen.database.kiosk.KioskPath;
import melvefen.database.kiosk.KioskProperty;
import melvefen.database.kiosk.KioskType;

public class KioskMap extends AbstractQueryableColumnClassMap {
    /**
     * Each entry pairs a Kiosk property with a column name. The two ReferenceMapping entries hold
     * foreign keys to a virtual printer and a cash drawer, each resolved through a cached
     * reference keyed by class.
     */
    private final static ColumnPropertyMapping cols[] = {

	    // Most basic stuff
	    new IDMapping(),
	    new InstanceVarMapping(Kiosk.Properties.LABEL, "label"),
	    new InstanceVarMapping(Kiosk.Properties.IP, "ip"),
	    new EnumMapping(Kiosk.Properties.KIOSK_TYPE, "kiosk_type", false, KioskType.register()),

	    // Printing
	    new ReferenceMapping(Kiosk.Properties.VIRTUAL_PRINTER, "fk_config_printer_virtual", new CachedFKReference<VirtualPrinter>(
		    VirtualPrinter.class)),

	    // Theme stuff
	    new InstanceVarMapping(Kiosk.Properties.WELCOME_TITLE, "welcomeTitle"),
	    new InstanceVarMapping(Kiosk.Properties.WELCOME_TEXT, "welcomeText"),
	    new InstanceVarMapping(Kiosk.Properties.THEME, "theme"),

	    // Integrated payment stuff
	    new EnumMapping(Kiosk.Properties.INTEGRATED_PAYMENT_TYPE, "integration_payment_type", false, KioskIntegratedPaymentType
		    .register()),
	    new PriceMapping(Kiosk.Properties.MAX_INTEGRATED_PAYMENT_AMOUNT, "max_integrated_payment_amount", Price.DEFAULT_ROUND_AMOUNT),
	    new ReferenceMapping(Kiosk.Properties.PAYMENT_CASHDRAWER, "fk_config_cashdrawer",
		    new CachedFKReference<CashDrawer>(CashDrawer.class)), };

    /**
     * Child rows are matched through their own KIOSK property, which KioskPathMap and
     * KioskPropertyMap both map to column fk_kiosk, so that property must stay mapped in both
     * child maps for these lists to load.
     */
    private final static ListMapping<?> lists[] = {

	    new ListMapping<KioskPath>(Kiosk.Properties.PATHS, new FKList<KioskPath>(KioskPath.class,
		    KioskPath.Properties.KIOSK)//
		    .deleteOnRemove(true)),
	    new ListMapping<KioskProperty>(Kiosk.Properties.KIOSK_PROPS, new FKList<KioskProperty>(
		    KioskProperty.class, KioskProperty.Properties.KIOSK)//
		    .deleteOnRemove(true))//

    };

    public KioskMap() {
	super("kiosk", Kiosk.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
	// Returns the shared static array itself, not a copy, so any change to its entries would reach
	// every KioskMap.
	return cols;
    }

    @Override
    public ListMapping<?>[] getListMappings() {
	return lists;
    }

}
