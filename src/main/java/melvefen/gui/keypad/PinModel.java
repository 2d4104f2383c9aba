package melvefen.gui.keypad;

/**
 * The model class for a pin GUI which rejects decimal points and accepts at
 * most ten characters.
 * 
 * 
 */
public class PinModel extends AbstractKeypadModel
{

	private static final char DECIMAL_POINT = '.';
	/**
	 * A PIN takes at most ten characters.
	 */
	private static final int INITAL_MAX_CHARS = 10;



	/**
	 * Default constructor
	 */
	public PinModel()
	{
		// The superclass constructor ran this class's reset(), leaving the cap at 0 until this
		// call.
		this.setMaxChars(INITAL_MAX_CHARS);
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
		if (value.length() < this.maxChars && c != DECIMAL_POINT)
		{
			// Only the decimal point is rejected. Any other character, minus included, is
			// appended.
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
		// Stored unchecked, even beyond ten characters.
		value = newValue;
	}



	/**
	 * Allows the backspace functionality to be handled separately to the value
	 * changing logic, should be used over setValue in UI to avoid
	 * implementation errors.
	 */
	@Override
	public void backButtonClicked()
	{
		// Same rule as the base class: backspace on an empty value does nothing.
		if (value.length() > 0)
		{
			value = value.substring(0, value.length() - 1); // remove the last
			// character
		}
	}



	/**
	 * Resets the model back to its instantiated state
	 */
	@Override
	public void reset()
	{
		// Keeps the ten-character cap, unlike the base reset.
		value = "";
	}

}
