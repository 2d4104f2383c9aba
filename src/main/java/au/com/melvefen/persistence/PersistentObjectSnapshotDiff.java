/*
 * Pairs the last saved snapshot of an object with its changed snapshot and the kind of database
 * change; either snapshot may be null. toString and getClassType use the old snapshot when present
 * and fall back to the new one.
 */
package au.com.melvefen.persistence;

import melvefen.database.diff.VersionDiff.ChangeType;

public class PersistentObjectSnapshotDiff {
	/**
	 * Shared instance with all three parts null; getClassType returns null and toString prints
	 * only the change part.
	 */
	public static final PersistentObjectSnapshotDiff ALL_DONE = new PersistentObjectSnapshotDiff(null, null, null);
	
	// The snapshot that was last saved to the database
	private final PersistentObjectSnapshot oldSnapshot;
	// The snapshot that was has changes that need persisting
	private final PersistentObjectSnapshot newSnapshot;
	
	private final ChangeType changeType;


	
	public PersistentObjectSnapshotDiff(PersistentObjectSnapshot lastSavedSnapshot, PersistentObjectSnapshot changedSnapshot, ChangeType persistentChangeType) {
		this.oldSnapshot = lastSavedSnapshot;
		this.newSnapshot = changedSnapshot;
		this.changeType = persistentChangeType;
		
	}

	public PersistentObjectSnapshot getOldSnapshot() {
		return this.oldSnapshot;
	}

	public PersistentObjectSnapshot getNewSnapshot() {
		return this.newSnapshot;
	}
	
	public ChangeType getChangeType() {
		return changeType;
	}
	
	public String toString(){
		StringBuffer text = new StringBuffer();
		if (oldSnapshot != null){
			text.append("Object type: " + getOldSnapshotClazz());
			text.append(" , ");
			text.append("ID: " + oldSnapshot.getID());
		}else if (newSnapshot != null){
			text.append("Object type: " + getNewSnapshotClazz());
			text.append(" , ");
			text.append("ID: " + newSnapshot.getID());
		}
		text.append(" , ");
		text.append("DB Change: ");
		text.append(changeType != null ? changeType.toString(): "null");
		
		return text.toString();
	}

	
	/**
	 * Old snapshot first, then new; null when both are absent.
	 */
	public Class getClassType(){
		if (oldSnapshot != null){
			return getOldSnapshotClazz();
		}else if (newSnapshot != null){
			return getNewSnapshotClazz();
		}
		return null;
	}
	private Class getOldSnapshotClazz(){
		return oldSnapshot.getObjectType();
	}
	private Class getNewSnapshotClazz(){
		return newSnapshot.getObjectType();
	}
	
}
