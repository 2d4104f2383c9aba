/*
 * Callback interface reporting whether an asynchronous user logoff succeeded.
 */
package melvefen;

public interface LogoffCallback {
	public void onLogoffResult(boolean success);
}
