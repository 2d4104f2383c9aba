/*
 * Maps WorkflowPrintedCondition as the Printed variant of the condition super map, adding a
 * virtual printer reference and a printer group reference to the shared condition columns.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowPrintedCondition;

public class WorkflowPrintedConditionMap extends AbstractSubClassMap {

  public WorkflowPrintedConditionMap(AbstractSuperClassMap superClassMap) {
    super(superClassMap, WorkflowConditionType.Printed, WorkflowPrintedCondition.class);
  }

  /**
   * fk_config_printer_virtual resolves to VirtualPrinter and fk_config_printer_group resolves to
   * PrinterGroup, both through cached references. The print event map reads the same two column
   * names for its own virtual printer and printer group properties.
   */
  private static final ColumnPropertyMapping[] cols = {
      new ReferenceMapping(WorkflowPrintedCondition.Properties.VIRTUAL_PRINTER, "fk_config_printer_virtual", new CachedFKReference(VirtualPrinter.class)),
      new ReferenceMapping(WorkflowPrintedCondition.Properties.PRINTER_GROUP, "fk_config_printer_group", new CachedFKReference(PrinterGroup.class))
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }
}
