package melvefen.hom.commandqueue.verification.row;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.HashMap;
import java.util.Map;

import melvefen.hom.synchronisation.LocalIdTranslator;

/**
 * Runs ID/mod_count queries ordered by ID and turns their results into maps.
 */
public class IDModCountHelper {
	private static final String TABLE_PARAM_STR = "?TABLE?";

	private static final String SQL_FETCH_QUERY =
			"SELECT ID, mod_count FROM " + TABLE_PARAM_STR + " WHERE (ID >= ?) AND (ID <= ?)";

	private static final String SQL_STORE_ID_CONDITION = " AND (store_id = ?)";

	private static final String SQL_ORDER_BY_ID = " ORDER BY ID";

	private static final String SQL_FETCH_QUERY_LEAST_STORE_LEVEL_FITLER_CONDITION =
			"SELECT ID, mod_count FROM " + TABLE_PARAM_STR + " WHERE (ID >= ?) AND (ID <= LEAST(?, ?))";

	/**
	 * Returns a Map of ID/Mod Count pairs from a comma separated string
	 * of ID=mod count pairs
	 *
	 * ie. "12=31,13=1,14=3,15=3 ..." where 12, 13, 14 etc are ids and 31, 1, 3,
	 * are mod counts for those ids.
	 *
	 * @param rawIdToModCount
	 */
	public static Map<Long, Long> getIDModCountMap(String rawIdToModCount) {
		Map<Long, Long> resultMap = new HashMap<Long, Long>();
		// split takes a regex, so the separator is escaped. Entries that are not "a=b" are
		// skipped, so empty input gives an empty map. Non-numeric parts throw
		// NumberFormatException.
		String[] idToModStrings = rawIdToModCount.split("\\" + HORowVerificationConsts.PAIR_SEPERATOR_CHAR);
		for (String idModStr : idToModStrings) {
			String[] idAndMod = idModStr.split(HORowVerificationConsts.SEPERATOR_CHAR);
			if (idAndMod.length == 2) {
				resultMap.put(Long.valueOf(idAndMod[0]), Long.valueOf(idAndMod[1]));
			}
		}
		return resultMap;
	}

	/**
	 * Returns a Map of ID/Mod Count pairs from the results of IDModCountQuery
	 *
	 * @param idModCountQueryResult
	 */
	public static Map<Long, Long> getIDModCountMap(Object[][] idModCountQueryResult) {
		Map<Long, Long> resultMap = new HashMap<Long, Long>();
		// Null results give an empty map. The casts expect ID and mod_count to come back as Long.
		if (idModCountQueryResult != null) {
			for (Object[] idAndMod : idModCountQueryResult) {
				resultMap.put((Long) idAndMod[0], (Long) idAndMod[1]);
			}
		}
		return resultMap;
	}

	/**
	 * Returns IDModCount query results from the POS for given id range of the given table
	 */
	public static Object[][] getIDModCountQueryResults(String tableName, long startId, long endId) {
		// The upper bound is capped at STORE_RANGE even when endId is larger. The table name goes
		// into SQL text as given.
		String baseQuery = SQL_FETCH_QUERY_LEAST_STORE_LEVEL_FITLER_CONDITION.replace(TABLE_PARAM_STR, tableName)
				+ SQL_ORDER_BY_ID;
		return PersistenceManager.getPersistenceDelegate().executeQuery(baseQuery,
				new Object[] { startId, endId, LocalIdTranslator.STORE_RANGE });
	}

	/**
	 * Returns IDModCount query results from the POS for given id range of the given table for a given store
	 */
	public static Object[][] getIDModCountQueryResults(String tableName, long startId, long endId, long storeId) {
		// This form has no STORE_RANGE cap. Instead it filters on the store_id column.
		String baseQuery = new StringBuilder()
		.append(SQL_FETCH_QUERY.replace(TABLE_PARAM_STR, tableName))
		.append(SQL_STORE_ID_CONDITION)
		.append(SQL_ORDER_BY_ID).toString();
		return PersistenceManager.getPersistenceDelegate().executeQuery(baseQuery,
				new Object[] { startId, endId, storeId });
	}
}
