/*
 * Maps WorkflowTimeCondition as the Time variant of the condition super map, adding an elapsed
 * time, a printer group reference and a virtual printer reference.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowTimeCondition;

public class WorkflowTimeConditionMap extends AbstractSubClassMap {

  public WorkflowTimeConditionMap(WorkflowConditionMap superMap) {
    super(superMap, WorkflowConditionType.Time, WorkflowTimeCondition.class);
  }

  /**
   * ELAPSED is stored directly in time_sec, and WorkflowTimeDueConditionMap uses the same column
   * for TIME_BEFORE, so the value in time_sec is read as one or the other depending on which
   * condition map handles it. The printer group and virtual printer use the same column names and
   * cached references as the Printed condition map.
   */
  private static final ColumnPropertyMapping[] cols = {
      new InstanceVarMapping(WorkflowTimeCondition.Properties.ELAPSED, "time_sec"),
      new ReferenceMapping(WorkflowTimeCondition.Properties.PRINTER_GROUP, "fk_config_printer_group", new CachedFKReference(PrinterGroup.class)),
      new ReferenceMapping(WorkflowTimeCondition.Properties.VIRTUAL_PRINTER, "fk_config_printer_virtual", new CachedFKReference(VirtualPrinter.class))
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }

}
