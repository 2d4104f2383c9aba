package melvefen.gui.keypad;

/**
 * A general purpose abstract class for use by concrete implementations of a
 * button pad model. Implements common functionality such as backspace and model
 * clearing
 * 
 * 
 */
abstract class AbstractKeypadModel implements KeypadModel
{
	/**
	 * Never null after construction. Subclasses append to it one character at a time.
	 */
	protected String value;
	protected int maxChars;



	/**
	 * Default constructor
	 */
	public AbstractKeypadModel()
	{
		// reset() is overridable, so a subclass's version runs here before that subclass's own
		// fields are assigned. Subclass constructors set the cap afterwards.
		reset();
	}



	/**
	 * Fill in a concrete implementation to handle updating of the value
	 * 
	 * @param c
	 *        The string value of the button that was pressed
	 */
	@Override
	public abstract void addToValue(char c);



	/**
	 * Returns the current value of the model
	 * 
	 * @return value The value for this pad/model
	 */
	@Override
	public String getValue()
	{
		return value;
	}



	/**
	 * Fill in a concrete implementation to handle editing of the value
	 * 
	 * @param newValue
	 */
	@Override
	public abstract void setValue(String newValue);



	/**
	 * Allows the backspace functionality to be handled separately to the value
	 * changing logic, should be used over setValue in UI to avoid
	 * implementation errors.
	 */
	@Override
	public void backButtonClicked()
	{
		// Backspace on an empty value does nothing.
		if (value.length() > 0)
		{
			value = value.substring(0, value.length() - 1); // remove the last
			// character
		}
	}



	/**
	 * Used to set a cap on the number of characters that can be entered into
	 * the model value
	 * 
	 * @param maxNumChars
	 */
	@Override
	public void setMaxChars(int maxNumChars)
	{
		// A zero or negative cap is ignored and the previous cap stays in force.
		if (maxNumChars > 0)
		{
			maxChars = maxNumChars;

			if (value.length() > maxNumChars)
			{
				// Use an inclusive substring operation - because this
				// has really been added to the previous index
				value = value.substring(0, maxNumChars + 1);
			}
		}
	}



	public int getMaxChars()
	{
		return maxChars;
	}



	/**
	 * Resets the model back to its instantiated state
	 */
	@Override
	public void reset()
	{
		value = "";
		// No cap until setMaxChars is called with a positive number.
		maxChars = Integer.MAX_VALUE;
	}
}
