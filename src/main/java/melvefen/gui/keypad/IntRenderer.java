/*
 * Shows the value cut at its first non-leading decimal point, or "0" when empty.
 */
package melvefen.gui.keypad;

class IntRenderer extends AbstractRenderer
{
	@Override
	public String renderValue(String s)
	{
		String str = removeAllDecimals(s);

		if (str.equals(""))
			str = "0";

		return str;
	}
}
