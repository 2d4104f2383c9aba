package au.com.melvefen.util;

/**
 * Checked exception for an operation that could not be completed; the cause tells why.
 */
public class OperationFailedException extends Exception {

    public OperationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
