/*
 * Implements loyalty point operations by combining the processor's calls. Balance and customer
 * reads log in for a session token, then fetch account info; accrual and redemption post Credit or
 * Debit adjustments keyed by the cleaned card ID. Each operation first requires a customer with a
 * non-empty card ID. Failures return null or false, with server result codes logged and shown
 * through displayResult; successful adjustments return -1.
 */
package melvefen.integration.loyalty.trac;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.StringUtils;

import melvefen.MelveFen;
import melvefen.database.integration.LoyaltyIntegrationConfig;
import melvefen.integration.loyalty.LoyaltyPointAuthority;
import melvefen.integration.loyalty.LoyaltyPointsInfoRecord;

public class TracLoyaltyPointAuthority extends LoyaltyPointAuthority
{

    public TracLoyaltyPointAuthority(GuiHandler handler)
    {
	super(handler);
    }

    @Override
    public Integer updateNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	if (!valid(loyaltyInfo))
	{
	    return null;
	}

	String sessionToken = getSessionToken();
	if (sessionToken == null)
	{
	    return null; //Error handled in getSessionToken
	}

	TracAccountInfo info = TracIntegrationProcessor.getAccInfo(sessionToken,
                                                                   removeInvalidChars(loyaltyInfo.getCustomer().getCardID()));
	if (info == null)
	{
	    return null;
	}
	// A non-empty result code marks a server-side error even when the HTTP call succeeded.
	if (checkError("Error Updating Points: ",info.getResultcode(),info.getResulttext()))
	{
	    return null;
	}
	// Commas go before parsing and the cast truncates: " 1,234.9 " becomes 1234.9, then 1234.
	// Non-numeric text throws NumberFormatException out of this method.
	double points = Double.parseDouble(removeInvalidChars(info.getPlrdetail().getPlrpointbalance().trim()));
	return (int) points;
    }

    /**
     * Any non-empty result code is logged, passed to displayResult as prelude plus code, and
     * returns true; a null or empty code returns false silently.
     */
    private boolean checkError(String prelude, String resultCode, String resultText)
    {
	if (!StringUtils.isEmpty(resultCode))
	{
	    if (TracErrorCode.EMPLOYEE_NOT_FOUND.equals(resultCode) || (TracErrorCode.INVALID_PASSWORD.equals(resultCode)))
	    {
		resultText = resultText.concat(", Check Trac Configuration inside Officemate");
	    }
	    MelveFen.LOG.info("TRAC Integration: " + prelude + resultCode + "-" + resultText);
	    displayResult(prelude + resultCode,resultText);
	    return true;
	}
	return false;
    }

    @Override
    public Long redeemPoints(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	MelveFen.LOG.info("Redeeming points for trac customer: " + loyaltyInfo.getCustomer().getCardID());
	if (!valid(loyaltyInfo))
	{
	    return null;
	}
	// A failed read aborts before any debit is sent.
	Integer pointsBeforeCall = updateNumberOfPoints(loyaltyInfo);
	if (pointsBeforeCall == null)
	{
	    return null; //Error handled in updateNumberOfPoints
	}

	// Math.abs drops the sign, so -50 and 50 both send 50; only the adjustment type sets
	// direction.
	TracAdjustPoints adjResp = TracIntegrationProcessor.adjustPlayerPoints(removeInvalidChars(loyaltyInfo.getCustomer().getCardID()),
									       "Debit",
									       String.valueOf(Math.abs
											      (loyaltyInfo.getNumPoints())));
	if (adjResp == null)
	{
	    return null;
	}

	if (checkError("Error Reedeeming Loyalty Points: ", adjResp.getResultCode(), adjResp.getResultText()))
	{
	    // re-read the balance after the failed debit
	    Integer pointsAfterCall = updateNumberOfPoints(loyaltyInfo);
	    if (pointsAfterCall == null)
	    {
		return null; //Error handled in updateNumberOfPoints
	    }

	    // balance changed, so the debit went through anyway: credit it back
	    if (!pointsAfterCall.equals(pointsBeforeCall))
	    {
		// Credits the same amount back through accruePoints; its result is ignored and null is
		// still returned.
		returnRedeemedPoints(loyaltyInfo);
	    }

	    return null;
	}
	// Success is signalled by -1, not a balance.
	return -1L;
    }

    @Override
    public Long accruePoints(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	MelveFen.LOG.info("Accruing points for trac customer: " + loyaltyInfo.getCustomer().getCardID());
	if (!valid(loyaltyInfo))
	{
	    return null;
	}
	TracAdjustPoints adjResp = TracIntegrationProcessor.adjustPlayerPoints(removeInvalidChars(loyaltyInfo.getCustomer().getCardID()),
									       "Credit",
									       String.valueOf(Math.abs
											      (loyaltyInfo.getNumPoints())));
	if (adjResp == null)
	{
	    return null;
	}
	if (checkError("Error Accruing Loyalty Points: ", adjResp.getResultCode(), adjResp.getResultText()))
	{
	    return null;
	}

	return -1L;
    }

    @Override
    public boolean returnRedeemedPoints(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	if(!valid(loyaltyInfo))
	{
	    MelveFen.LOG.info("Error returning redeemed points in Trac");
	    return false;
	}
	// Reversal is a Credit of the same absolute amount; success means a non-null result.
	return accruePoints(loyaltyInfo) != null;
    }

    @Override
    public boolean returnAccruedPoints(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	MelveFen.LOG.info("Returning redeemed points for trac customer: " + loyaltyInfo.getCustomer().getCardID());
	if(!valid(loyaltyInfo))
	{
	    MelveFen.LOG.info("Error returning redeemed points in Trac");
	    return false;
	}
	// Going through redeemPoints, the reversal also reads the balance first and may credit back a
	// failed debit.
	return redeemPoints(loyaltyInfo) != null;
    }

    private String removeInvalidChars(String value)
    {
	// replaceAll takes a regex, hence the escaped question mark; ;1234567890? becomes 1234567890.
	value = value.replaceAll("\\?", "");
	value = value.replaceAll(";","");
	value = value.replaceAll(",","");

	return value;
    }

    @Override
    public boolean resyncPoints(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	return true;
    }

    @Override
    public Long setResetNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	return null;
    }

    private boolean valid(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	// loyaltyInfo itself must be non-null.
	return loyaltyInfo.getCustomer() != null && !StringUtils.isEmpty(loyaltyInfo.getCustomer().getCardID());
    }

    @Override
    public boolean fetchCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	return false;
    }

    /**
     * Logs in on every call, so each balance or customer read makes two requests.
     */
    private String getSessionToken()
    {
	TracSessionToken token = TracIntegrationProcessor.getSessionToken(LoyaltyIntegrationConfig.getInstance().getUsername(),
									  LoyaltyIntegrationConfig.getInstance().getPassword());
	if(token == null)
	{
	    displayResult("Error communicating with trac", "Failed to retrieve session token, ");
	    return null;
	}
	// A reply without a session number is reported through its result code; if that code is empty
	// too, nothing is shown.
	if (StringUtils.isEmpty(token.getSessionnumber()))
	{
	    checkError("Error Fetching Customer: ", token.getResultcode(), token.getResulttext());
	    return null;
	}
	return token.getSessionnumber();
    }

    @Override
    public boolean updateCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo)
    {
	if (!valid(loyaltyInfo))
	{
	    return false;
	}

	String sessionToken = getSessionToken();
	if(sessionToken == null)
	    return false;

	TracAccountInfo info = TracIntegrationProcessor.getAccInfo(sessionToken,
                                                                   removeInvalidChars(loyaltyInfo.getCustomer().getCardID()));
	if (info == null)
	{
	    return false;
	}
	if (checkError("Error Fetching Customer: ",info.getResultcode(),info.getResulttext()))
	{
	    return false;
	}
	// Names and balance are written onto the caller's record; the balance uses the same clean,
	// parse and truncate steps as updateNumberOfPoints.
	loyaltyInfo.getCustomer().setFirstName(info.getPlrdetail().getPlrfirstname());
	loyaltyInfo.getCustomer().setLastName(info.getPlrdetail().getPlrlastname());
	double points = Double.parseDouble(removeInvalidChars(info.getPlrdetail().getPlrpointbalance().trim()));
	loyaltyInfo.setNumPoints((int) points);

	return true;
    }
}
