/*
 * Lists the pre-authorisation operations as path suffixes and maps PreauthType values onto them.
 * toString returns the suffix rather than the constant name, so TOPUP prints as "/topup".
 */
package melvefen.integration.eftpos.mx51.request;

import melvefen.database.finance.PreauthType;

public enum SpicePreAuthType {

	OPEN("/open"),
	TOPUP("/topup"),
	EXTEND("/extend"),
	PART_CANCEL("/partial_cancellation"),
	CANCEL("/cancellation"),
	VERIFY("/account_verify"),
	COMPLETE("/complete")
	;
	
	private final String path;
	
	private SpicePreAuthType(String path) {
		this.path = path;
	}
	
	@Override
	public String toString() {
		return path;
	}
	
	/**
	 * Checks each known type in turn, for example PART_VOID gives PART_CANCEL; any other value
	 * returns null, and a null argument throws NullPointerException at the first equals.
	 */
	public static SpicePreAuthType convert(PreauthType pType) {
		if (pType.equals(PreauthType.ALLOCATION)) {
			return OPEN;
		}
		if (pType.equals(PreauthType.VOID)) {
			return CANCEL;
		}
		if (pType.equals(PreauthType.CONSUMPTION)) {
			return COMPLETE;
		}
		if (pType.equals(PreauthType.EXTEND)) {
			return EXTEND;
		}
		if (pType.equals(PreauthType.PART_VOID)) {
			return PART_CANCEL;
		} 
		if (pType.equals(PreauthType.TOPUP)) {
			return TOPUP;
		}
		if (pType.equals(PreauthType.VERIFY)) {
			return VERIFY;
		}
		return null;
	}
}
