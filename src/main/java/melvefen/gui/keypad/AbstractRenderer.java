/*
 * Provides string helpers that concrete renderers chain inside renderValue so the shown value
 * keeps at most one decimal point or minus sign.
 */
package melvefen.gui.keypad;

abstract class AbstractRenderer implements Renderer
{

	protected static final char DECIMAL_POINT = '.';
	protected static final char MINUS_SIGN = '-';



	@Override
	public abstract String renderValue(String s);



	/**
	 * Drops leading decimal points by recursion, then cuts the string at the next one: "..3" gives
	 * "3", "12.5" gives "12", and "." gives an empty string.
	 */
	protected String removeAllDecimals(String s)
	{
		String str;
		int pos = s.indexOf(DECIMAL_POINT);

		if (pos == -1)
		{
			str = s;
		}
		else if (pos == 0)
		{
			if (s.length() == 1)
				str = "";
			else
				str = removeAllDecimals(s.substring(1));
		}
		else
		{
			str = s.substring(0, pos);
		}

		return str;
	}



	/**
	 * Keeps everything up to and including the first point and passes the rest through
	 * removeAllDecimals, so "1.2.3" becomes "1.2"; a lone or trailing point is kept.
	 */
	protected String leaveFirstDecimal(String s)
	{
		String str;
		int pos = s.indexOf(DECIMAL_POINT);

		if (pos == -1)
			str = s;
		else if (pos == 0)
		{
			if (s.length() == 1)
				str = s;
			else
				str = DECIMAL_POINT + removeAllDecimals(s.substring(1, s.length()));
		}
		else if (s.length() == pos + 1)
			str = s;
		else
			str = s.substring(0, pos + 1) + removeAllDecimals(s.substring(pos + 1, s.length()));

		return str;
	}



	protected String removeAllMinus(String s)
	{
		String str;
		int pos = s.indexOf(MINUS_SIGN);

		if (pos == -1)
		{
			str = s;
		}
		else if (pos == 0)
		{
			if (s.length() == 1)
				str = "";
			else
				str = removeAllMinus(s.substring(1));
		}
		else
		{
			str = s.substring(0, pos);
		}

		return str;
	}



	/**
	 * Same scheme as the decimal helpers, applied to minus signs: "-5-3" gives "-5".
	 */
	protected String leaveFirstMinusSign(String s)
	{
		String str;
		int pos = s.indexOf(MINUS_SIGN);

		if (pos == -1)
			str = s;
		else if (pos == 0)
		{
			if (s.length() == 1)
				str = s;
			else
				str = MINUS_SIGN + removeAllMinus(s.substring(1, s.length()));
		}
		else if (s.length() == pos + 1)
			str = s;
		else
			str = s.substring(0, pos + 1) + removeAllMinus(s.substring(pos + 1, s.length()));

		return str;
	}
}
