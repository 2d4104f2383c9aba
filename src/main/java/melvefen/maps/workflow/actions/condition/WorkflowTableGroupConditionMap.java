/*
 * Maps WorkflowTableGroupCondition as the TableGroup variant of the condition super map, adding
 * one table group reference. Its constructor needs a WorkflowConditionMap specifically.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.tables.TableGroup;
import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowTableGroupCondition;

public class WorkflowTableGroupConditionMap extends AbstractSubClassMap {

  public WorkflowTableGroupConditionMap(WorkflowConditionMap superMap) {
    super(superMap, WorkflowConditionType.TableGroup, WorkflowTableGroupCondition.class);
  }

  /**
   * The only extra column is fk_config_table_group, resolved through a cached reference to
   * TableGroup. Unlike the printer-based variants, this condition carries no printer or printer
   * group column.
   */
  private static final ColumnPropertyMapping[] cols = {
      new ReferenceMapping(WorkflowTableGroupCondition.Properties.TABLE_GROUP, "fk_config_table_group", new CachedFKReference(TableGroup.class))
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }

}
