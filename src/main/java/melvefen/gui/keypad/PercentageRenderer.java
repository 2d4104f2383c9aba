/*
 * Prefixes "%" to the value cut at its first non-leading decimal point.
 */
package melvefen.gui.keypad;

class PercentageRenderer extends AbstractRenderer
{
	@Override
	public String renderValue(String s)
	{
		return "%" + removeAllDecimals(s);
	}
}
