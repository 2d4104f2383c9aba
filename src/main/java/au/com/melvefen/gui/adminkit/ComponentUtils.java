/*
 * Shared fonts, borders and sizes, plus a helper that styles combo boxes. Every font is derived
 * once, when the class loads, from FontManagerUtil.getCurrentFont(). Changing the current font
 * later does not change these constants. The font family is whatever that base font has.
 */
package au.com.melvefen.gui.adminkit;

import au.com.melvefen.gui.WhiteComboBoxUI;
import au.com.melvefen.util.FontManagerUtil;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ComponentUtils {

    /**
     * Zero insets on all four sides, used to remove a component's border space.
     */
    public static final EmptyBorder EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);
    public static final Font SANS_SERIF_BASE_FONT = FontManagerUtil.getCurrentFont();
    /**
     * deriveFont(float) changes only the size. The style stays that of the base font, so the PLAIN
     * constants are plain only if the base font is.
     */
    public static final Font SANS_SERIF_PLAIN_11 = SANS_SERIF_BASE_FONT.deriveFont(11f);
    public static final Font SANS_SERIF_PLAIN_14 = SANS_SERIF_BASE_FONT.deriveFont(14f);
    public static final Font SANS_SERIF_PLAIN_16 = SANS_SERIF_BASE_FONT.deriveFont(16f);
    public static final Font SANS_SERIF_PLAIN_20 = SANS_SERIF_BASE_FONT.deriveFont(20f);
    public static final Font SANS_SERIF_PLAIN_22 = SANS_SERIF_BASE_FONT.deriveFont(22f);
    public static final Font SANS_SERIF_PLAIN_42 = SANS_SERIF_BASE_FONT.deriveFont(42f);
    /**
     * deriveFont(int, float) sets both the style and the size, so these are bold whatever the base
     * font's style.
     */
    public static final Font SANS_SERIF_BOLD_12 = SANS_SERIF_BASE_FONT.deriveFont(Font.BOLD, 12f);
    public static final Font SANS_SERIF_BOLD_14 = SANS_SERIF_BASE_FONT.deriveFont(Font.BOLD, 14f);
    public static final Font SANS_SERIF_BOLD_30 = SANS_SERIF_BASE_FONT.deriveFont(Font.BOLD, 30f);
    /**
     * EmptyBorder takes top, left, bottom, right, so this adds 20 pixels on the right only.
     */
    public static final EmptyBorder MORE_LABEL_BORDER = new EmptyBorder(0, 0, 0, 20);
    public static final EmptyBorder TOP_LABEL_PANEL_BORDER = new EmptyBorder(20, 25, 0, 20);
    public static final EmptyBorder FAVOURITE_WITH_MORE_BORDER = new EmptyBorder(10, 30, 0, 20);
    /**
     * Same as the border above except for a 20 pixel bottom inset.
     */
    public static final EmptyBorder FAVOURITE_WITH_NO_BORDER = new EmptyBorder(10, 30, 20, 20);
    public static final Dimension DIM_32 = new Dimension(32, 32);
    

    public static void setupComboBox(JComboBox comboBox) {
        // The UI is set first, and the editor is read only after that, so the styling reaches the
        // editor in use once the new UI is installed.
        comboBox.setUI(new WhiteComboBoxUI(comboBox));

        // The cast needs the editor component to be a JTextField; any other type throws
        // ClassCastException.
        JTextField editorComponent = ((JTextField) comboBox.getEditor().getEditorComponent());
        editorComponent.setBackground(ComponentColors.COMBO_BOX_EDITOR_COLOR);
    }

}
