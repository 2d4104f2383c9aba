package melvefen.hom.commandqueue.verification;

/**
 * Stored under the "type" key of verification snapshots.
 */
public enum VerificationMessageType {
	//A verification message which contains a list of ids/ mod pairs.
	ID_MOD_COUNT_VER_MSG,

	//A verification message which contains a list of table name/current ID pairs.
	TABLE_POS_ID
}
