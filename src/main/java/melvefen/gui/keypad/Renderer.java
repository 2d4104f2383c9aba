/*
 * Contract for turning a keypad value into the text that is displayed.
 */
package melvefen.gui.keypad;

public interface Renderer {
    public String renderValue(String newValue);
}
