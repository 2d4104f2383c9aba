package melvefen.persistence.remote;

/**
 * Used to wrap persistence exceptions that occur on the server.
 * If the exception is contained in java.lang.*, it is wrapped as the cause and passed on directly,
 * otherwise only its message is passed on.
 *
 */
public class PersistenceServerException extends Exception {

    public PersistenceServerException(Throwable cause) {
        super(cause);
    }

    public PersistenceServerException(String msg) {
        super(msg);
    }
}
