/*
 * Keeps one decimal point and one minus sign, shows empty input as "0" and ".5" as "0.5".
 */
package melvefen.gui.keypad;

class DoubleRenderer extends AbstractRenderer
{
	@Override
	public String renderValue(String s)
	{
		String str = leaveFirstDecimal(s);
		str = leaveFirstMinusSign(str);

		if (str.length() == 0)

			str = "0";
		else if (str.charAt(0) == DECIMAL_POINT)
			str = "0" + str;

		return str;
	}
}
