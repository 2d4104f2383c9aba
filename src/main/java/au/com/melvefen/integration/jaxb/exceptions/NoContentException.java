package au.com.melvefen.integration.jaxb.exceptions;

/**
 * The export found nothing to write.
 */
public class NoContentException extends ExportException {

    public NoContentException(String message) {
        super(message);
    }
}
