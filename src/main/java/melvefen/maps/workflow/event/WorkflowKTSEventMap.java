/*
 * Maps WorkflowKTSEvent as the KTS variant of the event super map, adding a docket state and the
 * KTS printer involved.
 */
package melvefen.maps.workflow.event;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.workflow.event.WorkflowEventType;
import melvefen.database.workflow.event.WorkflowKTSEvent;

public class WorkflowKTSEventMap extends AbstractSubClassMap {

  public WorkflowKTSEventMap(AbstractSuperClassMap superClassMap) {
    super(superClassMap, WorkflowEventType.KTS, WorkflowKTSEvent.class);
  }

  /**
   * The docket state is stored in kts_docket_state rather than the docket_state column the KTS
   * condition map uses, but both translate values through KTSDocketState.getRegister(). Here
   * fk_config_printer resolves to KTSDocketPrinter, whereas the print event map resolves the same
   * column name to PhysicalPrintDevice.
   */
  private static final ColumnPropertyMapping[] cols = {
      new EnumMapping(WorkflowKTSEvent.Properties.DOCKET_STATE, "kts_docket_state", false, KTSDocketState.getRegister()),
      new ReferenceMapping(WorkflowKTSEvent.Properties.KTS_PRINTER, "fk_config_printer", new CachedFKReference(KTSDocketPrinter.class))
  };

  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }

}
