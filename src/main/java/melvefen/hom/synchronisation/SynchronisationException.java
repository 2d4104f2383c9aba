/*
 * Checked exception for synchronisation failures, with the four usual Exception constructor forms:
 * cause, message and cause, message, or none.
 */
package melvefen.hom.synchronisation;

public class SynchronisationException extends Exception {

    public SynchronisationException(Throwable cause) {
        super(cause);
    }

    public SynchronisationException(String message, Throwable cause) {
        super(message, cause);
    }

    public SynchronisationException(String message) {
        super(message);
    }

    public SynchronisationException() {
    }
}
