package melvefen.gui.keypad;

/**
 * The model class for a Keypad which accepts whole numbers. Decimal points are
 * rejected and no more characters than the maximum constructor argument are
 * accepted.
 * 
 * 
 */
public class IntModel extends AbstractKeypadModel
{

	private static final char DECIMAL_POINT = '.';



	/**
	 * Default constructor
	 */
	public IntModel()
	{
		// The superclass constructor ran this class's reset(), which leaves the cap at 0 until
		// this call sets three digits.
		setMaxChars(3);
	}



	public IntModel(int maxChars)
	{
		// A non-positive argument is ignored, leaving the cap at 0, so no character is accepted.
		setMaxChars(maxChars);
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
			// Only the decimal point is rejected. A minus sign or any other character is appended
			// within the cap.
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
		// Stored as given, even if longer than the cap or not a number.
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
