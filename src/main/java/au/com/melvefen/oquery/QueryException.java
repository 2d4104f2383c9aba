package au.com.melvefen.oquery;

/**
 * Raised when a query cannot be built into SQL, for example an unmapped property, an unlinked
 * table or an unbalanced group.
 */
public class QueryException extends RuntimeException {

    public QueryException(String message) {
        super(message);
    }

    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
