package au.com.melvefen.integration.jaxb.exceptions;

/**
 * The document could not be written or read; the cause holds the JAXB, schema or IO failure.
 */
public class CouldNotMarshalException extends ExportException {

    public CouldNotMarshalException(String message, Throwable cause) {
        super(message, cause);
    }
}
