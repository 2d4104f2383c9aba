/*
 * Checked exception with the four usual Exception constructors, each forwarding whatever message
 * and cause it takes to the superclass.
 */
package melvefen.database;

public class ConcurrentDatabaseModificationException extends Exception {

	public ConcurrentDatabaseModificationException(Throwable cause) {
		super(cause);
	}

	public ConcurrentDatabaseModificationException(String message,
			Throwable cause) {
		super(message, cause);
	}

	public ConcurrentDatabaseModificationException(String message) {
		super(message);
	}

	public ConcurrentDatabaseModificationException() {
	}
}
