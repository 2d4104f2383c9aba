/*
 * Maps the integer status codes the IGT server sends to named patron statuses, each with a
 * readable description. valueOf(int) turns a wire code into a constant, and toString turns a
 * constant back into its bare numeric code.
 */
package melvefen.integration.loyalty.igt;

/**
 * Codes that represent the patron's current status in the Club.
 * Unrecognised codes map to UNKNOWN.
 */
public enum MemberStatusCode
{

	UNKNOWN(0, "Unknown, no status has been set"), 
	INTRODUCED(1, "Introduced, member has just been introduced to the club"), 
	NOMINATED(2, "Nominated, member has been approved but is currently un-financial"), 
	FINANCIAL(3, "Financial, approved and paid fees"), 
	RENEWAL(4, "Renewal, in the renewal period await fee payment"), 
	LAPSED(5, "Lapsed, fees not paid during the renewal period"),
	SUSPENDED(6, "Suspended, patron has been suspended by the club"), 
	BANNED(7, "Banned, patron has been banned by the club (requires Re-Introduction)"), 
	REJECTED(8, "Rejected, this patron's membership application was rejected"), 
	REINTRODUCED(9, "Re-Introduced, this patron has re-applied for membership"), 
	DECEASED(10, "Deceased, the patron has passed away"), 
	PENDING(11, "Pending Approval, financial member waiting for board approval"), 
	ARCHIVED(12, "Archived, after Banned, Lapsed or Deceased"), 
	RESIGNED(13, "Resigned, member has resigned (requires Re-Introduction)");

	private int code;
	private String description;

	MemberStatusCode(int code, String description)
	{
		this.code = code;
		this.description = description;
	}

	public int getCode()
	{
		return code;
	}

	public String toString()
	{
		// Returns only the numeric code, so BANNED prints as "7", not its name or text; use
		// getDescription for the readable wording.
		return String.format("%d", code);
	}

	/**
	 * Gets the description of the MemberStatusCode
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Scans all constants in order; any code with no match, such as 42 or -1, falls back to
	 * UNKNOWN, which code 0 also maps to.
	 */
	public static MemberStatusCode valueOf(int code)
	{
		for(MemberStatusCode statusCode : MemberStatusCode.values())
		{
			if(statusCode.getCode() == code)
				return statusCode;
		}

		return UNKNOWN;
	}
}
