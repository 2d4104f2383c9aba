/*
 * Contract mapping a synchronisation snapshot to an int priority, with DEFAULT_PRIORITY as the
 * shared fallback.
 */
package au.com.melvefen.persistence.database.priority;

import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

public interface SnapshotPriorityAssigner
{
	public static final int DEFAULT_PRIORITY = 4;

	public int assignPriority(SynchronisationSnapshot toCast);
}
