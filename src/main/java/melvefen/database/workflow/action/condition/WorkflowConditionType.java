package melvefen.database.workflow.action.condition;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * A condition type is used to specify the kind of events to test for when determining
 * whether a workflow should be eligible for processing by a particular action set.
 *
 */
public enum WorkflowConditionType {

	/**
	 * Each constant needs a matching branch in WorkflowConditionFactory.createCondition.
	 */
	Printed,
	KTS,
	Time,
	Contains,
	TimeDue,
	Scanned,
	TableGroup;
	
	/**
	 * Built once from every constant when the enum loads.
	 */
	final static private Map<String, WorkflowConditionType> register = PersistentEnumeration.buildRegister(values());
	
	public static Map<String, WorkflowConditionType> getRegister(){
		return register;
	}
	
}
