/*
 * Maps WorkflowPrintEvent as the Print variant of the event super map, adding references to the
 * virtual printer, the physical print device and the printer group.
 */
package melvefen.maps.workflow.event;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;
import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowPrintEvent;

public class WorkflowPrintEventMap extends AbstractSubClassMap {

  public WorkflowPrintEventMap(AbstractSuperClassMap superClassMap) {
    super(superClassMap, WorkflowEventType.Print, WorkflowPrintEvent.class);
  }

  /**
   * Each reference is loaded through a cached foreign key reference for its class:
   * fk_config_printer_virtual to VirtualPrinter, fk_config_printer to PhysicalPrintDevice, and
   * fk_config_printer_group to PrinterGroup. The KTS event map uses fk_config_printer for a
   * KTSDocketPrinter, so the target class of that column depends on the event variant.
   */
  private static final ColumnPropertyMapping[] cols = {
      new ReferenceMapping(WorkflowPrintEvent.Properties.VIRTUAL_PRINTER, "fk_config_printer_virtual", new CachedFKReference(VirtualPrinter.class)),
      new ReferenceMapping(WorkflowPrintEvent.Properties.PHYSICAL_PRINT_DEVICE, "fk_config_printer", new CachedFKReference(PhysicalPrintDevice.class)),
      new ReferenceMapping(WorkflowPrintEvent.Properties.PRINTER_GROUP, "fk_config_printer_group", new CachedFKReference(PrinterGroup.class))
  };

  /**
   * Returns the static array, so every instance of this map hands out the same mappings.
   */
  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }

}
