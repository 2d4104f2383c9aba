/*
 * Unchecked exception that Assert throws on failed checks, needing no throws clauses.
 */
package au.com.melvefen.util;

public class AssertionFailedException extends IllegalStateException {

	public AssertionFailedException(String message) {
		super(message);
	}
}
