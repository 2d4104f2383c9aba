package melvefen.gui.keypad;

/**
 * Abstracts the data-model for the Keypad. This is much better than treating
 * Strings as Binary code, and much easier to understand.
 * 
 * 
 */

public interface KeypadModel
{

	/**
	 * Each model decides which characters to accept and how many.
	 */
	public void addToValue(char c);



	/**
	 * The raw entered text, before any renderer formats it.
	 */
	public String getValue();



	/**
	 * Models differ here: DoubleModel normalises through Double parsing, the integer and pin
	 * models store the text as given.
	 */
	public void setValue(String newValue);



	/**
	 * Allows the backspace functionality to be handled separately to the value
	 * changing logic, should be used over setValue in UI to avoid
	 * implementation errors.
	 */
	public void backButtonClicked();



	/**
	 * Used to set a cap on the number of characters that can be entered into
	 * the model value
	 * 
	 * @param maxNumChars
	 */
	public void setMaxChars(int maxNumChars);



	/**
	 * Resets the model back to its instantiated state
	 */
	public void reset();
}
