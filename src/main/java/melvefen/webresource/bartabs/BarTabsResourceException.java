/*
 * Checked exception carrying the BarTabsResultCode that the endpoints turn into their result.
 */
package melvefen.webresource.bartabs;

public class BarTabsResourceException extends Exception
{
	private final BarTabsResultCode resultCode;
	
	public BarTabsResourceException(BarTabsResultCode resultCode)
	{
		this.resultCode = resultCode;
	}
	
	public BarTabsResultCode getResultCode()
	{
		return resultCode;
	}
}
