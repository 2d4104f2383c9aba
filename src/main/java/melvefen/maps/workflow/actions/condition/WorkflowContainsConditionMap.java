/*
 * Maps WorkflowContainsCondition as the Contains variant of the condition super map, adding one
 * printer group reference to the columns the super map supplies. The super map is passed in rather
 * than built here, so one super map instance can serve several condition variants.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowContainsCondition;

public class WorkflowContainsConditionMap extends AbstractSubClassMap {

  public WorkflowContainsConditionMap(AbstractSuperClassMap superClassMap) {
    super(superClassMap, WorkflowConditionType.Contains, WorkflowContainsCondition.class);
  }

  /**
   * The printer group is read from fk_config_printer_group through a cached reference to
   * PrinterGroup. The KTS, Printed and Time condition maps name the same column for their own
   * printer group property.
   */
  private static final ColumnPropertyMapping[] cols = {
      new ReferenceMapping(WorkflowContainsCondition.Properties.PRINTER_GROUP, "fk_config_printer_group", new CachedFKReference(PrinterGroup.class))
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }
}
