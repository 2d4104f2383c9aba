package melvefen.integration.loyalty.igt;

/**
 * Represents the response from the IGT for a Patron Balance Inquiry Command.
 */
public class PatronBalanceInquiryResponse extends IGTResponseHeader
{
	private static int MEMBER_STATUS_INDEX = 10;

	private static int GENDER_INDEX = 11;

	private static int MEMBER_PIN_INDEX = 12;

	private MemberStatusCode membershipStatus;
	private String gender;
	private String memberPIN;

	public PatronBalanceInquiryResponse()
	{
		// This inquiry turns off the showFailedReturnCode flag, which defaults to true.
		setShowFailedReturnCode(false);
	}
	

	/**
	 * Gets the membership status.
	 * 
	 * @return the membershipStatus
	 */
	public MemberStatusCode getMembershipStatus()
	{
		return membershipStatus;
	}

	/**
	 * Sets the membership status.
	 * 
	 * @param membershipStatus
	 *          the membershipStatus to set
	 */
	void setMembershipStatus(MemberStatusCode membershipStatus)
	{
		this.membershipStatus = membershipStatus;
	}

	/**
	 * Gets the gender.
	 * 
	 * @return the gender
	 */
	public String getGender()
	{
		return gender;
	}

	/**
	 * Sets the gender.
	 * 
	 * @param gender
	 *          the gender to set
	 */
	void setGender(String gender)
	{
		this.gender = gender;
	}

	/**
	 * Gets the member pin.
	 * 
	 * @return the memberPIN
	 */
	public String getMemberPIN()
	{
		return memberPIN;
	}

	/**
	 * Sets the member pin.
	 * 
	 * @param memberPIN
	 *          the memberPIN to set
	 */
	void setMemberPIN(String memberPIN)
	{
		this.memberPIN = memberPIN;
	}

	/**
	 * Parses the response block overriding the basics
	 */
	@Override
	public void parseResponseBlock(String responseStr)
	{
		// The base parse must run first so that isValidResponse reflects this response.
		super.parseResponseBlock(responseStr);

		// The base parse has already recorded a null response as NO_RESPONSE.
		if (responseStr == null)
			return;

		String[] tokens = responseStr.split(FIELD_SEPERATOR, -1);

		if (isValidResponse())
		{
			// The extra fields need 13 tokens (indices 10 to 12). A valid reply with only 10 to 12
			// fields leaves them unset.
			if (tokens.length >= 13)
			{
				setGender(tokens[GENDER_INDEX]);				
				setMemberPIN(tokens[MEMBER_PIN_INDEX]);				
				// An unrecognised status number becomes UNKNOWN; a non-numeric field throws
				// NumberFormatException.
				setMembershipStatus(MemberStatusCode.valueOf(Integer.parseInt(tokens[MEMBER_STATUS_INDEX])));				
			}
		}
	}
}
