/*
 * Runs a check that fails by throwing a JUnit AssertionFailedError, and records the outcome as a
 * boolean plus the failure message.
 */
package au.com.melvefen.assertion;

import junit.framework.AssertionFailedError;

public abstract class OMAssertion implements OMAssertionI {
    boolean assertionResult;
    String message = null;

    public boolean isTrue() {
        doCheck();
        return assertionResult;
    }

    void doCheck() {
        try {
            check();
            assertionResult = true;
        } catch (AssertionFailedError e) {
            // A later passing check leaves this message in place.
            message = e.getMessage();
            assertionResult = false;
        }
    }

    public abstract void check() throws AssertionFailedError;

    public String getMessage() {

        return message;
    }
}
