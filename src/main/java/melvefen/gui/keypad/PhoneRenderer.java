/*
 * Groups digits after cutting at a decimal point: four give "1234-", five to eight give
 * "1234-5678", nine or more give "1234 567 89".
 */
package melvefen.gui.keypad;

class PhoneRenderer extends AbstractRenderer
{
	@Override
	public String renderValue(String s)
	{
		String str = removeAllDecimals(s);

		if (str.length() == 4)
			str += "-";
		else if (str.length() > 4 && str.length() < 9)
			str = str.substring(0, 4) + "-" + str.substring(4, str.length());
		else if (str.length() >= 9)
			str = str.substring(0, 4) + " " + str.substring(4, 7) + " " + str.substring(7, str.length());

		return str;
	}
}
