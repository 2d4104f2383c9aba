/*
 * Shared Color constants for the menu panels and other components.
 */
package au.com.melvefen.gui.adminkit;

import java.awt.Color;

/**
 * Defines the colors used by the menu panels.
 */
public class ComponentColors {
    public static final Color UNDERLINE_BLUE = new Color(88, 99, 110);
    public static final Color COLOR_RED_BG = new Color(229, 57, 53);
    /**
     * The gradient colors come in start and end pairs, used as the two ends of a gradient.
     */
    public static final Color DARK_GRADIENT_START = new Color(24, 49, 65);
    public static final Color DARK_GRADIENT_END = new Color(12, 12, 31);
    public static final Color ERROR_PANEL_BG_COLOR = new Color(255, 255, 238);
    public static final Color WHITE = Color.WHITE;
    public static final Color LOGIN_DARK_BLUE = new Color(23, 48, 70);
    public static final Color LIGHT_GRAY = Color.LIGHT_GRAY;
    public static final Color WELCOME_GRADIENT_START = new Color(117, 12, 20);
    public static final Color WELCOME_GRADIENT_END = new Color(232, 41, 57);
    public static final Color TOP_LABEL_PANEL_FOREGROUND = new Color(50, 105, 134);
    public static final Color MORE_LABEL_COLOR = new Color(71, 107, 131);
    /**
     * An alpha of 0 makes this fully transparent, whatever its RGB values.
     */
    public static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
    /**
     * ComponentUtils.setupComboBox uses this as the combo box editor background.
     */
    public static final Color COMBO_BOX_EDITOR_COLOR = Color.WHITE;
}
