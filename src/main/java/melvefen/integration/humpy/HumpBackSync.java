/*
 * Singleton that runs the menu sync and then the mapping sync, allowing only one run at a time.
 */
package melvefen.integration.humpy;

import java.util.concurrent.Semaphore;

import melvefen.MelveFen;

public class HumpBackSync {

	/**
	 * It has one permit, so a second concurrent performSync returns false at once instead of
	 * waiting.
	 */
	private final Semaphore semaphore = new Semaphore(1);
	
	private static HumpBackSync instance = new HumpBackSync();

    private final HumpBackMenuSyncTask menuSync = new HumpBackMenuSyncTask();
    private final HumpBackMappingSyncTask mappingSync = new HumpBackMappingSyncTask();
	
	public static HumpBackSync getInstance() {
		return instance;
	}
	
	private HumpBackSync() {
	}

	public boolean needsSync() {
		return (menuSync.needsSync() || (mappingSync.needsSync()));
	}

	public boolean performSync() {
		// If either task needs a sync, both tasks run.
		if (!needsSync()) {
			MelveFen.LOG.warn("No Sync Required for HumpBack!");
			return false;
		}
		if (!semaphore.tryAcquire()) {
			return false;
		}
		boolean allGood = true;
		try {
			allGood = menuSync.performSync();
			// The non-short-circuit & still runs the mapping sync after a false menu result.
			allGood = allGood & mappingSync.performSync();
		} catch (Exception ex) {
			MelveFen.LOG.error("Problem synchronising to humpback", ex);
		} finally {
			semaphore.release();
		}
		return allGood;
	}

}
