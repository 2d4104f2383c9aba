/*
 * Describes how WorkflowCondition objects are stored in the workflow_condition table. The
 * constructor binds the table name to the class, getDiscriminatorColumn names condition_type as
 * the discriminator, and getRawSuperClassMappings supplies the columns shared by conditions. The
 * condition subclass maps in this package take this map in their constructors, pair it with a
 * WorkflowConditionType value and add only their own columns.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.workflow.action.WorkflowActionSet;
import melvefen.database.workflow.action.condition.WorkflowCondition;

public class WorkflowConditionMap extends AbstractSuperClassMap {

  public WorkflowConditionMap() {
    super("workflow_condition", WorkflowCondition.class);
  }

  @Override
  public String getDiscriminatorColumn() {
    return "condition_type";
  }

  /**
   * Shared condition columns are the identifier, the logical_not flag, and the owning action set,
   * which is resolved through a cached reference to WorkflowActionSet.
   */
  private static final ColumnPropertyMapping[] cols = {
      new IDMapping(),
      new InstanceVarMapping(WorkflowCondition.Properties.LOGICAL_NOT, "logical_not"),
      new ReferenceMapping(WorkflowCondition.Properties.ACTION_SET, "fk_workflow_action_set", new CachedFKReference(WorkflowActionSet.class))
  };

  @Override
  protected ColumnPropertyMapping[] getRawSuperClassMappings() {
    return cols;
  }

}
