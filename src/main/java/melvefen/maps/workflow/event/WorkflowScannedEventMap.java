/*
 * Maps WorkflowScannedEvent as the Scanned variant of the event super map, adding one scanned_at
 * value to the shared event columns.
 */
package melvefen.maps.workflow.event;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowScannedEvent;

public class WorkflowScannedEventMap extends AbstractSubClassMap {

  public WorkflowScannedEventMap(AbstractSuperClassMap superClassMap) {
    super(superClassMap, WorkflowEventType.Scanned, WorkflowScannedEvent.class);
  }

  /**
   * SCANNED_AT is mapped as a plain instance variable with no reference resolution, using the same
   * column name as the scanned condition map.
   */
  private static final ColumnPropertyMapping[] cols = {
      new InstanceVarMapping(WorkflowScannedEvent.Properties.SCANNED_AT, "scanned_at")
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }
}
