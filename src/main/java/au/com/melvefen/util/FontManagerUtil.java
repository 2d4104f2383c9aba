package au.com.melvefen.util;

import au.com.melvefen.configuration.Config;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.MelveFenFont;

/**
 * Utility class for font loading.
 */
public class FontManagerUtil {

	/**
	 * Classpath resource directory, read through getResourceAsStream.
	 */
	private static final String BASE_FONT_DIR = "/utils/fonts/";
	private static final String SYSTEM_FONT = BASE_FONT_DIR + MelveFenFont.NOTO_SANS_REGULAR.toString();
	//Standard font size to use
	private static final float DEFAULT_FONT_SIZE = 12.0F;
	private static final float DEFAULT_FONT_SCALING_DIVISOR = 10.0F;

	private static Font currentFont;

	// Public Methods
	/**
	 * Loads an Font object from a file location, then registers it to the
	 * environment.
	 * @param filePath - file path of the font.
	 * @return Font loaded.
	 */
	public static Font loadAndRegisterFont(String filePath, float fontSize) {
		// A null or empty path returns null without logging.
		if (filePath != null && !filePath.equals("")) {
			Font fontToReturn = null;
			try {
				// Any failure here, including a missing resource, is caught and logged, and the
				// method returns null.
				Font actualFont = Font.createFont(
						Font.TRUETYPE_FONT,
						FontManagerUtil.class.getResourceAsStream(
								filePath));
				actualFont = actualFont.deriveFont(fontSize);

				// Check if the font is already registered.
				GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				boolean fontExists = false;
				List<Font> allFonts = Arrays.asList(ge.getAllFonts());
				for(Font aFont: allFonts) {
					// Matches by font face name. An already registered font is reused in place of
					// the loaded one and then sized below.
					if (aFont.getFontName().equals(actualFont.getFontName())) {
						actualFont = aFont;
						fontExists = true;
						break;
					}
				}

				if (!fontExists) {
					ge.registerFont(actualFont);
				}
				fontToReturn = actualFont.deriveFont(Font.PLAIN, fontSize);
				return fontToReturn;
			} catch (Exception e) {
				MelveFen.LOG.warn("Could not register special font from: " + filePath, e);
			}
			return fontToReturn;
		}
		return null;
	}

	/**
	 * Sets up the global fonts to the correct language.
	 * 
     * @return the name of the font used
	 */
	public static String setupFonts() {
		return setupFonts((int)DEFAULT_FONT_SIZE);
	}

	/**
	 * Sets up the global fonts to the correct language.
	 * 
     * @return the name of the font used
	 */
	public static String setupFonts(int fontSize) {
		// Sizes are relative to 10. setupFonts() passes 12, giving a scale of 1.2 and 14.4, which
		// truncates to 14.
		float fontScale = ((float) fontSize)/DEFAULT_FONT_SCALING_DIVISOR;
		float scaledFontSize = DEFAULT_FONT_SIZE * fontScale;
		// The configured font is used only if it is an installed family. Otherwise the language
		// font is used, then SansSerif.
		Font actualFont = getFont(Config.getStringValue("font"),(int)scaledFontSize);
		updateUIFont(actualFont);
		currentFont = actualFont;
		return actualFont.getFontName();
	}

	protected static Font getFont(String customFontName, int size) {
		Font actualFont;
		if (!StringUtils.isEmpty(customFontName) &&
				fontExistsInGraphicsEnvironment(customFontName)) {
			actualFont = new Font(customFontName, Font.PLAIN, size);
		} else {
			String ourFontInCorrectLanguage = getFontFromLanguageSettings();
			actualFont = loadAndRegisterFont(ourFontInCorrectLanguage, size);
			if (actualFont == null) {
				MelveFen.LOG.error("Couldn't get our special font from " + ourFontInCorrectLanguage);
				String fontName = "SansSerif";
				actualFont = new Font(fontName, Font.PLAIN, size);
			}
		}
		return actualFont;
	}

	private static String getFontFromLanguageSettings() {
		try {
			// Any failure reading language settings falls back to the bundled Noto Sans font.
			return BASE_FONT_DIR + SystemProperty.getInstance().getLanguageSupport().getFontName();
		} catch (Exception e) {
			//If the language settings can't be read, fall back to the default system font
			return SYSTEM_FONT;
		}
	}

	public static Font getCurrentFont() {
		// Lazy setup on first use. It also replaces the UIManager fonts.
		if (currentFont == null) {
			//Fonts have not been set up yet, so set them up with the default size
			setupFonts((int)DEFAULT_FONT_SIZE);
		}
		return currentFont;
	}

	// Private Methods
	/**
	 * Updates all of the font objects of the UI manager.
	 * @param fontToUse - font to use.
	 */
	private static void updateUIFont(Font fontToUse) {
		Font actualFont = fontToUse;
		currentFont = actualFont;
		// Wrapping the font as a UIResource lets a later look-and-feel update replace it.
		// Components that are already showing keep their fonts until their UI is updated.
		actualFont = new FontUIResource(actualFont);
		UIManager.put("Label.font", actualFont);
		UIManager.put("Button.font", actualFont);
		UIManager.put("ToggleButton.font", actualFont);
		UIManager.put("ComboBox.font", actualFont);
		UIManager.put("CheckBox.font", actualFont);
		UIManager.put("TabbedPane.font", actualFont);
		UIManager.put("Spinner.font", actualFont);
		UIManager.put("TextArea.font", actualFont);
		UIManager.put("TextField.font", actualFont);
		UIManager.put("FormattedTextField.font", actualFont);
		UIManager.put("MenuItem.font", actualFont);
		UIManager.put("Menu.font", actualFont);
		UIManager.put("MenuBar.font", actualFont);
		UIManager.put("List.font", actualFont);
		UIManager.put("Table.font", actualFont);
		UIManager.put("TableHeader.font", actualFont);
		UIManager.put("ProgressBar.font", actualFont);
		UIManager.put("Tree.font", actualFont);
	}

	private static boolean fontExistsInGraphicsEnvironment(String fontName) {
		// Search the font family names available in the local graphics environment
		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// Exact, case-sensitive match on family names, not face names.
		return Arrays.asList(fonts).contains(fontName);
	}
}
