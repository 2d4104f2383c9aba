/*
 * Contract pairing a check that throws on failure with a boolean way to run it.
 */
package au.com.melvefen.assertion;

import junit.framework.AssertionFailedError;

public interface OMAssertionI {
   public boolean isTrue();
   public abstract void check() throws AssertionFailedError;
}
