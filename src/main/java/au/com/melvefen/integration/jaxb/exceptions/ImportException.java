package au.com.melvefen.integration.jaxb.exceptions;

/**
 * An incoming element could not be applied to its domain object.
 */
public class ImportException extends RuntimeException {

    public ImportException(String message) {
        super(message);
    }

    public ImportException(String message, Throwable cause) {
        super(message, cause);
    }
}
