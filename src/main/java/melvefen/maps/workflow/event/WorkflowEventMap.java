/*
 * Describes how WorkflowEvent objects are stored in the workflow_event table, with event_type as
 * the discriminator column. The event subclass maps in this package take this map in their
 * constructors, pair it with a WorkflowEventType value and add their own columns. This map
 * supplies the columns common to events.
 */
package melvefen.maps.workflow.event;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.workflow.Workflow;
import melvefen.database.workflow.event.WorkflowEvent;

public class WorkflowEventMap extends AbstractSuperClassMap {

  public WorkflowEventMap() {
    super("workflow_event", WorkflowEvent.class);
  }

  @Override
  public String getDiscriminatorColumn() {
    return "event_type";
  }

  /**
   * Shared event columns are the identifier, the creation time through a timestamp mapping, and
   * the owning workflow, which is resolved through a cached reference to Workflow.
   */
  private static final ColumnPropertyMapping[] cols = {
      new IDMapping(),
      new TimestampMapping(WorkflowEvent.Properties.WHEN_CREATED, "when_created"),
      new ReferenceMapping(WorkflowEvent.Properties.WORKFLOW, "fk_workflow", new CachedFKReference(Workflow.class))
  };

  @Override
  protected ColumnPropertyMapping[] getRawSuperClassMappings() {
    return cols;
  }

}
