/*
 * Maps WorkflowKTSStateAction as the WorkflowActionType.KTSState subclass of the shared action
 * map. It adds a from and a to docket state plus a reference to the KTSDocketPrinter involved.
 * Both state columns decode through the same KTSDocketState register that WorkflowPrintActionMap
 * uses for its initial docket state, so all three columns draw on one value set.
 */
package melvefen.maps.workflow.actions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.workflow.action.WorkflowActionType;
import melvefen.database.workflow.action.WorkflowKTSStateAction;

public class WorkflowKTSStateActionMap extends AbstractSubClassMap{

	/**
	 * The printer column is named "fk_config_physical_printer", yet it resolves to
	 * KTSDocketPrinter through a cached reference.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new EnumMapping(WorkflowKTSStateAction.Properties.FROM_STATE,"from_kts_state",false,KTSDocketState.getRegister()),
		new EnumMapping(WorkflowKTSStateAction.Properties.TO_STATE,"to_kts_state",false,KTSDocketState.getRegister()),
		new ReferenceMapping(WorkflowKTSStateAction.Properties.KTS_PRINTER,"fk_config_physical_printer",new CachedFKReference(KTSDocketPrinter.class))
	};
	
	public WorkflowKTSStateActionMap(WorkflowActionMap superMap) {
		super(superMap, WorkflowActionType.KTSState, WorkflowKTSStateAction.class);
		
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}

}
