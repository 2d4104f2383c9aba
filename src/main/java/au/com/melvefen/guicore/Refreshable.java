/*
 * Defines a refresh callback; Helper wraps any Refreshable in a Runnable that calls refresh.
 */
package au.com.melvefen.guicore;

public interface Refreshable {
	public void refresh();

	public static class Helper {
		public static Runnable getRunnable(final Refreshable refreshable) {
			return new Runnable() {
				public void run() {
					refreshable.refresh();
				}
			};
		}
	}
}
