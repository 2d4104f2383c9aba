/*
 * Reports the highest local ID of one table, or of all tables, to head office. sendIDUpdateCommand
 * picks a query, runs it, joins the rows into "TABLE=ID" pairs and queues a verification snapshot
 * on the head office verification queue. It returns false on a rejected name or a queue failure.
 */
package melvefen.hom.commandqueue.verification.id;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;
import melvefen.hom.commandqueue.verification.VerificationMessageType;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.hom.synchronisation.SyncQueueVendor;

class IDUpdateResponder {
	private final String tableName;

	private static final String TABLE_NAME_PLACE_HOLDER = "#TABLE_NAME#";

	// table names are inserted into SQL text, so only plain identifiers are accepted
	private static final String VALID_TABLE_NAME = "[A-Za-z0-9_$]+";

	/**
	 * IDs at or above STORE_RANGE are excluded, so MAX gives the highest ID in the local range; a
	 * table with no such row yields a null ID.
	 */
	private final String INDIVIDUAL_TABLE_QRY = "SELECT '" + TABLE_NAME_PLACE_HOLDER
			+ "' AS TABLE_NAME, MAX(ID) AS CURRENT_ID FROM " + TABLE_NAME_PLACE_HOLDER + " WHERE ID < "
			+ LocalIdTranslator.STORE_RANGE;

	private final String ALL_TABLE_QRY = "SELECT TABLE_NAME FROM information_schema.TABLES WHERE (TABLE_SCHEMA = 'melvefen_prod');";

	public IDUpdateResponder(String tableName) {
		this.tableName = tableName;
	}

	public boolean sendIDUpdateCommand() {
		Object[][] qryResults;
		if (tableName == null) {
			// With no table name, every table in the schema is queried in one UNION statement
			// built by getAllTablesQuery.
			qryResults = PersistenceManager.getPersistenceDelegate().executeQuery(getAllTablesQuery(), null);
		} else {
			if (!tableName.matches(VALID_TABLE_NAME)) {
				MelveFen.LOG.warn("Invalid table name for ID update: " + tableName);
				return false;
			}
			qryResults = PersistenceManager.getPersistenceDelegate()
					.executeQuery(INDIVIDUAL_TABLE_QRY.replace(TABLE_NAME_PLACE_HOLDER, tableName), null);
		}
		String response = this.buildResponseString(qryResults);

		SynchronisationSnapshot snapshot = new SynchronisationSnapshot(PersistenceOperation.DATA_VERIFICATION, "");
		snapshot.put("type", VerificationMessageType.TABLE_POS_ID);
		snapshot.put("tableToId", response);
		snapshot.put("store", StoreGroup.getInstance().getStoreId());

		return sendSnapShot(snapshot);
	}

	private String buildResponseString(Object[][] queryResults) {
		StringBuilder sb = new StringBuilder();
		for (Object[] tableId : queryResults) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			// Each row holds a table name and its max ID, so rows (ORDERS, 41) and (ITEMS, 7) give
			// "ORDERS=41,ITEMS=7".
			sb.append(tableId[0]).append("=").append(tableId[1]);
		}
		return sb.toString();
	}

	private String getAllTablesQuery() {
		Object[][] qryTables = PersistenceManager.getPersistenceDelegate().executeQuery(ALL_TABLE_QRY, null);
		StringBuilder sb = new StringBuilder();
		for (Object[] tableNames : qryTables) {
			if (sb.length() != 0) {
				sb.append(" UNION ");
			}
			// The names come from information_schema and are substituted into each SELECT, so
			// every part of the UNION keeps the same two-column shape.
			sb.append(INDIVIDUAL_TABLE_QRY.replace(TABLE_NAME_PLACE_HOLDER, (String) tableNames[0]));
		}
		return sb.toString();
	}

	boolean sendSnapShot(SynchronisationSnapshot snapshot) {
		try {
			// Any exception while queueing is logged and turned into false rather than thrown.
			SyncQueueVendor.getQueue(SyncQueueVendor.SyncQueueType.HeadOfficeVerification).add(snapshot);
			return true;
		} catch (Exception ex) {
			MelveFen.LOG.error("Error while attempting to send back the ID Update Snapshot",
					ex);
			return false;
		}
	}
}
