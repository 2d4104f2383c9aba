/*
 * Renderer that displays keypad text exactly as entered.
 */
package melvefen.gui.keypad;

class StringRenderer extends AbstractRenderer {

    public String renderValue(String text) {
        return text;
    }
}
