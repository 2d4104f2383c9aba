/*
 * Result codes for BarTabsResult responses, each pairing a number with a description; toString
 * returns the description, which setResultCode sends as the result text.
 */
package melvefen.webresource.bartabs;

public enum BarTabsResultCode {
	/**
	 * Numbers fall in bands: 0 for success, 100 to 104 for request parameters, 300 to 303 for tab
	 * lookup and state, 400 to 403 for errors while changing a tab, and 500 for unexpected errors.
	 */
	SUCCESS(0, "Successfull"), 
	INVALID_PARAM(100, "Invalid parameter"),
	UNKNOWN_VENDOR_ID(101, "Unknown Vendor ID"),
	BAR_TAB_NOT_IDENTIFIED(102, "Bar Tab ID missing"),
	PAY_PARAM_MISSING(103, "pay parameter must be given"),
	BAR_TAB_NAME_NOT_GIVEN(104, "Bar Tab must be given a name"),
	BAR_TAB_NOT_FOUND(300, "Bar Tab not found"),
	BAR_TAB_NOT_PAID(301, "Bar Tab is not paid"),
	BAR_TAB_EXTERNAL_ID_NOT_UNIQUE(302, "External ID already assigned"),
	BAR_TAB_LIMIT_LESS_THAN_DUE(303, "Bar Tab nre limit is less than amount due"),
	
	ERROR_ADDING_FINANCE_TRANS(400, "Error adding finance transaction"),
	ERROR_BARTAB_ALREADY_CLOSED(401, "Bar Tab is already in closed state."),
	ERROR_BARTAB_CANNOT_BE_CLOSED(402, "Bar Tab cannot be closed, unspecified reason."),
	ERROR_BARTAB_LOCKED_BY_ANOTHER_USER(403, "Bar Tab is currently locked by another user."),
	
	INTERNAL_SERVER_ERROR(500, "Internal Server Error");
	
	
	private int code;
	private String description;

	BarTabsResultCode(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return this.code;
	}

	public String toString() {
		return this.description;
	}
}
