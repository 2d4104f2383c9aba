/*
 * Keyboard variant whose getDimensions always reports the 70-pixel-high key set, whatever
 * dimensions its constructors are given.
 */
package melvefen.gui.keyboard;

public class KeyboardForSamsung extends Keyboard {

	private final KeyboardDimensions dim = KeyboardDimensionsForSamsung.getInstance();

	public KeyboardForSamsung() {
		this(false, true, false);
	}

	public KeyboardForSamsung(boolean enableAdvancedButtons) {
		this(enableAdvancedButtons, true, false);
	}

	public KeyboardForSamsung(boolean enableAdvancedButtons, boolean automaticallyCapitalize) {
		this(enableAdvancedButtons, automaticallyCapitalize, false);
	}

	public KeyboardForSamsung(boolean enableAdvancedButtons, boolean automaticallyCapitalize, boolean toUseMaxChars) {
		this(enableAdvancedButtons, automaticallyCapitalize, toUseMaxChars, "", null);
	}

	public KeyboardForSamsung(boolean enableAdvancedButtons, boolean automaticallyCapitalize, boolean toUseMaxChars,
			String initialString, KeyboardDimensions keyboardDimensions) {
		super(enableAdvancedButtons, automaticallyCapitalize, toUseMaxChars, initialString, keyboardDimensions);
	}

	/**
	 * Returns this class's own field, so any dimensions passed to the constructor are stored by
	 * Keyboard but never reported here, and a null argument makes no difference.
	 */
	@Override
	public KeyboardDimensions getDimensions() {
		return dim;
	}

}
