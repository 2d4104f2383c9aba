/*
 * Snapshot property keys and separators shared by the row verification code. Pairs are written as
 * "id=mod" joined by commas, for example "12=31,13=1".
 */
package melvefen.hom.commandqueue.verification.row;

public interface HORowVerificationConsts {

	/**
	 * Marks an ID that was not supplied.
	 */
	public static final long NO_GIVEN = -1;

	public static final String SNAPSHOT_PROP_ID_MOD_KEY = "idMod";
	public static final String SNAPSHOT_PROP_TYPE_KEY = "type";
	public static final String SNAPSHOT_PROP_STORE_KEY = "store";
	public static final String SNAPSHOT_PROP_TABLE_KEY = "table";
	public static final String SNAPSHOT_PROP_START_ID_KEY = "startId";
	public static final String SNAPSHOT_PROP_END_ID_KEY = "endId";
	public static final String SNAPSHOT_PROP_TABLE_TO_ID_KEY = "tableToId";
	public static final String PAIR_SEPERATOR_CHAR = ",";
	public static final String SEPERATOR_CHAR = "=";
}
