/*
 * Maps WorkflowKTSCondition as the KTS variant of the condition super map, adding a docket state,
 * a KTS printer and a printer group. Unlike some sibling maps, its constructor takes a
 * WorkflowConditionMap rather than any AbstractSuperClassMap, so callers must hand it that
 * concrete map.
 */
package melvefen.maps.workflow.actions.condition;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.workflow.action.condition.WorkflowConditionType;
import melvefen.database.workflow.action.condition.WorkflowKTSCondition;

public class WorkflowKTSConditionMap extends AbstractSubClassMap {

  public WorkflowKTSConditionMap(WorkflowConditionMap superMap) {
    super(superMap, WorkflowConditionType.KTS, WorkflowKTSCondition.class);
  }

  /**
   * docket_state is translated through the register from KTSDocketState.getRegister().
   * fk_config_printer resolves to KTSDocketPrinter and fk_config_printer_group resolves to
   * PrinterGroup, both through cached references.
   */
  private static final ColumnPropertyMapping[] cols = {
      new EnumMapping(WorkflowKTSCondition.Properties.DOCKET_STATE, "docket_state", false, KTSDocketState.getRegister()),
      new ReferenceMapping(WorkflowKTSCondition.Properties.KTS_PRINTER, "fk_config_printer", new CachedFKReference(KTSDocketPrinter.class)),
      new ReferenceMapping(WorkflowKTSCondition.Properties.PRINTER_GROUP, "fk_config_printer_group", new CachedFKReference(PrinterGroup.class))
  };

  /**
   * Returns the same static array on every call, so all instances of this map share one set of
   * mappings.
   */
  @Override
  protected ColumnPropertyMapping[] getSubClassMappings() {
    return cols;
  }

}
