package melvefen.gui.binding;

/**
 * Thrown by a binding converter when a value cannot be converted. Its message is shown to the
 * user as the field's error text.
 */
public class ConversionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ConversionException(String message) {
        super(message);
    }
}
