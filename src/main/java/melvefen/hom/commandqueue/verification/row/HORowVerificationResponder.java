/*
 * Sends head office the ID and mod count of each row in a local ID range of one table, split into
 * snapshots of at most the configured number of rows. IDs arrive as head-office IDs, are converted
 * to local IDs for the query, and are converted back for each snapshot's range. Returns false if
 * any snapshot could not be queued; a rejected name or a failed query counts as success.
 */
package melvefen.hom.commandqueue.verification.row;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.hom.commandqueue.verification.VerificationMessageType;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.hom.synchronisation.SyncQueueVendor;

class HORowVerificationResponder {

	private String tableName;
	private long startId;
	private long endId;

	private LocalIdTranslator translator = new LocalIdTranslator();

	private static final long ID_NOT_SET = -1;

	// table names are inserted into SQL text, so only plain identifiers are accepted
	private static final String VALID_TABLE_NAME = "[A-Za-z0-9_$]+";

	public HORowVerificationResponder(String tableName, long startId, long endId) {
		this.tableName = tableName;
		this.startId = translator.convertToLocalId(startId);
		this.endId = translator.convertToLocalId(endId);

		// Compares the untranslated argument, so only a caller's -1 selects everything up to
		// STORE_RANGE - 1.
		if (endId == ID_NOT_SET) {
			this.endId = LocalIdTranslator.STORE_RANGE - 1; // endId = -1 : select all records
		}
	}

	public boolean sendRowVerification() {
		// A null name skips the pattern check and goes on to the query.
		if (tableName != null && !tableName.matches(VALID_TABLE_NAME)) {
			MelveFen.LOG.warn("Invalid table name for verification: " + tableName);
			return true;
		}
		Object[][] results = (Object[][]) null;
		try {
			results = IDModCountHelper.getIDModCountQueryResults(tableName, startId, endId);
		} catch (Exception ex) {
			if (Config.isDebuging()) {
				MelveFen.LOG.warn("Cannot get id count for table:" + tableName + ", doesn't exist at POS.");
			}

			// safely assume that the table has not been created at POS... so its not a problem, return true
			return true;
		}

		StringBuilder sb = new StringBuilder();
		int numResults = 0;

		// A range starting at 0 makes the first batch start at 0; otherwise each batch starts at
		// the ID of its first row.
		long batchStartId = (startId == 0 ? 0 : ID_NOT_SET);
		long batchEndId = ID_NOT_SET;
		{
			boolean result = true;
			int LIMIT = HOConfig.getInstance().getMaxIdsPerVerMsg();

			for (Object[] rowResult : results) {
				numResults++;
				if (batchStartId == ID_NOT_SET) {
					batchStartId = (Long) rowResult[0];
				}

				// Example with a limit of 2, start 0, end 99 and rows 5, 7, 9: the first snapshot
				// holds "5=a,7=b" for range 0 to 7, and the second holds "9=c" for range 9 to 99.
				if (numResults == results.length) { // the last batch ends at the requested end id
					batchEndId = endId;
				} else {
					batchEndId = (Long) rowResult[0];
				}

				if (sb.length() != 0) {
					sb.append(HORowVerificationConsts.PAIR_SEPERATOR_CHAR);
				}
				sb.append(rowResult[0]).append(HORowVerificationConsts.SEPERATOR_CHAR).append(rowResult[1]);
				if (numResults % LIMIT == 0) {
					// A failed send only sets the result to false; the loop carries on and later
					// batches are still sent.
					if (!sendRowVerificationSnapshot(sb.toString(), batchStartId, batchEndId) && result) {
						result = false;
					}

					// reset for the next verification snapshot
					sb.setLength(0);
					batchStartId = ID_NOT_SET;
					batchEndId = ID_NOT_SET;
				}
			}

			// Sends the partial last batch. With no rows at all, nothing is sent and true is
			// returned.
			if (sb.length() > 0) {
				if (!sendRowVerificationSnapshot(sb.toString(), batchStartId, batchEndId) && result) {
					result = false;
				}
			}
			return result;
		}
	}

	private boolean sendRowVerificationSnapshot(String idModPairs, long batchStartId, long batchEndId) {
		try {
			SynchronisationSnapshot fakeSnappy = new SynchronisationSnapshot(PersistenceOperation.DATA_VERIFICATION,
					"");

			fakeSnappy.put(HORowVerificationConsts.SNAPSHOT_PROP_ID_MOD_KEY, idModPairs);
			fakeSnappy.put(HORowVerificationConsts.SNAPSHOT_PROP_STORE_KEY, StoreGroup.getInstance().getStoreId());
			fakeSnappy.put(HORowVerificationConsts.SNAPSHOT_PROP_TABLE_KEY, tableName);
			fakeSnappy.put(HORowVerificationConsts.SNAPSHOT_PROP_TYPE_KEY,
					VerificationMessageType.ID_MOD_COUNT_VER_MSG.toString());

			// Batch bounds are local IDs, so they are converted back to head-office IDs here.
			fakeSnappy.put(HORowVerificationConsts.SNAPSHOT_PROP_START_ID_KEY, translator.convertToHOId(batchStartId));
			fakeSnappy.put(HORowVerificationConsts.SNAPSHOT_PROP_END_ID_KEY, translator.convertToHOId(batchEndId));

			SyncQueueVendor.getQueue(SyncQueueVendor.SyncQueueType.HeadOfficeVerification).add(fakeSnappy);
			return true;
		} catch (Exception ex) {
			MelveFen.LOG.error("Error while attempting to send back the Verification Snapshot", ex);
			return false;
		}
	}
}
