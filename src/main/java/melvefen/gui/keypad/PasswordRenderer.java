package melvefen.gui.keypad;

class PasswordRenderer extends AbstractRenderer {

    private static final char MASK = '*';

    /**
     * Shows one mask character per character entered, so only the length is visible.
     */
    @Override
    public String renderValue(String text) {
        StringBuilder masked = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            masked.append(MASK);
        }
        return masked.toString();
    }
}
