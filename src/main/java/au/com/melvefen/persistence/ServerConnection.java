/*
 * Declares a single call that runs an Executable and returns its result.
 */
package au.com.melvefen.persistence;

public interface ServerConnection
{
	public <T> T runSync(Executable<T> toRun);
}
