package melvefen.integration.loyalty.igt;

import melvefen.database.sales.Customer;

/**
 * IGT Redeem Request Command
 */
public class RedeemRequestCommand extends IGTCommandHeader
{

	private int pointsRedeemed;

	/*
	 * REDEEM TYPE- the kind of redemption, points by default.
	 * 
	 * REF CODE- this is a code that has meaning to the club
	 */
	private char redemptionType;
	/**
	 * Null unless setReferenceCode is called.
	 */
	private String referenceCode;

	public RedeemRequestCommand(Customer customer, int numPoints)
	{
		super(IGTCommand.REDEEM_REQUEST, customer);
		this.setPointsRedeemed(numPoints);
		// The redemption type defaults to 'p' until setRedemptionType changes it.
		redemptionType = 'p';
	}

	/**
	 * Gets the points redeemed.
	 * 
	 * @return the pointsRedeemed
	 */
	public int getPointsRedeemed()
	{
		return pointsRedeemed;
	}

	/**
	 * Sets the points redeemed.
	 * 
	 * @param pointsRedeemed
	 *          the pointsRedeemed to set
	 */
	void setPointsRedeemed(int pointsRedeemed)
	{
		this.pointsRedeemed = pointsRedeemed;
	}

	/**
	 * Gets the redemption type.
	 * 
	 * @return the redemptionType
	 */
	public char getRedemptionType()
	{
		return redemptionType;
	}

	/**
	 * Sets the redemption type.
	 * 
	 * @param redemptionType
	 *          the redemptionType to set
	 */
	void setRedemptionType(char redemptionType)
	{
		this.redemptionType = redemptionType;
	}

	/**
	 * Gets the reference code.
	 * 
	 * @return the referenceCode
	 */
	public String getReferenceCode()
	{
		return referenceCode;
	}

	/**
	 * Sets the reference code.
	 * 
	 * @param referenceCode
	 *          the referenceCode to set
	 */
	void setReferenceCode(String referenceCode)
	{
		this.referenceCode = referenceCode;
	}

	/**
	 * The field order must match the format line: total, then type, then reference code, then type
	 * method, each followed by a tab.
	 */
	public  String buildMessageBlock()
	{
//		Format STX	STATION_NO	TRANS_NO	COMMAND_CODE	CARD_NO	ATTENDANT_NO	REDEEM_TOTAL	
//	 	REDEEM_TYPE	REFERENCE_CODE	TYPE_METHOD	ETX

		StringBuilder data = new StringBuilder(super.buildMessageBlock());

		data.append(getCardOrMemberNumber()).append("\t");
		data.append(getAttendant()).append("\t");
		data.append(getPointsRedeemed()).append("\t");
		data.append(getRedemptionType()).append("\t");
		// Until setReferenceCode is called, this appends the text "null", because StringBuilder
		// writes a null String that way.
		data.append(getReferenceCode()).append("\t");
		data.append(getRequestType()).append("\t");

		return data.toString();
	}
}
