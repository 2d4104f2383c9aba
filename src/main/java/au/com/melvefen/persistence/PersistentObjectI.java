/*
 * Minimal identity view shared by live objects and their snapshots.
 */
package au.com.melvefen.persistence;

public interface PersistentObjectI {
	public Long getID();
	public boolean isPersistent();
	public Class<? extends PersistentObjectI> getObjectType();
}
