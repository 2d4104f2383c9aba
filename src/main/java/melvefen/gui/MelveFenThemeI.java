/*
 * Defines how buttons are coloured and keypad buttons prepared, plus a static Helper that forwards
 * both calls to one theme registered with setTheme, which must run before either helper call.
 */
package melvefen.gui;

import java.awt.Color;

import javax.swing.AbstractButton;

public interface MelveFenThemeI {

    public void setButtonColour(AbstractButton customButton, Color fgColor, Color bgColor);

    public void setupKeypadButton(AbstractButton button);

    public static class Helper {

        /**
         * Shared by every Helper call and null until setTheme runs, so forwarding before that
         * throws NullPointerException.
         */
        private static MelveFenThemeI omTheme;

        public static void setTheme(MelveFenThemeI theme) {
            Helper.omTheme = theme;
        }

        private static MelveFenThemeI getTheme() {
            return omTheme;
        }

        public static void setButtonColour(AbstractButton customButton, Color fgColor, Color bgColor) {
            getTheme().setButtonColour(customButton, fgColor, bgColor);
        }

        public static void setupKeypadButton(AbstractButton button) {
            getTheme().setupKeypadButton(button);
        }
    }
}
