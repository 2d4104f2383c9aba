package melvefen.gui.themes;

import com.incors.plaf.kunststoff.KunststoffTheme;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Kunststoff theme that can swap the font family and add a fixed number of points to every text
 * font. Each font is built on first request and then cached.
 */
public class KunststoffMelveFenTheme extends KunststoffTheme {
    /**
     * The name of the font to use
     */
    private String specialFont;
    /** The font to use for ControlTextFont */
    private FontUIResource controlFont;
    /** The font to use for SystemTextFont */
    private FontUIResource systemFont;
    /** The font to use for UserTextFont */
    private FontUIResource userFont;
    /** The font to use for SubTextFont */
    private FontUIResource smallFont;
    /**
     * The number of points to add to each font size
     */
    private int scaleFactor;
    /**
     * Instance, required to set a few things up before anything else starts
     * running
     */
    private static KunststoffMelveFenTheme instance;

    /** Only created through setupTheme */
    private KunststoffMelveFenTheme() {
    };

    /**
     * A static method to setup the instance before the L&F class starts.
     * 
     * @param scale
     *            The number to add to font sizes
     * @param themeFont
     *            The font to use
     * @param toggleColor
     *            The colour of selected toggle buttons, or null for green
     * @return the instance which has been set up
     */
    public static KunststoffMelveFenTheme setupTheme(int scale, String themeFont, Color toggleColor) {
        // themeFont must not be null. An empty string means the look and feel's own font family is
        // kept.
        String fontName = themeFont;

        if (fontName.length() == 0) {
            fontName = null;
        }

        // Each call replaces the static instance, so font caches start empty again.
        instance = new KunststoffMelveFenTheme();
        instance.specialFont = fontName;
        instance.scaleFactor = scale;

        // These UIManager entries are global and affect every component whose UI is installed
        // after this call.
        if (toggleColor == null) {
            UIManager.put(MelveFenTheme.TOGGLEBUTTON_SELECT, new Color(0, 255, 0));
        } else {
            UIManager.put(MelveFenTheme.TOGGLEBUTTON_SELECT, toggleColor);
        }
        UIManager.put(MelveFenTheme.BUTTON_SELECT, new Color(156, 156, 172));

        return instance;
    }

    /**
     * Overrides all background colours with the new colour
     * 
     * @param color
     *            The new background
     * @return this theme instance (for chaining)
     */
    public KunststoffMelveFenTheme setDefaultColor(Color color) {
        // A null colour leaves every background unchanged.
        if (color == null) {
            return this;
        }

        UIManager.put("Panel.background", color);
        UIManager.put("Button.background", color);
        UIManager.put("ToggleButton.background", color);
        UIManager.put("RadioButton.background", color);
        UIManager.put("CheckBox.background", color);
        UIManager.put("ColorChooser.background", color);
        UIManager.put("ComboBox.background", color);
        UIManager.put("Label.background", color);
        UIManager.put("List.background", color);
        UIManager.put("MenuBar.background", color);
        UIManager.put("CheckBoxMenuItem.background", color);
        UIManager.put("Menu.background", color);
        UIManager.put("PopupMenu.background", color);
        UIManager.put("OptionPane.background", color);
        UIManager.put("ProgressBar.background", color);
        UIManager.put("ScrollBar.background", color);
        UIManager.put("ScrollPane.background", color);
        UIManager.put("Viewport.background", color);
        UIManager.put("Slider.background", color);
        UIManager.put("SplitPane.background", color);
        UIManager.put("TabbedPane.background", color);
        UIManager.put("TabbedPane.tabBackground", color);
        // Selected tabs are always white, whatever colour is passed in.
        UIManager.put("TabbedPane.selected", Color.WHITE);
        UIManager.put("Table.background", color);
        UIManager.put("TableHeader.background", color);
        UIManager.put("PasswordField.background", color);
        UIManager.put("TextPane.background", color);
        UIManager.put("EditorPane.background", color);
        UIManager.put("ToolBar.background", color);
        UIManager.put("ToolTip.background", color);
        UIManager.put("Tree.background", color);
        UIManager.put("ToolTip.background", color);
        UIManager.put("ToolTip.background", color);
        UIManager.put("ToolTip.background", color);

        return this;
    }

    /**
     * @return The name of the special font
     */
    public String getSpecialFontName() {
        return specialFont;
    }

    /**
     * Returns the specified font with the size bumped
     * 
     * @param base
     *            The base font to scale up
     * @return A new FontUIResource which has the correct size set
     */
    private FontUIResource getLargerFont(FontUIResource base) {
        // The size grows by a fixed number of points, not by a ratio: a 12 pt font with scale 2
        // becomes 14 pt.
        float newSize = base.getSize() + scaleFactor;

        return new FontUIResource(base.deriveFont(newSize));
    }

    public FontUIResource getWithSpecialFont(FontUIResource base) {
        FontUIResource ret = base;

        // The family is replaced while the base style and size are kept. Scaling happens
        // afterwards in getLargerFont.
        if (specialFont != null) {
            ret = new FontUIResource(specialFont, base.getStyle(), base.getSize());
        }

        return ret;
    }

    @Override
    public FontUIResource getControlTextFont() {
        if (controlFont == null) {
            // The family is swapped first and the size raised second. The result is cached, so
            // every later call returns the same object.
            controlFont = getLargerFont(getWithSpecialFont(super.getControlTextFont()));
        }
        return controlFont;

    }

    @Override
    public FontUIResource getSystemTextFont() {
        if (systemFont == null) {
            systemFont = getLargerFont(getWithSpecialFont(super.getSystemTextFont()));
        }
        return systemFont;
    }

    @Override
    public FontUIResource getUserTextFont() {
        if (userFont == null) {
            userFont = getLargerFont(getWithSpecialFont(super.getUserTextFont()));
        }
        return userFont;
    }

    @Override
    public FontUIResource getSubTextFont() {
        if (smallFont == null) {
            smallFont = getLargerFont(getWithSpecialFont(super.getSubTextFont()));
        }
        return smallFont;
    }
}
