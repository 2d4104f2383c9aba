/*
 * Unchecked exception for a failed persistence operation, built from a message, a cause, or both,
 * so callers need not declare it.
 */
package au.com.melvefen.persistence;

/**
 * Unchecked failure of a persistence operation.
 */
public class PersistenceException extends RuntimeException {

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
