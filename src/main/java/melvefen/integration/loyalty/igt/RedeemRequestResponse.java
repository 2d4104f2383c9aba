/*
 * Parses a redeem reply by reusing the base header parse, then reading one extra field, the
 * redemption value.
 */
package melvefen.integration.loyalty.igt;

/**
 * IGT Redeem Request Response
 */
public class RedeemRequestResponse extends IGTResponseHeader
{

	private static int REDEEM_VALUE_INDEX = 10;

	private int pointsRedemptionValue;

	public int getPointsRedemptionValue()
	{
		return pointsRedemptionValue;
	}

	void setPointsRedemptionValue(int pointsRedemptionValue)
	{
		this.pointsRedemptionValue = pointsRedemptionValue;
	}

	public RedeemRequestResponse()
	{
	}
	
	/**
	 * Parses the response block.
	 * 
	 * @param responseStr
	 *          the response string
	 */
	public void parseResponseBlock(String responseStr)
	{
		super.parseResponseBlock(responseStr);

		// The base parse has already marked a null reply as NO_RESPONSE; returning here keeps
		// split from running on null.
		if (responseStr == null)
			return;

		String[] tokens = responseStr.split(FIELD_SEPERATOR, -1);

		// Valid means SUCCESS with at least 10 fields; index 10 needs an 11th, so a shorter reply
		// leaves the value at 0.
		if (isValidResponse() && tokens.length >= 11)
		{
			setPointsRedemptionValue(Integer.parseInt(tokens[REDEEM_VALUE_INDEX]));
		}
	}
}
