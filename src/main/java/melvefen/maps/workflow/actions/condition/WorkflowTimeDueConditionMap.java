/*
 * Maps WorkflowTimeDueCondition as the TimeDue variant of the condition super map, adding one time
 * value and no references.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowTimeDueCondition;

public class WorkflowTimeDueConditionMap extends AbstractSubClassMap {

  public WorkflowTimeDueConditionMap(WorkflowConditionMap superMap) {
    super(superMap, WorkflowConditionType.TimeDue, WorkflowTimeDueCondition.class);
  }

  /**
   * TIME_BEFORE is stored directly in time_sec, the same column the Time condition map uses for
   * ELAPSED, so a change to that column's type affects both variants.
   */
  private static final ColumnPropertyMapping[] cols = {
      new InstanceVarMapping(WorkflowTimeDueCondition.Properties.TIME_BEFORE, "time_sec")
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }

}
