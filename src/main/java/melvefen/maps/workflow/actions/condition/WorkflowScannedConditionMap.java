/*
 * Maps WorkflowScannedCondition as the Scanned variant of the condition super map, adding a single
 * scanned_at value.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowScannedCondition;

public class WorkflowScannedConditionMap extends AbstractSubClassMap {

  public WorkflowScannedConditionMap(AbstractSuperClassMap superClassMap) {
    super(superClassMap, WorkflowConditionType.Scanned, WorkflowScannedCondition.class);
  }

  /**
   * SCANNED_AT is stored as a plain instance variable in scanned_at, with no reference lookup. The
   * scanned event map uses the same column name and property name for WorkflowScannedEvent.
   */
  private static final ColumnPropertyMapping[] cols = {
      new InstanceVarMapping(WorkflowScannedCondition.Properties.SCANNED_AT, "scanned_at")
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }
}
