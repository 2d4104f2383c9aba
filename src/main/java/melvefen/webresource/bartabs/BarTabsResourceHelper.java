/*
 * Builds BarTabsResult responses: every factory creates a result and fills it through
 * setResultCode, which writes the enum's numeric code and its toString description.
 */
package melvefen.webresource.bartabs;

import java.math.BigInteger;

import melvefen.integration.jaxb.bartabs.BarTabsResult;

public class BarTabsResourceHelper {
	
	public static BarTabsResult getInternalErrorResult() {
		return getBarTabsResult(BarTabsResultCode.INTERNAL_SERVER_ERROR);
	}
	
	public static BarTabsResult getSuccessResult() {
		return getBarTabsResult(BarTabsResultCode.SUCCESS);
	}
	
	public static BarTabsResult getBarTabsResult(BarTabsResultCode code)
	{
		BarTabsResult result = new BarTabsResult();
		setResultCode(result, code);
		return result;
	}
	
	public static void setResultCode(BarTabsResult result, BarTabsResultCode code)
	{
		// Code 403, for example, is sent as BigInteger 403.
		result.setResultCode(BigInteger.valueOf(code.getCode()));
		result.setResultDesc(code.toString());
	}
}
