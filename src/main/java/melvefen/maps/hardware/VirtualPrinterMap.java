/*
 * Describes how VirtualPrinter objects are stored. The constructor hands the table name
 * config_printer_virtual and the entity class to the queryable column base class. getRawMappings
 * supplies the property-to-column pairs for single values and references, and getListMappings
 * supplies the printer-to-printer notify list. The column array is built once per instance and the
 * list array once per class, and the getters return them without copying.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.list.ManyToManyList;

import melvefen.database.hardware.DocketGrouping;
import melvefen.database.hardware.DocketSorting;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;

public class VirtualPrinterMap extends AbstractQueryableColumnClassMap{

    /**
     * Grouping and sorting are covered by two separate groups of properties. PREP_DOCKET_GROUPING
     * and DOCKET_SORTING_STRATEGY are plain values in their own columns, while the four
     * DOCKET_GROUPING_ and DOCKET_SORTING_ properties are references to DocketGrouping and
     * DocketSorting rows, so changing one group leaves the other untouched. ITEMISED_NOTIFIERS
     * goes through BooleanMapping, while AUTO_PRINT_PAYOFF is a plain instance-variable mapping.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new InstanceVarMapping(VirtualPrinter.Properties.LABEL, "name"),
            new ReferenceMapping(VirtualPrinter.Properties.PRINT_DEVICE, "FK_config_printer", new FKReference(PhysicalPrintDevice.class)),
            new InstanceVarMapping(VirtualPrinter.Properties.DOCKET_NUMBER, "docket_number"),
            new InstanceVarMapping(VirtualPrinter.Properties.PREP_DOCKET_GROUPING, "prep_docket_grouping"),
            new InstanceVarMapping(VirtualPrinter.Properties.DOCKET_SORTING_STRATEGY, "docket_sorting_strategy"),
            new InstanceVarMapping(VirtualPrinter.Properties.AUTO_PRINT_PAYOFF, "auto_print_payoff"),
            new InstanceVarMapping(VirtualPrinter.Properties.PREP_DOCKET_FILE, "prep_docket_location"),
            new BooleanMapping(VirtualPrinter.Properties.ITEMISED_NOTIFIERS, "itemised_notifiers"),
            new ReferenceMapping(VirtualPrinter.Properties.DOCKET_GROUPING_PREP, "fk_config_docket_grouping_prep", new CachedFKReference(DocketGrouping.class)),
            new ReferenceMapping(VirtualPrinter.Properties.DOCKET_SORTING_PREP, "fk_config_docket_sorting_prep", new CachedFKReference(DocketSorting.class)),
            new ReferenceMapping(VirtualPrinter.Properties.DOCKET_GROUPING_REC, "fk_config_docket_grouping_rec", new CachedFKReference(DocketGrouping.class)),
            new ReferenceMapping(VirtualPrinter.Properties.DOCKET_SORTING_REC, "fk_config_docket_sorting_rec", new CachedFKReference(DocketSorting.class))
    };

    /**
     * Both ends of the many-to-many list are VirtualPrinter, so it relates printers to other
     * printers through config_printer_notify. Source_Virtual_Printer is paired with the first
     * class argument and Notify_Virtual_Printer with the second.
     */
    private static final ListMapping[] listMaps = {
            new ListMapping<>(VirtualPrinter.Properties.NOTIFY_PRINTERS, new ManyToManyList<>(VirtualPrinter.class, "Source_Virtual_Printer",
                    VirtualPrinter.class, "Notify_Virtual_Printer", "config_printer_notify")),
    };

    public VirtualPrinterMap(){
        super("config_printer_virtual", VirtualPrinter.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    @Override
    public ListMapping[] getListMappings() {
        return listMaps;
    }
}
