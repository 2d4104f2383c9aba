package melvefen.gui.keypad;

import au.com.melvefen.MelveFenLog;

/**
 * The model class for a Keypad which only accepts digits and decimal points. It
 * will only accept one decimal point and as many digits as are specified by the
 * maximum constructor argument before the decimal.
 * 
 * 
 */
public class DoubleModel extends AbstractKeypadModel
{

	private static final char DECIMAL_POINT = '.';
	/**
	 * The cap while no decimal point is present. Backspace and reset restore it.
	 */
	private final int INITIAL_MAX_CHARS;
	// Allowing a maximum of 16 characters once a decimal point is entered
	private static final int MAX_CHARS_WITH_DECIMAL = 16;



	/**
	 * Default constructor
	 */
	public DoubleModel()
	{
		// Ten characters before a decimal point.
		this(10);
	}



	public DoubleModel(int maxDigitsPerDecimalPoint)
	{
		INITIAL_MAX_CHARS = maxDigitsPerDecimalPoint;

		// Runs after the superclass constructor's reset(), which saw this field still at 0.
		this.setMaxChars(INITIAL_MAX_CHARS);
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
		// A decimal point is accepted whatever the current length. The cap rises to 16 even when a
		// second point is ignored.
		if (c == DECIMAL_POINT)
		{
			// Increase the max chars allowed
			setMaxChars(MAX_CHARS_WITH_DECIMAL);

			// Only add the decimal if it isn't already there
			if (value.indexOf(c) == -1)
			{
				value += String.valueOf(c);
			}
		}
		// Only allow the adding of chars if the index is less than
		// the maximum allowed
		else if (value.length() < getMaxChars())
		{
			// Only add the digit if there isn't a current decimal place, or we
			// need to add
			// to the pre-decimal digits.
			// Or we are adding to the decimal place
			// And there are fewer than three digits after the decimal point
			int decimalPos = value.indexOf(DECIMAL_POINT);
			// Only reached when a decimal point is already present, so this limits the fraction
			// digits.
			if (decimalPos == -1 || allowAnotherDecimalPlace())
			{
				value += String.valueOf(c);
			}
		}
	}



	/**
	 * Distance from the point to the end. For "12.34" it is 5 - 2 = 3, so one more digit is
	 * allowed; "12.345" gives 4, so no more. With no point the position is -1, so only values of
	 * length 2 or less pass.
	 */
	public boolean allowAnotherDecimalPlace()
	{
		// Allow up to three digits after the decimal point
		int decimalPos = value.indexOf(DECIMAL_POINT);
		int decimalPosDist = value.length() - decimalPos;
		boolean allowDecimalPlace = (decimalPosDist <= 3);

		return allowDecimalPlace;
	}



	/**
	 * Allows the backspace functionality to be handled separately to the value
	 * changing logic, should be used over setValue in UI to avoid
	 * implementation errors.
	 */
	@Override
	public void backButtonClicked()
	{
		if (value.length() > 0)
		{
			// The cap follows whether the remaining text still holds a point. newValue is assigned
			// only after setMaxChars, so any trimming it does to the old value is discarded.
			String newValue = value.substring(0, value.length() - 1);

			// we dont have a decimal point then set the max to the initial
			// value
			if (newValue.indexOf(DECIMAL_POINT) == -1)
			{
				this.setMaxChars(INITIAL_MAX_CHARS);
			}
			else
			{
				this.setMaxChars(MAX_CHARS_WITH_DECIMAL);
			}

			value = newValue; // Remove the last character
		}
	}



	/**
	 * A Currency string requires that the string value can be converted into a
	 * number prior to being entered into the model.
	 * 
	 * @param newValue
	 */
	@Override
	public void setValue(String newValue)
	{
		// Empty clears the value. Anything else is stored in Double.toString form: "5" becomes
		// "5.0" and "1e3" becomes "1000.0". Unparsable input clears the value and is logged.
		if (newValue.equalsIgnoreCase(""))
		{
			value = "";
		}
		else
		{
			try
			{
				double val = Double.parseDouble(newValue);
				value = String.valueOf(val);
			}
			catch (NumberFormatException e)
			{
				value = "";
				String s = "Unable to convert String to Double";
				MelveFenLog.LOG.error(s, e);
			}
		}
	}



	/**
	 * Resets the model back to its instantiated state
	 */
	@Override
	public void reset()
	{
		// Unlike the base reset, this restores the pre-decimal cap, not an unlimited one.
		value = "";
		maxChars = INITIAL_MAX_CHARS;
	}
}
