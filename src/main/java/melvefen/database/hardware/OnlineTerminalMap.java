/*
 * Persistent named map tying a Terminal to a set of triggers, ordered by sequence and soft-deleted
 * through its system state. Whether the map applies is decided by its trigger activation strategy,
 * which is handed this map and the activation context. Triggers live in a persistent child list
 * that save writes after the map itself; delete marks the map DELETED_STATE, deletes the trigger
 * children and then saves. findTemplate looks up an active map by name.
 */
package melvefen.database.hardware;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.Iterator;
import java.util.List;

import melvefen.database.Sequenced;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.TriggerLink;
import melvefen.database.inventory.triggers.activation.TriggerActivated;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

public class OnlineTerminalMap extends PersistentObject implements Saveable, TriggerActivated {

	public static class Props extends PersistentObject.Props {
		public Property MAP_NAME;
		public Property SEQUENCE;
		public Property TRIGGER_ACTIVATION_STRATEGY;
		public Property<AbstractTrigger> TRIGGERS;
		public Property<Terminal> TERMINAL;
		public Property<SystemState> SYSTEM_STATE;
	}
	public static final Props Properties = new Props();

	private String mapName = "";
	private int sequence;
	private TriggerActivationStrategy triggerActivationStrategy = TriggerActivationStrategy.ANY_TRIGGERS;
	private PersistentWriteableList<AbstractTrigger> triggers = (PersistentWriteableList) createList(Properties.TRIGGERS);
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private SystemState systemState = SystemState.ACTIVE_STATE;

	/**
	 * Sequence starts at 1 and the state at ACTIVE_STATE, repeating the field initializer for the
	 * state.
	 */
	public OnlineTerminalMap() {
		super();
		systemState = SystemState.ACTIVE_STATE;
		sequence = 1;
	}

	public Terminal getTerminal() {
		return terminal.get();
	}

	public void setTerminal(Terminal newTerminal) {
		terminal.set(newTerminal);
	}

	/**
	 * The name is passed as a bound parameter for the MAP_NAME condition, and the query is
	 * narrowed by active(...) for this class.
	 */
	public static OnlineTerminalMap findTemplate(String name) {
		ObjectQuery query = Query.select(OnlineTerminalMap.class).active(OnlineTerminalMap.class).equalsParam(
				Properties.MAP_NAME);
		return PersistenceManager.getObject(OnlineTerminalMap.class, query.toString(), new Object[] { name });
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String name) {
		this.mapName = name;
	}

	@Override
	public void setTriggerActivationStrategy(TriggerActivationStrategy triggerActivation) {
		triggerActivationStrategy = triggerActivation;
	}

	@Override
	public List<AbstractTrigger> getTriggers() {
		return triggers.getUnmodifiable();
	}

	@Override
	public TriggerLink addTrigger(AbstractTrigger toAdd) {
		triggers.add(toAdd);
		return null;
	}

	/**
	 * Clears the current triggers, then adds each given one through addTrigger in iteration order.
	 * A null list fails with a NullPointerException only after the old triggers have been cleared.
	 */
	public void setTriggers(List<AbstractTrigger> triggersToSet) {
		triggers.clear();
		for (Iterator<AbstractTrigger> trigIt = triggersToSet.iterator(); trigIt.hasNext();)
			addTrigger(trigIt.next());
	}

	@Override
	public boolean removeTrigger(AbstractTrigger toRemove) {
		if (!triggers.remove(toRemove))
			throw new IllegalArgumentException(toRemove + " is not linked with the docket template " + getMapName());
		return true;
	}

	public void removeAllTriggers() {
		triggers.clear();
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int newsequence) {
		sequence = newsequence;
	}

	@Override
	public void save() {
		PersistenceManager.save(this);
		triggers.saveChild();
	}

	/**
	 * Soft delete: rather than calling PersistenceManager.delete, the state becomes DELETED_STATE,
	 * the trigger children are deleted and the map is saved with its new state.
	 */
	public void delete() {
		systemState = SystemState.DELETED_STATE;
		triggers.deleteChild();
		save();
	}
	
	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	public void prepareForSave(SaveContext context) {
	}

	@Override
	public String toString() {
		return getMapName();
	}

	@Override
	public TriggerActivationStrategy getTriggerActivationStrategy() {
		return triggerActivationStrategy;
	}

	@Override
	public boolean isActive(TriggerActivationContext context) {
		return triggerActivationStrategy.isActive(this, context);
	}

	/**
	 * Ordering is delegated to the shared sequence comparator, so maps sort by sequence as
	 * Sequenced defines it.
	 */
	public int compareTo(Object other) {
		return Sequenced.SequenceComparator.getInst().compare(this, other);
	}

	public SystemState getSystemState() {
		return systemState;
	}

	public void setSystemState(SystemState newState) {
		systemState = newState;
	}
}
