package melvefen.gui.keypad;

/**
 * The model class for a Keypad which accepts whole numbers. Decimal points are
 * rejected and no more characters than the maximum constructor argument are
 * accepted.
 * 
 * 
 */
public class LongIntModel extends AbstractKeypadModel
{


	private static final char DECIMAL_POINT = '.';



	/**
	 * A non-positive argument is ignored. The cap then stays at 0, because this class's reset()
	 * ran from the superclass constructor without setting it, so no character is accepted.
	 */
	public LongIntModel(int maxNumbFigures)
	{
		setMaxChars(maxNumbFigures);
	}



	/**
	 * Adds the current character to the string value published by the model
	 * 
	 * @param c
	 *        The string value of the button that was pressed
	 */
	@Override
	public void addToValue(char c)
	{
		// Only allow the adding of chars if the index is less than
		// the maximum allowed
		if (value.length() < maxChars && c != DECIMAL_POINT)
		{
			// Only the decimal point is rejected. A minus sign is appended within the cap.
			value += String.valueOf(c);
		}
	}



	/**
	 * Allows a raw value to be set for the pad (bypassing the normal
	 * rejection/acceptance rules of the model.
	 * <p>
	 * <b>Note: </b> Use with care since it can easily allow invalid values to
	 * be entered.
	 * 
	 * @param newValue
	 */
	@Override
	public void setValue(String newValue)
	{
		// Stored unchecked, even beyond the cap.
		value = newValue;
	}


	/**
	 * Resets the model back to its instantiated state
	 */
	@Override
	public void reset()
	{
		// Keeps the current cap, unlike the base reset.
		value = "";
	}
}
